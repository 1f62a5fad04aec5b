/*
 * Wraps the notice endpoints for the message screens: notices are fetched ten per page for the
 * requested page, and readAll sends a default ReadMsgRequest as the JSON body.
 */
package cn.ralsavo.charger.ui.main.bbs

import cn.ralsavo.lanwon.bean.ReadMsgRequest
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.BaseRepository

class MsgRepository : BaseRepository() {

    //公告列表
    suspend fun getNoticeList(page: Int) = request {
        HTTPServer.API_SERVICE.getNoticeList(page, 10)
    }

    //全部公告已读
    suspend fun readAll() = request {
        HTTPServer.API_SERVICE.readAll(HTTPServer.toRequestBody(ReadMsgRequest()))
    }
}
