/*
 * Shared consult status codes 0 to 3; they are var, so a reassignment is seen by every reader.
 */
package cn.ralsavo.lanwon.bean.teach

object CONSULT_STATUS {
    var CONSULT_STATUS_ONLINE = 0
    var CONSULT_STATUS_BUSY = 1
    var CONSULT_STATUS_CALLING = 2
    var CONSULT_STATUS_OFFLINE = 3
}
