/*
 * The @Route path is how ARouter finds this SerializationService. Each method is a one-line Gson
 * call, and parseObject takes a Type so that generic targets such as lists parse too.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * ARouter 的对象序列化：withObject 传的对象转成 JSON 字符串放进 extras，目标页的注入器再用它解析回来
 */
@Route(path = "/service/json")
class JsonServiceImpl : SerializationService {

    private val gson = Gson()

    override fun init(context: Context?) {}

    override fun <T> json2Object(input: String?, clazz: Class<T>?): T = gson.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = gson.toJson(instance)

    override fun <T> parseObject(input: String?, clazz: Type?): T = gson.fromJson(input, clazz)
}
