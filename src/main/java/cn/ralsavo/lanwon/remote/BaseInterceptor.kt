/*
 * Adds the saved login token as the "token" header on every outgoing request. The token is read
 * again for each request, and with none stored the request goes out unchanged.
 */
package cn.ralsavo.lanwon.remote

import com.blankj.utilcode.util.SPUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求头附带登录后保存的 login_token
 */
class BaseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = SPUtils.getInstance().getString("login_token")
        val request = chain.request().newBuilder()
        if (!token.isNullOrEmpty()) {
            request.header("token", token)
        }
        return chain.proceed(request.build())
    }
}
