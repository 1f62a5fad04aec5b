/*
 * Immutable data holder for a client's teaching session state: record and room flags, meeting
 * codes, rule ids, theme and user details.
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachClientInit(
    val existTeachRecord: Boolean,
    val inRoom: Boolean,
    val originalMeetingCode: String,
    val ruleIds: List<String>,
    val teachMeetingCode: String,
    val teachingRecordId: String,
    val teachingTheme: String,
    val userId: String,
    val userName: String,
    val userRole: String,
    val userStatus: Int
)
