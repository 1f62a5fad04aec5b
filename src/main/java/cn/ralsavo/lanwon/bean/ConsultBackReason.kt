/*
 * Data class pairing a reason string with its reasonDetail text.
 */
package cn.ralsavo.lanwon.bean

data class ConsultBackReason(
    val reason: String,
    val reasonDetail: String
)
