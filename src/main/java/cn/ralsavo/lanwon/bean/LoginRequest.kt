/*
 * Carries an account and password login request; verifyCode and systemCode default to fixed
 * strings unless they are passed.
 */
package cn.ralsavo.lanwon.bean

data class LoginRequest(
    val userAccount: String,
    val userPassword: String,
    val verifyCode: String = "123",
    val systemCode: String = "ultrasonic"
)
