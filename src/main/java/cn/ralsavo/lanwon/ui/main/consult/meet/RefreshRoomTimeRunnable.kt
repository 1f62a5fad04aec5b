/*
 * Sets the tvTime label to StringUtils.compareTime of the begin time given at construction.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.utils.StringUtils

internal class RefreshRoomTimeRunnable(
    private val activity: ConsultMeetingActivity,
    private val beginTime: String?
) : Runnable {
    override fun run() {
        activity.mBinding.tvTime.text = StringUtils.compareTime(beginTime)
    }
}
