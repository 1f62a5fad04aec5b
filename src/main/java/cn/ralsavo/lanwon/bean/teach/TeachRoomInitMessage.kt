/*
 * Wraps a TeachRoomInit with its sender; messageType defaults to "teachRoomInit".
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachRoomInitMessage(
    val content: TeachRoomInit,
    val messageFrom: String,
    override val messageType: String = "teachRoomInit"
) : TeachMessage()
