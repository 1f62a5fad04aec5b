/*
 * Message carrying a TeachRecordInvalid and its sender, with the inherited messageType defaulting
 * to "teachRecordInvalid".
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachRecordInvalidMessage(
    val content: TeachRecordInvalid,
    val messageFrom: String,
    override val messageType: String = "teachRecordInvalid"
): TeachMessage()
