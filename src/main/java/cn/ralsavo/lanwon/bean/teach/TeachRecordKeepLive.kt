/*
 * Holds a meeting code, user ID and tenant ID; as a data class it compares by value.
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachRecordKeepLive(
    val teachMeetingCode: String,
    val userId: String,
    val tenantId: String,
)
