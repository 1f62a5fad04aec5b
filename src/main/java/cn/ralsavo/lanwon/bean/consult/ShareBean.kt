/*
 * Immutable value holding four strings for a shared meeting: theme, QR link, share URL and verify
 * code.
 */
package cn.ralsavo.lanwon.bean.consult

data class ShareBean(
    val meetingTheme: String,
    val qrcodeLink: String,
    val shareUrl: String,
    val verifyCode: String
)
