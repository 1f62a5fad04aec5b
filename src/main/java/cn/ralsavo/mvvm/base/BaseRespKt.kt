/*
 * Handles a BaseResp on the main thread, and complete always runs first. Code 200 then passes data
 * and message to resultData, and 401 opens the login route in a cleared new task. Any other code,
 * 501 included, passes the message to fail. It then throws an Exception carrying that message,
 * which propagates to the caller of dataConvert.
 */
@file:JvmName("BaseRespKt")

package cn.ralsavo.mvvm.base

import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun <T> BaseResp<T>.dataConvert(
    crossinline fail: (message: String) -> Unit = { },
    crossinline complete: () -> Unit = { },
    crossinline resultData: (result: T, message: String) -> Unit = { _, _ -> }
) {
    withContext(Dispatchers.Main) {
        complete()
        when {
            this@dataConvert.errCode == CODE_SUCCESS -> resultData(
                this@dataConvert.data,
                this@dataConvert.errMessage ?: ""
            )

            this@dataConvert.errCode == CODE_OUTDATE -> ARouter.getInstance().build("/app/login")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()

            else -> {
                fail(this@dataConvert.errMessage ?: "请求失败")
                throw Exception(this@dataConvert.errMessage)
            }
        }
    }
}

val CODE_SUCCESS = 200
val CODE_OUTDATE2 = 501
val CODE_OUTDATE = 401
val CODE_FAIL = 400
