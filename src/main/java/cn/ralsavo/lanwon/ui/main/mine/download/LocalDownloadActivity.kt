/*
 * Shows the signed-in user's Aria downloads in two lists: finished tasks in mAdapter and running
 * tasks in downloadingAdapter. Each task's extend field is parsed into LocalDownloadBean. A task
 * is listed only when its type equals the selected tab index (curType) and its userId equals the
 * "userID" string in SPUtils. changeType rebuilds the finished list and downloading rebuilds the
 * running list; a tab change calls both. The Aria callbacks taskStart, taskRunning and
 * taskComplete then patch the running list and toggle its layout. Edit mode, select-all and delete
 * act on both adapters together.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.DownloadFinishAdapter
import cn.ralsavo.lanwon.adapter.DownloadingAdapter
import cn.ralsavo.lanwon.bean.DownloadBean
import cn.ralsavo.lanwon.databinding.ActivityLocalDownloadBinding
import cn.ralsavo.lanwon.service.DownloadService
import cn.ralsavo.lanwon.ui.PlayerActivity
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.task.DownloadTask
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import timber.log.Timber

@Route(path = RouterConst.APP_DOWNLOAD)
class LocalDownloadActivity : BaseActivity<ActivityLocalDownloadBinding, LocalDownloadViewModel>() {


    /**
     * Index of the selected tab, starting at 0 so initData fills tab 0. Every filter compares
     * LocalDownloadBean.type against it, and every DownloadBean built here is given it.
     */
    private var curType = 0

    /**
     * Holds finished tasks, while downloadingAdapter holds running ones; delete, select-all and
     * edit mode always touch both.
     */
    var mAdapter = DownloadFinishAdapter()
    val downloadingAdapter = DownloadingAdapter()

    private val TAG = "LocalDownloadActivity"

    /**
     * Logs the state, type, speed, percent and entity extras of ARIA_TASK_INFO_ACTION broadcasts,
     * with -1 for any missing number; it changes no list. It is registered in initData and
     * unregistered in onDestroy.
     */
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "ARIA_TASK_INFO_ACTION") {
                val state = intent.getIntExtra("ARIA_TASK_STATE", -1)
                val type = intent.getIntExtra("ARIA_TASK_TYPE", -1)
                val speed = intent.getLongExtra("ARIA_TASK_SPEED", -1)
                val percent = intent.getIntExtra("ARIA_TASK_PERCENT", -1)
                val entity = intent.getParcelableExtra<DownloadEntity>("ARIA_TASK_ENTITY")
                LogUtils.d(TAG, "state = $state")
                LogUtils.d(TAG, "type = $type")
                LogUtils.d(TAG, "speed = $speed")
                LogUtils.d(TAG, "percent = $percent")
                LogUtils.d(TAG, "entity = $entity")
            }
        }
    }

    override fun ActivityLocalDownloadBinding.initView() {

        tablayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val allCompleteTask = Aria.download(this).allCompleteTask
                    // curType must be updated before changeType and downloading run, because both
                    // filter by it.
                    curType = tab?.position ?: 0
                    // Clearing the search text means the new tab starts with its unfiltered
                    // finished list.
                    mBinding.tvOther.text?.clear()
                    changeType(allCompleteTask)
                    downloading()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            }
        )
        tvEdit.clickDelay {
            // 切换编辑模式
            mAdapter.isEditMode = !mAdapter.isEditMode
            // Applies the toggled flag to both adapters and shows or hides the select-all/delete
            // bar.
            checkEdit(mAdapter.isEditMode)
        }
        cbAll.setOnCheckedChangeListener { compoundButton, b ->
            setAllChecked(b)
        }

        btnDel.clickDelay {
            // On confirmation, checked rows are deleted and cbAll is unticked. Unticking fires its
            // listener, which clears isChose on every remaining row.
            DialogUtils.showConfirm(this@LocalDownloadActivity, "是否要继续操作呢?") {
                if (it) {
                    deleteIfChecked()
                    cbAll.isChecked = false
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter.data[position]
            // The task's stored extend field decides where a tap goes. Type 0 opens consult detail
            // with videoPlayUrl replaced by the local file path. Type 1 plays the local file in
            // PlayerActivity, titled with teachingRecordName or "". Any other type does nothing,
            // and a parse exception is only printed.
            val extendField = Aria.download(this@initView).load(bean.downloadEntity.id).extendField
            try {
                val localBean = Gson().fromJson(extendField, DownloadService.Companion.LocalDownloadBean::class.java)
                if(localBean.type == 0){
                    localBean.consult?.videoPlayUrl = bean.downloadEntity.filePath

                    ARouter.getInstance().build("/app/consult/detail")
                        .withSerializable("data", localBean.consult)
                        .withInt("type", 0xFF)
                        .navigation(this@LocalDownloadActivity)
                } else if(localBean.type == 1){
                    val filePath = bean.downloadEntity.filePath
                    val teachingRecordName = localBean?.personVideoBean?.teachingRecordName ?: ""
                    PlayerActivity.playVideo(this@LocalDownloadActivity, filePath, teachingRecordName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // 监听输入框的搜索事件
        tvOther.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // 在所有下载对象中查找名字包含指定内容的对象

                    val s = tvOther.text.toString()
                    Timber.e("查询名称:$s")
                    val allCompleteTask = Aria.download(this@initView).allCompleteTask

                    // A non-empty query keeps completed tasks of the current user on the selected
                    // tab. On tab 0, patientName or applyHospitalName must contain the text; on
                    // tab 1, expertClientName must. For example, on tab 1 a type-0 task never
                    // matches. Parse failures count as no match.
                    val filter = if (s.isNotEmpty()) {
                        allCompleteTask.filter { entity ->
                            val extendField = Aria.download(this@initView).load(entity.id).extendField
                            try {
                                val bean =
                                    Gson().fromJson(extendField, DownloadService.Companion.LocalDownloadBean::class.java)
                                val tabPosition = mBinding.tablayout.selectedTabPosition
                                // 当前Tab选择的是会诊
                                if (SPUtils.getInstance().getString("userID") != bean.userId) {
                                    false
                                } else if (tabPosition == bean.type && tabPosition == 0) {
                                    // 选择会诊过滤患者名称或者机构名称
                                    bean.consult?.patientName?.contains(s) == true || bean.consult?.applyHospitalName?.contains(
                                        s
                                    ) == true
                                } else if (tabPosition == 1 && bean.type == tabPosition) {
                                    // 选择私教过滤私教名称
                                    bean.personVideoBean?.expertClientName?.contains(s) == true
                                } else {
                                    false
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                false
                            }
                        }
                    } else {
                        emptyList()
                    }
                    Timber.e("过滤数据:${Gson().toJson(filter)}")
                    // Covers three outcomes: a query with no matches leaves the finished list
                    // empty, an empty query restores the tab's full list through changeType, and
                    // otherwise the matches replace the data.
                    mAdapter.data.clear()
                    if (s.isNotEmpty() && filter.isEmpty()) {
                        mAdapter.notifyDataSetChanged()
                    } else if (filter.isEmpty()) {
                        changeType(Aria.download(this@initView).allCompleteTask)
                    } else {
                        mAdapter.setNewInstance(filter.map {
                            DownloadBean(it, curType)
                        }.toMutableList())
                    }

                }
            }
            // Returning true consumes every editor action, not just search.
            true
        }
    }

    /**
     * 删除选中的任务
     */
    fun deleteIfChecked() {
        // Only rows flagged isChecked are deleted. If neither list has one, the user gets a toast
        // and nothing changes.
        val checkDownload = downloadingAdapter.data.filter {
            it.isChecked
        }
        val checkFinish = mAdapter.data.filter {
            it.isChecked
        }
        if (checkDownload.isEmpty() && checkFinish.isEmpty()) {
            KtHelper.toast("请选择要删除内容")
            return
        }
        if (checkFinish.isNotEmpty()) {
            checkFinish.forEach {
                // Each row's Aria record is removed before the row leaves the adapter, so a later
                // rebuild from Aria will not bring it back.
                Aria.download(this).load(it.downloadEntity.id)
                    .removeRecord()
                mAdapter.remove(it)
            }
        }
        if (checkDownload.isNotEmpty()) {
            checkDownload.forEach {
                Aria.download(this).load(it.downloadEntity.id).removeRecord()
                downloadingAdapter.remove(it)
            }
        }
        // Edit mode is left afterwards. Any list emptied by the deletion gets the empty view, and
        // the running section is hidden when nothing remains there.
        checkEdit(false)
        if(mAdapter.data.isEmpty()){
            mAdapter.setEmptyView(R.layout.item_consult_empty)
        }
        if(downloadingAdapter.data.isEmpty()){
            downloadingAdapter.setEmptyView(R.layout.item_consult_empty)
        }
        showNowDownloading(downloadingAdapter.data.isNotEmpty())
    }

    /**
     * Sets the same edit flag on both adapters and redraws them fully; the bottom bar is visible
     * only while editing.
     */
    private fun checkEdit(isEdit: Boolean) {
        downloadingAdapter.isEditMode = isEdit
        downloadingAdapter.notifyDataSetChanged()
        mAdapter.isEditMode = isEdit
        mAdapter.notifyDataSetChanged()

        mBinding.layoutAllEdit.visibility = if (isEdit) View.VISIBLE else View.GONE
    }

    /**
     * isEdit carries cbAll's checked state and is written to isChose on every row of both lists.
     */
    private fun setAllChecked(isEdit: Boolean) {
        downloadingAdapter.data.forEach {
            it.isChose = isEdit
        }
        mAdapter.data.forEach {
            it.isChose = isEdit
        }
        mAdapter.notifyDataSetChanged()
        downloadingAdapter.notifyDataSetChanged()
    }

    /**
     * Makes layoutDownloading visible for true and gone for false. The visibility checks skip the
     * write when it is already in that state.
     */
    private fun showNowDownloading(isDownload: Boolean) {
        if (isDownload) {
            if (mBinding.layoutDownloading.visibility == View.GONE) mBinding.layoutDownloading.visibility =
                View.VISIBLE
        } else {
            if (mBinding.layoutDownloading.visibility == View.VISIBLE) mBinding.layoutDownloading.visibility =
                View.GONE
        }
    }

    override fun initData() {
        // From API S onward, the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            registerReceiver(
                receiver,
                IntentFilter("ARIA_TASK_INFO_ACTION"),
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(receiver, IntentFilter("ARIA_TASK_INFO_ACTION"))
        }

        setupToolbar("本地下载")


        // Both adapters are attached before they are filled, so the first setNewInstance calls
        // draw immediately.
        mBinding.rvFinish.adapter = mAdapter
        mBinding.rvDownloading.adapter = downloadingAdapter
        downloadingAdapter.isAnimationFirstOnly = true

        // Fills both lists for tab 0 on first launch.
        changeType(Aria.download(this).allCompleteTask)

        downloading()
    }

    /**
     * The default argument is evaluated on each call, so a call without arguments re-reads Aria's
     * running tasks. Filtering matches changeType, and the section is shown only if rows remain.
     */
    private fun downloading(list: MutableList<DownloadEntity>? = Aria.download(this).dRunningTask) {
        LogUtils.i("当前类别：$curType")
        val data = list?.filter {
            val bean = GsonUtils.fromJson(
                Aria.download(this).load(it.id).extendField,
                DownloadService.Companion.LocalDownloadBean::class.java
            )
            (bean.type == curType) && (SPUtils.getInstance().getString("userID") == bean.userId)
        }?.map {
            DownloadBean(it, curType)
        }
        downloadingAdapter.setNewInstance(data?.toMutableList())
        showNowDownloading(downloadingAdapter.data.isNotEmpty())
    }

    /**
     * Rebuilds the finished list for curType and the current user, adding the empty view when
     * nothing matches. It can hide the running section when that list is empty but never shows it;
     * showing is left to downloading and the callbacks.
     */
    private fun changeType(list: MutableList<DownloadEntity>?) {
        LogUtils.i("当前类别：$curType")
        val data = list?.filter {
            val bean = GsonUtils.fromJson(
                Aria.download(this).load(it.id).extendField,
                DownloadService.Companion.LocalDownloadBean::class.java
            )
            (bean.type == curType) && (SPUtils.getInstance().getString("userID") == bean.userId)
        }?.map {
            DownloadBean(it, curType)
        }
        mAdapter.setNewInstance(data?.toMutableList())
        if (mAdapter.data.isEmpty()) {
            mAdapter.setEmptyView(R.layout.item_consult_empty)
        }
        if (downloadingAdapter.data.isEmpty()) {
            showNowDownloading(false)
        }
    }

    override fun initLiveDataObserve() {
    }


    override fun onResume() {
        super.onResume()
        // Aria delivers this activity's annotated download callbacks only while it is registered,
        // which runs from here until onStop.
        Aria.download(this).register()
    }

    override fun onStop() {
        super.onStop()
        Aria.download(this).unRegister()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData.
        unregisterReceiver(receiver)
    }

    fun taskCancel(task: DownloadTask) {
    }

    fun onPre(task: DownloadTask) {
        // Logs the entity as JSON, plus the task name and state.
        Timber.e("task:${Gson().toJson(task.downloadEntity)}")
        Log.d(TAG, "${task.taskName}, ${task.state}")
        val runningTask = Aria.download(this).dRunningTask
        runningTask?.isEmpty()
    }

    @Download.onTaskStart
    fun taskStart(task: DownloadTask) {
        Timber.e("onTaskStart:${Gson().toJson(task.downloadEntity)}")
        Log.d(TAG, "${task.taskName}, ${task.state}")
        // The task is appended only when it belongs to the current user and tab; tasks of other
        // tabs are ignored here.
        val getDownloading = getDownloading(task.downloadEntity)
        if (getDownloading != null) {
            downloadingAdapter.addData(getDownloading)
            showNowDownloading(downloadingAdapter.data.isNotEmpty())
        }
    }

    fun taskStop(task: DownloadTask) {
    }

    @Download.onTaskResume
    fun taskResume(task: DownloadTask) {
        Log.d(TAG, "${task.taskName}, ${task.state}")
    }

    fun taskFail(task: DownloadTask) {
    }

    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask) {
        // The order matters here. Section visibility is first set from Aria's running count. Then
        // the finished list is rebuilt, now including this task, and its running row is removed.
        // For example, when the only running task finishes, visibility is hidden, the task moves
        // into the finished list, and the emptied adapter keeps the section hidden.
        val dRunningTask = Aria.download(this).dRunningTask
        if (dRunningTask != null && dRunningTask.size > 0) {
            showNowDownloading(true)
        } else {
            showNowDownloading(false)
        }
        changeType(Aria.download(this).allCompleteTask)
        val getDownloading = getDownloading(task.downloadEntity)
        if (getDownloading != null) {
            val find = downloadingAdapter.data.firstOrNull {
                it.downloadEntity.id == task.downloadEntity.id
            }
            if (find != null) {
                val indexOf = downloadingAdapter.data.indexOf(find)
                if (indexOf != -1) {
                    downloadingAdapter.remove(find)
                }
                showNowDownloading(downloadingAdapter.data.isNotEmpty())
            }
        }
    }

    @Download.onTaskRunning
    fun taskRunning(task: DownloadTask) {
        LogUtils.e("running" + Gson().toJson(task.downloadEntity))
        val getDownloading = getDownloading(task.downloadEntity)
        if (getDownloading != null) {
            // Looks up the existing row by entity id and sets that same object back at its index
            // to redraw its progress. The new DownloadBean only serves as a check that the task
            // belongs to this tab.
            val find = downloadingAdapter.data.firstOrNull {
                it.downloadEntity.id == task.downloadEntity.id
            }
            if (find != null) {
                val indexOf = downloadingAdapter.data.indexOf(find)
                if (indexOf != -1) {
                    downloadingAdapter.setData(indexOf, find)
                }
            }
            showNowDownloading(downloadingAdapter.data.isNotEmpty())
        }
    }

    /**
     * Parses the entity's extend field and returns a DownloadBean for the current tab when type
     * and userId both match; otherwise it returns null.
     */
    private fun getDownloading(task: DownloadEntity): DownloadBean? {
        val bean = GsonUtils.fromJson(
            Aria.download(this).load(task.id).extendField,
            DownloadService.Companion.LocalDownloadBean::class.java
        )
        return if (bean.type == curType && SPUtils.getInstance().getString("userID") == bean.userId) {
            DownloadBean(task, curType)
        } else {
            null
        }
    }
}
