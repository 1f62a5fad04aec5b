package cn.ralsavo.lanwon.bean

import java.io.Serializable

/**
 * 录像结果
 */
data class RecordResult(var duration : String?, var record_id : String, var play_url : String) : Serializable
