package cn.ralsavo.lanwon.bean

/**
 * 未读消息数（无调用方读取其字段）
 */
class MsgCountBean
