/*
 * Holds one consultation's details as a data class; every field is read-only except meetingStatus,
 * which can be changed in place after the object is built.
 */
package cn.ralsavo.lanwon.bean

/**
 * meetingDuration is typed Any, so callers must check its runtime type before using it; equals,
 * hashCode and copy cover every constructor field, including the mutable meetingStatus.
 */
data class ConsultDetail(
    val applyDoctorName: String,
    val follow: String,
    val inviteList: String,
    val meetingBeginTime: String,
    val meetingDuration: Any,
    val meetingEndTime: String,
    val meetingEstimateDuration: String,
    val meetingLink: String,
    val meetingPassword: String,
    val meetingSettingEndTime: String,
    val meetingSettingTime: String, // 会议时间
    val meetingTheme: String,
    val patientHisId: String,
    val receiveDoctorName: String,
    val reportTime: String,
    val status: Int,
    val videoMeetingCode: String,
    val recallTime: String,
    val videoMeetingId: String,
    val applyDoctorId: String,
    val receiveDoctorId: String,
    val clinicHospital: String,
    var meetingStatus: Int        //会议状态
)
