/*
 * Holds an account and a password as vars, so they can be changed after construction.
 */
package cn.ralsavo.lanwon.bean

data class LoginAccountInfo(
    var account: String,
    var password: String
)
