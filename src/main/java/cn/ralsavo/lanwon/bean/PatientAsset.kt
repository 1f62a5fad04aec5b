/*
 * Groups a patient's attachments into three separate lists, each made of PatientAssetList entries.
 */
package cn.ralsavo.lanwon.bean

data class PatientAsset(
    val applyKey: List<PatientAssetList>,
    val caseKey: List<PatientAssetList>,
    val reportKey: List<PatientAssetList>
)
