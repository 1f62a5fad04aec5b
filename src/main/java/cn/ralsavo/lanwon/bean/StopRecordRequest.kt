/*
 * recordStatus defaults to 3, but threeTeeRecordId follows it, so omitting recordStatus needs
 * named arguments.
 */
package cn.ralsavo.lanwon.bean

data class StopRecordRequest(
    val recordEndTime: String,
    val videoMeetingCode: String,
    val recordStatus: Int = 3,
    val threeTeeRecordId: String
)
