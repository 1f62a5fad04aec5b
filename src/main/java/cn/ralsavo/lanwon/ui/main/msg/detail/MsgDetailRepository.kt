/*
 * Wraps the detail screen's API calls in the base repository's request helper, each exposed as a
 * suspend function.
 */
package cn.ralsavo.lanwon.ui.main.msg.detail

import cn.ralsavo.lanwon.bean.ReadSingleMsgRequest
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.BaseRepository

class MsgDetailRepository : BaseRepository() {

    suspend fun getNoticeDetail(id: String) = request {
        HTTPServer.API_SERVICE.getNoticeDetails(id)
    }

    suspend fun changeStatus(noticeId: String?) = request {
        // The id is sent with "1" as the request's second field, while updateReadStatus sends the
        // id alone.
        HTTPServer.API_SERVICE.changeStatus(HTTPServer.toRequestBody(ReadSingleMsgRequest(noticeId, "1")))
    }

    suspend fun updateReadStatus(messageId: String) = request {
        HTTPServer.API_SERVICE.updateReadStatus(HTTPServer.toRequestBody(ReadSingleMsgRequest(messageId)))
    }


}
