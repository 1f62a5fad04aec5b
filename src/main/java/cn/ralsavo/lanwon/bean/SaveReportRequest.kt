/*
 * Every field has a default, so an instance can be built with no arguments; reportStatus starts at
 * 1.
 */
package cn.ralsavo.lanwon.bean

data class SaveReportRequest(
    val consultId: String? = null,
    val diagnosticOpinion: String? = null,
    val studyFinding: String? = null,
    val videoMeetingCode: String? = null,
    val reportStatus: Int = 1
)
