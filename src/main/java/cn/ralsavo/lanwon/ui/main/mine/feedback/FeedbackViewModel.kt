/*
 * View model for the feedback screen, built on a FeedbackRepository instance.
 */
package cn.ralsavo.lanwon.ui.main.mine.feedback

import cn.ralsavo.mvvm.base.BaseViewModel

class FeedbackViewModel : BaseViewModel<FeedbackRepository>() {
    override fun initRepository(): FeedbackRepository = FeedbackRepository()
}
