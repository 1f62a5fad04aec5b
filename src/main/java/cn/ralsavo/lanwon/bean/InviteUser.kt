/*
 * Groups a video meeting id with two inviter lists, each kept as one String.
 */
package cn.ralsavo.lanwon.bean

data class InviteUser(
    val inviterDoctorList: String,
    val inviterList: String,
    val videoMeetingId: String
)
