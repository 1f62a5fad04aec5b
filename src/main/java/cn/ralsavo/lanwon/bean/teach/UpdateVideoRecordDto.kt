/*
 * All three fields are nullable: recordStatus defaults to 3, and the other two fields default to
 * null.
 */
package cn.ralsavo.lanwon.bean.teach

data class UpdateVideoRecordDto(
    val recordStatus: Int? = 3,
    val threeTeeRecordId: String? = null,
    val videoMeetingCode: String? = null
)
