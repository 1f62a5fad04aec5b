/*
 * Holds one notice record with its creator, read status and push text; the three update fields are
 * typed Any, so they take any non-null value.
 */
package cn.ralsavo.lanwon.bean

data class NoticeDetail(  //消息详情
    val createTime: String,
    val creator: String,
    val creatorName: String,
    val delFlag: Int,
    val institutionId: String,
    val noticeId: String,
    val pushMessageId: String,
    val readMessageStatus: Int,
    val updateTime: Any,
    val updater: Any,
    val updaterName: Any,
    val userId: String,
    val pushContent: String,
    val pushTitle: String
)
