/*
 * Shows a screenshot-success toast and clears the view model's loading flag.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.utils.KtHelper

class ScreenshotDoneAction(private val activity: ConsultMeetingActivity) : () -> Unit {
    override fun invoke() {
        KtHelper.toast("截图成功")
        activity.mViewModel.isLoading.postValue(false)
    }

}
