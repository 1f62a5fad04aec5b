/*
 * Registration request whose fields are all non-null strings; systemCode defaults to "ultrasonic"
 * unless the caller passes another value.
 */
package cn.ralsavo.lanwon.bean

data class RegisterRequest(
    val deptId: String,
    val jobNumber: String,
    val jobTileCode: String,
    val orgId: String,
    val smsCode: String,
    val userMobile: String,
    val userName: String,
    val userPassword: String,
    val userType: String,
    val systemCode: String = "ultrasonic"
)
