/*
 * Holds the details of a teaching room: the consultation and expert clients, the creator, the
 * tenant, the meeting link and password, and the teaching record's id and status.
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachRoomInit(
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
    val userStatus: Int,
    val videoMeetingCode: String
)
