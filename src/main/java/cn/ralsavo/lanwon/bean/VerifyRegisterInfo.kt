/*
 * Groups a mobile number, SMS code and password as three immutable strings.
 */
package cn.ralsavo.lanwon.bean

data class VerifyRegisterInfo (
    val userMobile: String,
    val smsCode: String,
    val userPassword: String
)
