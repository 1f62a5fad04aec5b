/*
 * Shows the About screen with app name, version and device model, asks MineViewModel whether a
 * newer version exists, and offers an update dialog when one does. initData starts the check. The
 * two LiveData observers then set isHasNewVersion and the version label, and the label's click
 * handler reads that flag to choose between the update dialog and a toast. The dictionary list
 * that arrives with a new version supplies the dialog's title, HTML body and download URL.
 */
package cn.ralsavo.lanwon.ui.main.mine.about

import cn.ralsavo.lanwon.utils.RouterConst
import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Build
import android.text.Html
import cn.ralsavo.lanwon.bean.DictBean
import cn.ralsavo.lanwon.databinding.ActivityAboutBinding
import cn.ralsavo.lanwon.databinding.DialogUpdateVersionBinding
import cn.ralsavo.lanwon.ui.main.mine.MineViewModel
import cn.ralsavo.lanwon.utils.AppUtils
import cn.ralsavo.lanwon.utils.DateUtil
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.blankj.utilcode.util.ToastUtils
import com.king.app.updater.AppUpdater

@Route(path = RouterConst.APP_ABOUT_US)
class AboutActivity : BaseActivity<ActivityAboutBinding, MineViewModel>() {
    /**
     * Assigned only in the _showVersion observer, in the same callback that sets isHasNewVersion
     * to true, so the click handler never reads it before it is set.
     */
    lateinit var dictBeans: List<DictBean>
    var isHasNewVersion = false
    override fun ActivityAboutBinding.initView() {
        setupToolbar("关于我们")

        // If the version check has not answered yet, the flag is still false and a tap only shows
        // the up-to-date toast.
        tvVersion.clickDelay {
            if (isHasNewVersion) {
                showNewVersionDialog(dictBeans)
            } else {
                KtHelper.toast("当前已是最新版本")
            }
        }
        tvName.text = "${AppUtils.getAppName(this@AboutActivity)}" + "V" + AppUtils.getVersionName(this@AboutActivity)
        tvPhoneType.text = android.os.Build.MODEL
        // Joins the version name with today's date as yyyyMMdd, so version name 2.1 gives "V2.1."
        // followed by eight digits. The date is read when the screen opens, not at build time.
        tvAllVersion.text = "V" + AppUtils.getVersionName(this@AboutActivity) + "." +
                DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMdd")
    }

    override fun initLiveDataObserve() {
        mViewModel._showVersion.observe(this) {
            isHasNewVersion = true
            dictBeans = it
            mBinding.tvVersion.text = "发现新版本"
            mBinding.tvVersion.setTextColor(Color.RED)
        }
        mViewModel._noNewVersion.observe(this){
            isHasNewVersion = false
            mBinding.tvVersion.text = "已是最新版本"
        }
    }

    override fun initData() {
        mViewModel.getNewVersion()
    }


    fun showNewVersionDialog(dictBeans: List<DictBean>) {
        val binding = DialogUpdateVersionBinding.inflate(layoutInflater)
        val dialog = DialogUtils.showCustomDialog(this, binding)
        // Each dialog field is found by its dictKey. A missing key leaves that view unchanged, and
        // with duplicate keys the first entry wins.
        dictBeans.firstOrNull { it.dictKey == "updatedVersion" }?.let { versionBean ->
            binding.tvTitle.text = "发现版本新版本V" + versionBean.dictDescription
        }
        dictBeans.firstOrNull { it.dictKey == "updateAppPrompt" }?.let {
            // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24, so
            // older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.tvContent.text = Html.fromHtml(
                    it.dictDescription,
                    Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                binding.tvContent.text = Html.fromHtml(it.dictDescription)
            }
        }

        var updateUrl = dictBeans.firstOrNull { it.dictKey == "DownloadAppPromptApp" }?.let {
            it.dictDescription
        }

        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }


        binding.tvSure.setOnClickListener {
            dialog.dismiss()
            // A missing or empty DownloadAppPromptApp entry ends here with a toast, after the
            // dialog has already been dismissed.
            if (updateUrl.isNullOrEmpty()) {
                ToastUtils.showShort("未找到下载地址")
                return@setOnClickListener
            }

            AppUpdater(this, updateUrl).start()
        }
    }

}
