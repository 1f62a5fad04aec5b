/*
 * Callback contract between DownloadInterceptor and whoever runs the download.
 */
package cn.ralsavo.lanwon.utils.download

/**
 * Progress of a DownloadUtils download, called on the downloading thread: the bytes read so far,
 * the body's length (-1 when the server gives none), and completed once the body is read to its end.
 */
fun interface ProgressListener {
    /**
     * Declared as a fun interface so a Kotlin lambda can be passed where a ProgressListener is
     * expected.
     */
    fun onProgress(currentLocation: Long, totalLocation: Long, completed: Boolean)
}
