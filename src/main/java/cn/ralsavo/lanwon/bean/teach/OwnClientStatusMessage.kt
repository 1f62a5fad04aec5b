/*
 * Wraps a TeachOwnClientStatusChange payload as a TeachMessage whose type defaults to
 * ownClientStatusChange.
 */
package cn.ralsavo.lanwon.bean.teach

data class OwnClientStatusMessage(
    val content: TeachOwnClientStatusChange,
    override val messageType: String = "ownClientStatusChange"
) : TeachMessage()
