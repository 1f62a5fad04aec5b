package cn.ralsavo.lanwon.bean

/**
 * 未读消息数，底部“消息”角标显示
 */
data class MsgCountBean(val unReadCount: Int)
