package cn.ralsavo.lanwon.bean

import java.io.Serializable

/**
 * 消息，readStatus "1" 未读 "2" 已读
 */
data class MsgBean(
    val id: String,
    val msgContent: String,
    val pushTime: String,
    val readStatus: String,
    val consultId: String
) : Serializable
