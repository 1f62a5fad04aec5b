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
     * 下载文件，写好文件时返回 true
     */
    fun downLoad(filename: String, url: String, listener: ProgressListener): Boolean {
        // Returns false when no network is available, so the listener gets no callback and no
        // file is written.
        if (!NetworkUtils.isAvailable()) {
            return false
        }
        val okHttpClient = OkHttpClient.Builder()
            .addNetworkInterceptor(DownloadInterceptor(listener)).build()

        val call = Retrofit.Builder().baseUrl(HTTPServer.DOWNLOAD_URL)
            .client(okHttpClient)
            .build()
            .create(ApiService::class.java)
            .download(url)
        // Stays null when the request throws or the response has no body (an error status); both
        // cases skip the write, leave any existing file untouched and return false.
        var body: ResponseBody? = null
        try {
            body = call.execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (body != null) {
            try {
                var byteStream = body.byteStream()
                var fileOutputStream = FileOutputStream(File(filename))
                val buffer = ByteArray(1024)
                // Copies 1024 bytes at a time until read returns -1; only the byte count actually
                // read is written, so a short final chunk is not padded.
                while (true) {
                    val end = byteStream.read(buffer)
                    if (end != -1) {
                        fileOutputStream.write(buffer, 0, end)
                    } else {
                        break
                    }
                }
                // The streams are closed only on the normal path; a read or write that fails, such
                // as a connection lost during the body, returns false.
                fileOutputStream.flush()
                fileOutputStream.close()
                byteStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return body != null
    }

}
