/*
 * Immutable value holding a report's signature, opinion, finding and status text.
 */
package cn.ralsavo.lanwon.bean

/**
 * All four fields are non-null strings, and equality compares every one of them.
 */
data class ReportDetailBean (
    val diagnoseDoctorElecSign: String,
    val diagnosticOpinion: String,
    val studyFinding: String,
    val reportStatus: String
    )
