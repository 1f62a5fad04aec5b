/*
 * Immutable value pairing a consult ID and host name with an integer validity period.
 */
package cn.ralsavo.lanwon.bean.consult

data class ShareDto(
    val consultId: String,
    val hostName: String,
    val validityPeriod: Int
)
