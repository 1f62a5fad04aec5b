/*
 * Carries an SMS login request (a mobile number and a code), with systemCode defaulted to a fixed
 * value.
 */
package cn.ralsavo.lanwon.bean

data class LoginBySmsRequest(
    val userMobile: String,
    val smsCode: String,
    val systemCode: String = "video-app"
)
