/*
 * Forwards Aria's completion and running callbacks for download tasks to the DownloadMoreActivity
 * bound through setListener.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

// Aria finds this listener proxy by its class name
class `DownloadMoreActivity$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {

    /**
     * Bound in setListener, so a callback that arrives before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var obj:DownloadMoreActivity

    public override fun onTaskComplete(task:DownloadTask) {
        obj.taskComplete(task)



    }

    public override fun onTaskRunning(task:DownloadTask) {
        obj.taskRunning(task)



    }

    public override fun setListener(adapterTarget:Any?) {
        obj = adapterTarget as DownloadMoreActivity

    }
}
