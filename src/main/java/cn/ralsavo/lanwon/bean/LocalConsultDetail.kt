/*
 * Bundles patient info, patient asset, consult detail, a list of video record files and a consult,
 * and any of these may be null.
 */
package cn.ralsavo.lanwon.bean

data class LocalConsultDetail(
    val patientInfo: PatientInfo?,
    val patientAsset: PatientAsset?,
    val consultDetail: ConsultDetail?,
    val videoDetail: List<RecordFile>?,//视频
    val consult: Consult?,
)
