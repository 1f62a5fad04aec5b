/*
 * Immutable values with a required consultId and status code, plus three nullable text fields.
 */
package cn.ralsavo.lanwon.bean

data class SaveBackRequest(
    val consultId: String,
    val consultStatus: Int,
    val reasonDetail: String?,
    val videoMeetingCode: String?,
    val reason: String?
)
