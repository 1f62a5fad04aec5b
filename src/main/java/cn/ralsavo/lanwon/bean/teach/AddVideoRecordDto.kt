/*
 * Immutable holder of one video record's fields, all passed as plain strings.
 */
package cn.ralsavo.lanwon.bean.teach

data class AddVideoRecordDto(
    //视频记录开始时间
    val recordBeginTime: String,
    //视频记录名称
    val teachingRecordName: String,
    //视频会议编码
    val videoMeetingCode: String,
    //录制记录id
    val threeTeeRecordId: String,
)
