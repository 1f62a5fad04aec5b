/*
 * Pairs a teaching record id with a status value for that record.
 */
package cn.ralsavo.lanwon.bean.teach

data class UpdateTeachStatus(
    val teachingRecordId: String,
    val teachingRecordStatus: Int
)
