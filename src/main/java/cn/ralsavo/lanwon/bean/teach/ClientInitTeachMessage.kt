/*
 * Wraps a TeachClientInit payload as a TeachMessage whose type defaults to clientInit.
 */
package cn.ralsavo.lanwon.bean.teach

data class ClientInitTeachMessage(
    val content: TeachClientInit,
    override val messageType: String = "clientInit"
) : TeachMessage()
