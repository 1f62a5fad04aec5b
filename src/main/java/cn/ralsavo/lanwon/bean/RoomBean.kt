/*
 * Holds one meeting room's data as a serializable data class; every field has a default, so the
 * no-argument primary constructor can build an empty room that the secondary constructor then
 * fills with patient details.
 */
package cn.ralsavo.lanwon.bean

import java.io.Serializable

/**
 * 房间对象
 */
data class RoomBean(
    var userID: String = "",//参会人ID
    var topic: String = "",//会议主题
    var presiderId: String = "",//发起医生id
    var presiderName: String = "",//发起医生名称
    var roomId: String = "",//房间号
    var meetingTheme: String = "",//会议主题
    var institutionName: String = "",
    var videoMeetingId: String = "",
    var receiveDoctorId: String = "",
    var consultId: String = "",
    var createrId: String = "",
    var receiveDoctorName: String = "",
    var meetingBeginTime: String? = null,//会议开始时间
    var patientAge: Int? = 0,
    var patientName: String? = "",
    var patientId: String? = "",
    var patientSex: Int? = 0,
    var patientAgeUnit: String? = "",
    var meetingStatus: Int? = 0,
    var speakerID: String? = "",
    var recordStatus: Int? = 0,
    var applyHospitalName: String? = "",

    var isOpenCamera: Boolean = true,//是否打开摄像头
    var isOpenMicrophone: Boolean = true,//是否打开麦克风
    var isOpenMute: Boolean = true//是否闭音
) : Serializable {


    /**
     * Builds a room from patient details only: it calls the all-default primary constructor, then
     * overwrites four patient fields, leaving the doctor and meeting fields at their defaults.
     */
    constructor(
        patientAge: Int,
        patientName: String,
        patientSex: Int,
        patientAgeUnit: String = "0"
    ) : this() {
        // These are primary-constructor properties, so the values set here count in equals,
        // hashCode and copy.
        this.patientAge = patientAge
        this.patientName = patientName
        this.patientSex = patientSex
        // When the caller omits it, patientAgeUnit becomes "0" here, not the primary constructor's
        // default.
        this.patientAgeUnit = patientAgeUnit
    }

}
