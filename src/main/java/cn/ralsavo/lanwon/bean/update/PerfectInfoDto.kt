/*
 * Immutable bundle of invite code, account, nickname and a password given twice; nothing here
 * checks that password equals repetition.
 */
package cn.ralsavo.lanwon.bean.update

data class PerfectInfoDto(
    val inviteCode: String,
    /**
     * 密码
     */
    val password: String,
    /**
     * 重复密码
     */
    val repetition: String,
    val userAccount: String,
    /**
     * 昵称
     */
    val userName: String
)
