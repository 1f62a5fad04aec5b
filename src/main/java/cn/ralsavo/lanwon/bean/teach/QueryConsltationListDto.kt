/*
 * Query input pairing a teaching record identifier with its integer status.
 */
package cn.ralsavo.lanwon.bean.teach

data class QueryConsltationListDto(val teachingRecordId: String, val teachingRecordStatus: Int)
