/*
 * Answers a screen request privately. True sends the Base64 bytes of "screenResolve" and false
 * sends those of "screenReject", both addressed to fromId.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import com.blankj.utilcode.util.EncodeUtils

internal class ScreenResolveReplyAction(
    private val activity: ConsultMeetingActivity,
    private val fromId: String?
) : (Boolean) -> Unit {

    override fun invoke(resolve: Boolean) {
        if (resolve) {
            val screenResolve = "screenResolve"
            val bs = EncodeUtils.base64Encode(screenResolve)
            // Nothing is sent while mroom is null. The length passed is the size of the encoded
            // array.
            activity.manager.mroom?.sendPrivateData(bs, bs.size, fromId)
        } else {
            val screenReject = "screenReject"
            val bs = EncodeUtils.base64Encode(screenReject)
            activity.manager.mroom?.sendPrivateData(bs, bs.size, fromId)
        }
    }
}
