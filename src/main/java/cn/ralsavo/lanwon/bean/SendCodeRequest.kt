/*
 * Phone is fixed at construction, while verifyId and verifyCode are mutable, start null and can be
 * filled in later.
 */
package cn.ralsavo.lanwon.bean

data class SendCodeRequest(val phone: String, var verifyId: String? = null, var verifyCode: String? = null)
