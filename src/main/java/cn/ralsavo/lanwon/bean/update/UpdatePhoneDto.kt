/*
 * Immutable string fields for a mobile change: new number, both SMS codes, password and validMode.
 */
package cn.ralsavo.lanwon.bean.update

data class UpdatePhoneDto(
    val newMobile: String,
    val newSmsCode: String,
    val oldSmsCode: String,
    val userPasswd: String,
    val validMode: String
)
