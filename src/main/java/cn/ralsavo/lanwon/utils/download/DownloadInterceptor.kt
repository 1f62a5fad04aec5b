/*
 * Wraps each response body so every read is reported to a ProgressListener. Data flows from the
 * network source through a counting ForwardingSource, then a buffer, into a new ResponseBody. That
 * body keeps the original content type and length.
 */
package cn.ralsavo.lanwon.utils.download

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.Okio

/**
 * Network interceptor of DownloadUtils: the response body it hands on reports to listener each time
 * it is read, and completed when the read reaches its end.
 */
class DownloadInterceptor(private val listener: ProgressListener) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body() ?: return response
        // The counter lives in this one source object, so it counts bytes across all reads of this
        // response.
        val source = Okio.buffer(object : ForwardingSource(body.source()) {
            var read = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val count = super.read(sink, byteCount)
                // The end-of-stream read returns -1. It is not added to the total, but it is still
                // reported with completed = true.
                if (count != -1L) read += count
                listener.onProgress(read, body.contentLength(), count == -1L)
                return count
            }
        })
        // Only the source is swapped. The content type and length are passed through, so callers
        // see the same headers.
        return response.newBuilder().body(object : ResponseBody() {
            override fun contentType() = body.contentType()
            override fun contentLength() = body.contentLength()
            override fun source() = source
        }).build()
    }
}
