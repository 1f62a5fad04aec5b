/*
 * Supplies Retrofit's converter factory; each create call builds a new Gson with HTML escaping
 * turned off.
 */
package cn.ralsavo.lanwon.remote

import com.google.gson.GsonBuilder
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson 转换，与 toRequestBody 一样不转义 HTML 字符
 */
object MyGsonConverterFactory {
    fun create(): Converter.Factory =
        GsonConverterFactory.create(GsonBuilder().disableHtmlEscaping().create())
}
