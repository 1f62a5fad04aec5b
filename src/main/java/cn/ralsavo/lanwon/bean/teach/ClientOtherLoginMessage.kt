/*
 * Wraps a plain string payload as a TeachMessage whose type defaults to clientOtherLogin.
 */
package cn.ralsavo.lanwon.bean.teach

data class ClientOtherLoginMessage(
    val content: String,
    override val messageType: String = "clientOtherLogin"
) : TeachMessage()
