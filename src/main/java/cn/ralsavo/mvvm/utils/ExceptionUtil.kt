/*
 * Turns a Throwable from a network call into an ErrorResponse. In catchException the first
 * matching branch picks the ErrorType and a user-facing message. HTTP failures go on to
 * parseHttpException, which splits them by status code.
 */
package cn.ralsavo.mvvm.utils

import android.accounts.NetworkErrorException
import android.util.MalformedJsonException
import com.google.gson.JsonSyntaxException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

object ExceptionUtil {

    /**
     * Read only in the unknown-error branch, where it becomes the interface address in the
     * message. It holds whatever value was last assigned to it.
     */
    var lastUri: String = ""

    // 异常捕获
    fun catchException(e: Throwable): ErrorResponse {
        // Branches are tested in order and the first match wins. Any throwable not listed falls to
        // UNKNOWN_ERROR, which carries the raw exception message.
        return when (e) {
            is SocketTimeoutException   ->   // 超时异常
                ErrorResponse(ErrorType.TIMEOUT_ERROR, message = "连接超时，请重试！")
            is UnknownHostException,
            is NetworkErrorException    ->   // 网络异常
                ErrorResponse(ErrorType.NETWORK_ERROR, message = "连接失败，请检查你的网络后请重试！")
            is ConnectException      ->
                ErrorResponse(ErrorType.NETWORK_ERROR, message = "无法连接到服务器")
            is JsonSyntaxException,
            is MalformedJsonException   ->   // json数据解析异常
                ErrorResponse(ErrorType.JSON_PARSE_ERROR, message = "数据解析异常")
            is HttpException            ->   // HTTP异常
                parseHttpException(e)
            else                        ->   // 未知错误
                ErrorResponse(ErrorType.UNKNOWN_ERROR, message = "接口地址:$lastUri\n-------------\n错误信息:${e.message}")
        }
    }

    private fun parseHttpException(e: HttpException): ErrorResponse {
        // Classifies by status range. For example, 503 gives SERVER_ERROR, 404 gives
        // RESPONSE_ERROR, and 302 falls through to UNKNOWN_ERROR.
        val errorType = when (e.code()) {
            in 500..599 -> {  // 服务器异常
                ErrorType.SERVER_ERROR
            }
            in 400..499 -> {  // 响应异常
                ErrorType.RESPONSE_ERROR
            }
            else        -> {  // 未知异常
                ErrorType.UNKNOWN_ERROR
            }
        }
        // Only this path fills errorCode. The message is the one the HttpException itself reports.
        return ErrorResponse(errorType, errorCode = e.code(), message = e.message())
    }

}
