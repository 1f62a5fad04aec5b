/*
 * Carries one expert client's recorded video session: its times, status and record identifiers.
 */
package cn.ralsavo.lanwon.bean.teach

import cn.ralsavo.lanwon.bean.RecordResult

data class PersonVideoBean(
    val expertClientId: String,
    val expertClientName: String,
    val recordBeginTime: String,
    val recordEndTime: String,
    val recordStatus: Int,
    val teachingRecordId: String,
    val teachingRecordName: String,
    val teachingVideoRecordId: String,
    val threeTeeRecordId: String,
    val videoMeetingCode: String
) {
    /**
     * Starts null and, being outside the constructor, is left out of equals and copy.
     */
    var recordFile: RecordResult? = null
    var recordTime: String? = null
}
