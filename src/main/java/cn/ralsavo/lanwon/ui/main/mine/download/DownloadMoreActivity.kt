/*
 * Lists the downloads Aria reports as running, keeps each row's progress current, and lets the
 * user delete selected downloads. initData registers the activity with Aria and fills the adapter.
 * Aria then calls taskRunning and taskComplete through the listener proxy until onDestroy
 * unregisters, and both methods match rows by download entity id. The routed type extra is
 * injected before use and copied into every DownloadBean.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import android.view.View
import cn.ralsavo.lanwon.adapter.DownloadAdapter
import cn.ralsavo.lanwon.bean.DownloadBean
import cn.ralsavo.lanwon.databinding.ActivityDownloadMoreBinding
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask

@Route(path = RouterConst.APP_DOWNLOAD_MORE)
class DownloadMoreActivity : BaseActivity<ActivityDownloadMoreBinding, LocalDownloadViewModel>() {

    @JvmField
    @Autowired
    var type: Int = 0

    val adapter = DownloadAdapter()
    override fun ActivityDownloadMoreBinding.initView() {
        rvDownload.adapter = adapter

        ivBack.clickDelay {
            onBackPressed()
        }

        // Fires only on a real state change, including the reset to false after deletion, so that
        // reset also clears every row's isChose.
        cbAll.setOnCheckedChangeListener { compoundButton, b ->
            setAllChecked(b)
        }

        //删除
        btnDel.clickDelay {
            DialogUtils.showConfirm(this@DownloadMoreActivity, "是否要继续操作呢?") {
                if (it) {
                    deleteIfChecked()
                    cbAll.isChecked = false
                }
            }
        }
    }

    override fun initLiveDataObserve() {


    }

    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask) {
        // A finished download leaves the list, and an id with no matching row is ignored.
        var data = adapter.data.firstOrNull {
            it.downloadEntity.id == task.downloadEntity.id
        }
        if (data != null) {
            adapter.remove(data)
        }
    }

    @Download.onTaskRunning
    fun taskRunning(task: DownloadTask) {
        var data = adapter.data.firstOrNull {
            it.downloadEntity.id == task.downloadEntity.id
        }
        if (data != null) {
            // Replaces the stored entity so the row rebinds with the latest progress. The position
            // is then looked up because setData and notifyItemChanged need an index.
            data.downloadEntity = task.downloadEntity
            val index = adapter.data.indexOf(data)
            if (index != -1) {
                adapter.setData(index, data)
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun initData() {
        Aria.download(this).register()
        // Registration comes first, and it must be balanced by unRegister in onDestroy.
        // dRunningTask may be null, in which case the list stays empty.
        var entities = Aria.download(this).dRunningTask
        entities?.let {
            adapter.addData(entities.map {
                DownloadBean(it, type)
            })
        }



    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so Aria stops calling into this activity after it is destroyed.
        Aria.download(this).unRegister()
    }

    fun deleteIfChecked() {
        // Selection is read from isChecked. With nothing selected, the method shows a toast and
        // returns before touching Aria or edit mode.
        val checkeds = adapter.data.filter { it.isChecked }
        if (checkeds.isNullOrEmpty()) {
            KtHelper.toast("请选择要删除内容")
            return
        }

        if (!checkeds.isNullOrEmpty()) {
            checkeds.forEach {
                // Each selected task is stopped, then its Aria record is removed by id, and then
                // its row is dropped from the adapter.
                Aria.download(this).load(it.downloadEntity.id).stop()
                Aria.download(this).load(it.downloadEntity.id).removeRecord()
                adapter.remove(it)
            }
        }
        checkEdit(false)
    }

    private fun checkEdit(isEdit: Boolean) {
        // Leaving edit mode rebinds all rows and hides the select-all bar.
        adapter.isEditMode = isEdit
        adapter.notifyDataSetChanged()
        mBinding.layoutAllEdit.visibility = if (isEdit) View.VISIBLE else View.GONE
    }

    private fun setAllChecked(check: Boolean) {
        adapter.data.forEach {
            it.isChose = check
        }
        adapter.notifyDataSetChanged()
    }

}
