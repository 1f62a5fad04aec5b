package cn.ralsavo.lanwon.bean

import java.io.Serializable

/**
 * 公告，readStatus "1" 未读 "2" 已读；noticeLevel "2"/"3" 打开详情
 */
data class NoticeBean(
    val id: String,
    val noticeTitle: String,
    val msgContent: String,
    val pushTime: String,
    val readStatus: String,
    val noticeLevel: String
) : Serializable
