/*
 * Holds the app's shared compile-time constants: action strings, event keys, message names, status
 * codes and tags. Since each is a const val inside an object, its value is inlined wherever it is
 * used.
 */
package cn.ralsavo.lanwon.utils

object Constant {

    /**
     * Both action strings start with the package name, so code that matches on them must use these
     * exact values.
     */
    const val ACTION_PIP_FULLSCREEN = "cn.ralsavo.lanwon.FULLSCREEN"

    const val ACTION_PIP_CLOSE = "cn.ralsavo.lanwon.CLOSE"

    const val OPEN_APP_CAMERA = "openAppCamera"

    const val GET_DEPT = "get_dept"

    /*会诊状态  -1连接失败或异常退出  0会诊前  1会诊中 2会诊结束 3录播点播*/
    const val CONSULT_STATUS_EXIT = -1
    /**
     * Values -2, -3 and 4 add to the statuses listed above. All values differ, so an equality
     * check picks exactly one status.
     */
    const val CONSULT_STATUS_RETURN = -2
    const val CONSULT_STATUS_RECEIVER_BEFORE = -3
    const val CONSULT_STATUS_BEFORE = 0
    const val CONSULT_STATUS_BEGIN = 1
    const val CONSULT_STATUS_FINISH = 2
    const val CONSULT_STATUS_RECORD = 3
    const val CONSULT_STATUS_COLLECT = 4

    /**
     * Negative codes cover cancel, unaccept and unreceive, while 0 to 2 run from intent through
     * calling to over.
     */
    const val TRS_CANCEL = -1
    const val TRS_UNACCEPT = -2
    const val TRS_UNRECEIVE = -3
    const val TRS_INTENT = 0
    const val TRS_CALLING = 1
    const val TRS_OVER = 2

    /**
     * Each event key's value is its own name, so keys stay distinct.
     */
    const val EVENT_MESSAGE_REFRESH = "EVENT_MESSAGE_REFRESH"
    const val EVENT_COLLECT_REFRESH = "EVENT_COLLECT_REFRESH"
    const val EVENT_COLLECT_SEARCH = "EVENT_COLLECT_SEARCH"
    const val EVENT_SUBMIT_RESULT = "EVENT_SUBMIT_RESULT"
    const val EVENT_INVITE_SUCCESS = "EVENT_INVITE_SUCCESS"
    const val EVENT_INVITE_DEL = "EVENT_INVITE_DEL"
    const val EVENT_UPDATE_PEOPLE = "EVENT_UPDATE_PEOPLE"

    /**
     * These values mix hyphenated and camelCase forms, so each one must be copied exactly rather
     * than built from the constant's name.
     */
    const val MEETING_START = "lw-meeting-start"
    const val MEETING_END = "lw-meeting-end"
    const val MEETING_HANDDOWN = "handDown"
    const val MEETING_TRANSFER_HOST = "transferHost"
    const val MEETING_SCREEN_OPEN = "screenOpen"
    const val MEETING_SCREEN_RESOLVE = "screenResolve"
    const val MEETING_SCREEN_REJECT = "screenReject"
    const val MEETING_LOCK = "lockMeeting"
    const val MEETING_UNLOCK = "unlock"
    const val MEETING_RECORDING = "recording"
    const val MEETING_UNRECORDING = "unrecording"
    const val MEETING_NEW_RECORD = "notify-newUser-record"
    const val MEETING_LOCKING = "locking"

    const val TEACH_MESSAGE_TAG = "teach_message"
    const val TEACH_ROOM_MESSAGE_TAG = "teach_room_message"
    const val TEACH_ROOM_RESUME_TAG = "teach_room_resume"
    const val TEACH_ROOM_RESUME_SUCCESS_TAG = "teach_room_resume_success"
    const val SHARED_ELEMENT = "shared_element"

    /**
     * Unlike the uppercase event keys above, this value is lowercase.
     */
    const val REFRESH_CONSULT = "refresh_consult"
}
