/*
 * Pairs an original meeting code with a user id, nothing else.
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachClinetKeepLive(
    // 原有会议Code
    val originalMeetingCode: String,

    // 用户Id
    val userId: String
)
