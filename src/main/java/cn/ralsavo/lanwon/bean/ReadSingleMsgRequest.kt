/*
 * Request body naming one message by id, with type defaulting to "2" when omitted.
 */
package cn.ralsavo.lanwon.bean

data class ReadSingleMsgRequest (
    val id: String?,
    val type: String? = "2"
)
