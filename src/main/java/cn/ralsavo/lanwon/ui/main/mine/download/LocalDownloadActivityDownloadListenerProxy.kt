/*
 * Relays every Aria download callback for LocalDownloadActivity to the same-purpose method on the
 * instance passed to setListener. setListener must run before any callback arrives, because each
 * relay dereferences obj with !!.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

/**
* 把 Aria 的下载回调转发给 LocalDownloadActivity
*/
class `LocalDownloadActivity$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>(){
    /**
     * Stays null until setListener runs.
     */
    private var obj:LocalDownloadActivity? = null

    override fun onTaskCancel(task: DownloadTask) {
        obj!!.taskCancel(task)
    }

    override fun onTaskStart(task: DownloadTask) {
        obj!!.taskStart(task)
    }

    override fun onTaskStop(task: DownloadTask) {
        obj!!.taskStop(task)
    }

    override fun onTaskResume(task: DownloadTask) {
        obj!!.taskResume(task)
    }

    /**
     * The exception (null when Aria has none) is dropped; taskFail receives only the task.
     */
    override fun onTaskFail(task: DownloadTask, e: Exception?) {
        obj!!.taskFail(task)
    }

    override fun onTaskComplete(task: DownloadTask) {
        obj!!.taskComplete(task)
    }

    override fun onTaskRunning(task: DownloadTask) {
        obj!!.taskRunning(task)
    }

    override fun onPre(task: DownloadTask) {
        obj!!.onPre(task)
    }

    override fun setListener(listener: Any) {
        // Any listener other than a LocalDownloadActivity makes this cast throw
        // ClassCastException.
        this.obj = listener as LocalDownloadActivity
    }
}
