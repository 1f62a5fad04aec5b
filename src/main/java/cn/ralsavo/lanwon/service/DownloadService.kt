/*
 * Starts file downloads through the Aria library after a network check, a duplicate check and a
 * storage permission prompt, and shows their progress as notifications. The companion's download()
 * never downloads by itself: it starts this service with the URL, a target path and a JSON form of
 * LocalDownloadBean as intent extras. onStartCommand creates the Aria task with that JSON as the
 * task's extend field, which download() later reads back to refuse repeats. Aria's annotated
 * callbacks reach this instance only between register in onCreate and unRegister in onDestroy.
 */
package cn.ralsavo.lanwon.service

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import cn.ralsavo.lanwon.App
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.teach.PersonVideoBean
import cn.ralsavo.lanwon.utils.NetUtil
import cn.ralsavo.lanwon.utils.PermissionDialog
import cn.ralsavo.mvvm.utils.KtHelper

import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson

import java.io.File

import timber.log.Timber

class DownloadService:Service() {
    companion object {
        /**
         * 咨询
         */
        const val TYPE_CONSULT=0
        /**
         * 课程
         */
        const val TYPE_TEACH=1
        /**
         * Metadata stored with each task; type holds TYPE_CONSULT or TYPE_TEACH, one of consult or
         * personVideoBean carries the item, and userId defaults to the "userID" preference read
         * when the bean is built.
         */
        data class LocalDownloadBean(
            val type:Int,
            val consult:Consult?=null,
            val personVideoBean: PersonVideoBean? = null,
            val userId: String=SPUtils.getInstance().getString("userID")
        )
        /**
         * Each early return shows a toast or alert and leaves the service unstarted; only the
         * permission dialog's callback starts the service.
         */
        fun download(context: Context,url: String,orginalUrl: String,bean: LocalDownloadBean?){
            if (!NetUtil.isOnline()){
                KtHelper.alert(context,"网络连接异常，请重试!")
                return
            }
           val allCompleteTask= Aria.download(context).allCompleteTask
            allCompleteTask?.forEach {
                // Each finished task's extend field holds the JSON written by download(), so it
                // parses back into a LocalDownloadBean and a repeat download can be refused; a task
                // whose field parses to null is skipped.
                val bean1=GsonUtils.fromJson<LocalDownloadBean>(Aria.download(context).load(it.id).extendField,LocalDownloadBean::class.java) ?: return@forEach
                // The match counts only when the incoming bean carries a consult, and the return
                // exits download() entirely, not just this loop pass.
                if (bean1.consult?.recordFile?.play_url ==bean?.consult?.recordFile?.play_url&&bean?.consult!=null){
                    KtHelper.toast("已本地下载过")
                    return
                }
                if (bean1.personVideoBean?.recordFile?.play_url ==bean?.personVideoBean?.recordFile?.play_url&&bean?.personVideoBean!=null){
                    KtHelper.toast("已本地下载过")
                    return
                }
            }
            val permissions = arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO)
             PermissionDialog.showPermission(
                 context,
                "掌中影需要申请文件存储权限",
                "掌中影需要申请文件存储权限以便您能正常使用读取附件资料与下载视频的功能，拒绝或取消授权不影响使用其他服务。",
                false,
                permissions
            ){
                context.startService(Intent(context,DownloadService::class.java).apply {
                    putExtra("url",url)
                    // The target file lives in the app cache dir, named by the current
                    // milliseconds followed by the file name taken from orginalUrl, for example
                    // "<cache>/<millis>video.mp4", so two downloads of the same name get different
                    // paths.
                    putExtra("filename","${Utils.getApp().cacheDir.absolutePath}${File.separator}${System.currentTimeMillis()}${FileUtils.getFileName(orginalUrl)}")
                    putExtra("json", GsonUtils.toJson(bean))
                })
            }

        }
    }
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        val downloadUrl=intent?.getStringExtra("url")
        val json=intent?.getStringExtra("json")
        val filename=intent?.getStringExtra("filename")
        Timber.e("下载地址:${downloadUrl} \n 附带信息:$json \n filename:${filename}")
        // A null or empty URL starts no task, but the service still runs.
        if (!downloadUrl.isNullOrEmpty()){
            Aria.download(this)
                .load(downloadUrl) //读取下载地址
                .setExtendField(json)
                .setFilePath(filename)
                .create() //启动下载
        }
        return super.onStartCommand(intent, flags, startId)
    }

    //注册下载回调
    override fun onCreate() {
        super.onCreate()
        // Must come before any task callbacks are expected; onDestroy undoes it with unRegister.
        Aria.download(this).register()
    }

    //移除下载回调
    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
    }


    //回调函数
    @Download.onPre
    fun onPre(task: DownloadTask) {
        Timber.e("task:" + Gson().toJson(task.downloadEntity))
        KtHelper.toast("正在下载")
        // The entity id, cast to Int, is the notification id, so later progress updates and the
        // cancel on completion act on this same notification; progress runs from 0 to 100.
        NotificationUtils.notify(task.downloadEntity.id.toInt()){ builder->
            builder.setSmallIcon(R.mipmap.ic_logo).setContentTitle("正在下载").setSound(null)
                .setProgress(100, task.downloadEntity.percent, false)
                .setAutoCancel(true)
        }
    }

    @Download.onTaskFail
    fun taskFail(task: DownloadTask) {
        KtHelper.toast("下载失败,请重试")
    }
    //回调函数
    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask) {
        // Adds one to the app-wide success counter for every completed task.
        App.instance().successTime+=1
        Timber.e("task:已完成")
        val runningTasks=Aria.download(this).dRunningTask
        NotificationUtils.cancel(task.downloadEntity.id.toInt())
        KtHelper.toast("已下载")
    }

    @Download.onTaskRunning
    fun taskRunning(task: DownloadTask) {
        Timber.e("task:正在下载")
        val runningTasks = Aria.download(this).dRunningTask
        // While other tasks are still running, only this task's notification is refreshed; when
        // none are running, every notification from the app is cleared.
        if (runningTasks!=null && runningTasks.size>0){
            NotificationUtils.notify(task.downloadEntity.id.toInt()){ builder->
                builder.setSmallIcon(R.mipmap.ic_logo).setContentTitle("正在下载")
                    .setProgress(100, task.downloadEntity.percent, false)
                    .setAutoCancel(true)
            }
        }else{
            NotificationUtils.cancelAll()
        }
    }
}
