/*
 * Holds a token and a refresh token with their expiry Ints, a status, and params typed as Any.
 */
package cn.ralsavo.lanwon.bean

data class LoginByAccount(
    val expiresIn: Int,
    val params: Any,
    val refreshExpiresIn: Int,
    val refreshToken: String,
    val status: Int,
    val token: String
)
