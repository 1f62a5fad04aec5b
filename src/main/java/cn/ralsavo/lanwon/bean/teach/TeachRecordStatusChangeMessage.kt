/*
 * Wraps a TeachRecordStatusChange as a TeachMessage whose type tag defaults to
 * "teachRecordStatusChange".
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachRecordStatusChangeMessage(
        val content: TeachRecordStatusChange,
        override val messageType: String = "teachRecordStatusChange"
) : TeachMessage()
