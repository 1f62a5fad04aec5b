/*
 * Immutable request pairing a recording's begin time with the meeting code and record id, all held
 * as non-null strings.
 */
package cn.ralsavo.lanwon.bean

data class RecordRequest(
        val recordBeginTime: String,
        val videoMeetingCode: String,
        val threeTeeRecordId: String
)
