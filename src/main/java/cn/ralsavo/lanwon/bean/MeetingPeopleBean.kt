package cn.ralsavo.lanwon.bean

/**
 * Not a data class, so equality and hashing are by identity, not by user_id.
 */
class MeetingPeopleBean(userID: String, userName: String) {
    var avatarUrl: String? = null
    var user_id: String = userID
    var user_name: String = userName
    var type: String = ""
    var cameraID: String? = null
    var audios: Any? = null
    var videos: Any? = null
    var status: Int = 0
}
