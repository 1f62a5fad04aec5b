/*
 * Receives Aria's download task events and forwards start, failure, completion and progress to the
 * DownloadService given through setListener.
 */
package cn.ralsavo.lanwon.service

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

/**
* 把 Aria 的下载回调转发给 DownloadService（Aria 按类名找到这个代理）
*/
class `DownloadService$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    /**
     * Every callback dereferences this with !!, so setListener must run before the first event or
     * that event throws.
     */
    private var obj: DownloadService? = null

    override fun onPre(task: DownloadTask) {
        obj!!.onPre(task)
    }

    override fun onTaskFail(task: DownloadTask, e: Exception?) {
        obj!!.taskFail(task)
    }

    override fun onTaskComplete(task: DownloadTask) {
        obj!!.taskComplete(task)
    }

    override fun onTaskRunning(task: DownloadTask) {
        obj!!.taskRunning(task)
    }

    override fun setListener(listener: Any) {
        this.obj = listener as DownloadService
    }
}
