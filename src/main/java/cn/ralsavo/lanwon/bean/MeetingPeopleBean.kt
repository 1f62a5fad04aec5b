package cn.ralsavo.lanwon.bean

/**
 * Not a data class, so equality and hashing are by identity, not by user_id.
 */
class MeetingPeopleBean(userID: String = "", userName: String = "") {
    var avatarUrl: String? = null
    var user_id: String = userID
    var user_name: String = userName
    var type: String = ""
    var cameraID: String? = null
    var audios: Any? = null
    var videos: Any? = null
    var status: Int = 0
    // Live state the meeting screen keeps from rtc events; participate/list does not send these.
    // The defaults above give Gson a no-arg constructor, so these initial values hold.
    var camMute: Boolean = false
    var micMute: Boolean = false
    var speakMute: Boolean = false
    var handFlag: Boolean = false
    var online: Boolean = true
}
