/*
 * Carries one consultation's doctors, hospitals, patient details, times and video identifiers as a
 * Serializable value.
 */
package cn.ralsavo.lanwon.bean

import java.io.Serializable

/**
 * Only recordTime and isFinish are mutable; isFinish defaults to false, so leaving it out needs
 * named arguments for the fields after it.
 */
data class ConsultRecord(
    val applyDoctorName: String,
    val applyHospitalName: String,
    val consultId: String,
    val consultProjectName: String,
    val consultTypeName: String,
    val patientAge: Int,
    val patientAgeUnit: String,
    val patientId: String,
    val patientName: String,
    val patientSex: Int,
    val receiveDoctorName: String,
    val receiveHospitalName: String,
    val recordBeginTime: String,
    val recordEndTime: String,
    var recordTime:String,
    val videoMeetingCode: String,
    var isFinish:Boolean = false,
    val videoRecordId: String,
    val threeTeeRecordId: String
) : Serializable
