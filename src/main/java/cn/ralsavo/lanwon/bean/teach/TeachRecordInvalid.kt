/*
 * Flat, immutable description of one teaching record: both client sides, its creator, the meeting
 * link and password, and its status and tenant. TeachRecordInvalidMessage carries it as its
 * content.
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachRecordInvalid(
    val consultationClientId: String,
    val consultationClientName: String,
    val createTime: Long,
    val creator: String,
    val creatorId: String,
    val expertClientId: String,
    val expertClientName: String,
    val meetingLink: String,
    val meetingPassword: String,
    val teachingRecordId: String,
    val teachingRecordStatus: Int,
    val teachingTheme: String,
    val tenantId: String,
    val tenantName: String,
    val videoMeetingCode: String
)
