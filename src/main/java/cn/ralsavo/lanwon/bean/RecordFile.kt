package cn.ralsavo.lanwon.bean

/**
 * Times are Int while file_size is a String; file_type codes 1, 2 and 4 are mp4/jpg, and 5 is
 * audio.
 */
data class RecordFile(
    val creater_id: String,
    val down_url: String,
    val end_time: Int,
    val file_size: String,
    val file_type: String, //1-原始录制视频 mp4, 2-合并视频 mp4, 4-合并截图 jpg, 5-录制随行的音频文件,
    val name: String,
    val record_id: String,
    val record_type: String,//1-自动录制 2-云录制
    val room_id: String,
    val start_time: Int,
    val transcode_files: TranscodeFiles
)
