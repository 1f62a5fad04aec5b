/*
 * Immutable pair of old and new password strings, both required and non-null.
 */
package cn.ralsavo.lanwon.bean

data class UpdatePwdRequest(
    val oldPassword: String,
    val password: String
)
