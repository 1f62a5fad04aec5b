package cn.ralsavo.lanwon.bean

/**
 * 已读状态修改结果（无调用方读取其字段）
 */
class ReadStatus
