package cn.ralsavo.lanwon.bean

import java.io.Serializable

/**
 * 被收藏的会诊实体类
 */
data class ConsultCollect(
    val applyHospitalName: String,
    val applyTime: String,
    val collectionId: String,
    val consultId: String,
    val consultProjectName: String,
    val consultTypeName: String,
    val isEmergency: Int,
    val patientAge: String,
    val patientAgeUnit: String,
    val patientHisId: String,
    val patientId: String,
    val patientName: String,
    val patientSex: Int,
    val patientSource: String,
    val receiveHospitalName: String
): Serializable
