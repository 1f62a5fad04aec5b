/*
 * Holds one meeting chat message with its sender, text, room and destination; every field has a
 * default, so it can be built with no arguments.
 */
package cn.ralsavo.lanwon.bean

data class MeetingChatBean(
    var fromName: String = "",
    var fromId: String = "",
    var message: String = "",
    var session_type: Int = 0,
    var room_id: String = "",
    var dst: String = "",
    var dst_name: String = ""
)
