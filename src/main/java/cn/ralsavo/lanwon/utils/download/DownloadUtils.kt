package cn.ralsavo.lanwon.utils.download

import cn.ralsavo.lanwon.remote.ApiService
import cn.ralsavo.lanwon.remote.HTTPServer
import com.blankj.utilcode.util.NetworkUtils
import java.io.File
import java.io.FileOutputStream
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit

object DownloadUtils {

    /**
     * 下载文件
     */
    fun downLoad(filename: String, url: String, listener: ProgressListener) {
        // Returns silently when no network is available, so the listener gets no callback and no
        // file is written.
        if (!NetworkUtils.isAvailable()) {
            return
        }
        val okHttpClient = OkHttpClient.Builder()
            .addNetworkInterceptor(DownloadInterceptor(listener)).build()

        val call = Retrofit.Builder().baseUrl(HTTPServer.DOWNLOAD_URL)
            .client(okHttpClient)
            .build()
            .create(ApiService::class.java)
            .download(url)
        // Stays null when the request throws or the response has no body; both cases skip the
        // write and leave any existing file untouched.
        var body: ResponseBody? = null
        try {
            body = call.execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (body != null) {
            var byteStream = body.byteStream()
            var fileOutputStream = FileOutputStream(File(filename))
            val buffer = ByteArray(1024)
            // Copies 1024 bytes at a time until read returns -1; only the byte count actually read
            // is written, so a short final chunk is not padded.
            while (true) {
                val end = byteStream.read(buffer)
                if (end != -1) {
                    fileOutputStream.write(buffer, 0, end)
                } else {
                    break
                }
            }
            // The streams are closed only on the normal path; an exception during read or write
            // propagates out of this method.
            fileOutputStream.flush()
            fileOutputStream.close()
            byteStream.close()
        }
    }

}
