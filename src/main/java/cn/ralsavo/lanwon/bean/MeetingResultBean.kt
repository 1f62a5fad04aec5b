/*
 * Pairs a mutable list of meeting chat messages with a session id that may be left out when it is
 * constructed.
 */
package cn.ralsavo.lanwon.bean

data class MeetingResultBean (val messages: MutableList<MeetingChatBean>, val session_id: String = "")
