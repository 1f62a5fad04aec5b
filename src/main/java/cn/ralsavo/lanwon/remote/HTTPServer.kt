/*
 * Builds the network layer: each of the two service properties gets its own Retrofit instance and
 * OkHttp client, created lazily on first access. Both services read HTTP_URL at that first access,
 * so assigning it later does not reach them. toRequestBody turns any object into a JSON body for
 * calls that send one.
 */
package cn.ralsavo.lanwon.remote

import cn.ralsavo.lanwon.utils.SpHelper
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import timber.log.Timber

/**
 * @Description    Retrofit 相关参数
 */
object HTTPServer {
    private const val TAG = "HTTPServer"
    const val VIDEO_BASE_URL = "https://media-host.example:4433/api/video/"

    var BASE_URL: String = "https://media-host.example:4433/"

    /**
     * Copied from BASE_URL once when the object initializes; later changes to BASE_URL do not
     * update it.
     */
    var HTTP_URL: String = BASE_URL

    /**
     * This and DOWNLOAD_AVATAR are built once from SpHelper.getHttpUrl() at object initialization,
     * so a stored address changed afterwards is not picked up.
     */
    var DOWNLOAD_URL: String = SpHelper.getHttpUrl()+ "api/consult-us/api/file/download/"

    var DOWNLOAD_AVATAR: String = SpHelper.getHttpUrl()+ "api/system-mgt/api/commonFile/download"


    /**
     * The SYNCHRONIZED lazy means concurrent first accesses build only one instance.
     */
    val API_SERVICE: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createRetrofit().create(ApiService::class.java)
    }

    val VIDEO_API_SERVICE: VideoApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createRetrofit().create(VideoApiService::class.java)
    }

    /**
     * 需进行网络请求时同步调用获取RequestBody
     */
    fun Any.toRequestBody(): RequestBody {
       // Disabling HTML escaping keeps <, > and & literal in the JSON. A new Gson is built on each
       // call.
       return  RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
           GsonBuilder()
               .disableHtmlEscaping()
               .create().toJson(this))
    }

    /**
     * As a member extension, Any.toRequestBody() already compiles to a JVM method taking one Any,
     * so this plain form needs a different JVM name to avoid a signature clash.
     */
    @JvmName("toRequestBodyOf")
    fun toRequestBody(any: Any): RequestBody = any.toRequestBody()

    private fun createRetrofit(): Retrofit {
        val client = genericOkClient()
        return Retrofit.Builder()
            .baseUrl(HTTP_URL)
            .addConverterFactory(MyGsonConverterFactory.create())
            .client(client)
            .build()
    }

    /**
     * The lookbehind matches a key only right after ? or &, and the value runs to the next & or
     * whitespace, so "?access_key=a&secret_key=b HTTP/1.1" logs as "?access_key=a&secret_key=***
     * HTTP/1.1".
     */
    private fun genericOkClient(): OkHttpClient {
        // 日志中隐藏 secret_key 与 token 的值
        var logger: HttpLoggingInterceptor.Logger = HttpLoggingInterceptor.Logger { message ->
            Timber.i(message.replace(Regex("(?<=[?&])(secret_key|token)=[^&\\s]*"), "\$1=***"))
        }

        val loggingInterceptor = HttpLoggingInterceptor(logger)
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // OkHttp runs application interceptors in the order added, so the logger sees each request
        // before BaseInterceptor changes it.
        return OkHttpClient.Builder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .writeTimeout(60000, TimeUnit.MILLISECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(BaseInterceptor())
            .build()
    }

}
