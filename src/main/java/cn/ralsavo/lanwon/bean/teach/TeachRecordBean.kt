/*
 * Pairs a teaching record with two flags: whether it is new and whether a change should be
 * notified.
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachRecordBean(
    val newRecord: Boolean,
    val notifyChange: Boolean,
    val teachingRecord: TeachNewTeachRecord
)
