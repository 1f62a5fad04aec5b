/*
 * Runs the report screen's three HTTP calls through BaseRepository.request, turning request beans
 * into a body with HTTPServer.toRequestBody. Only saveReport passes true to request, and the
 * others use its default.
 */
package cn.ralsavo.lanwon.ui.main.consult.result

import cn.ralsavo.lanwon.bean.ConsultCollectRequest
import cn.ralsavo.lanwon.bean.SaveReportRequest
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.BaseRepository

class ConsultResultRepository : BaseRepository() {

    suspend fun saveReport(request: SaveReportRequest) = request(true) {
        HTTPServer.API_SERVICE.saveReport(HTTPServer.toRequestBody(request))
    }
    suspend fun updateCollectStatus(consultCollectRequest: ConsultCollectRequest) = request {
        HTTPServer.API_SERVICE.updateCollectStatus(
            HTTPServer.toRequestBody(consultCollectRequest)
        )
    }

    /**
     * The id is passed directly to the API method instead of being wrapped in a request body.
     */
    suspend fun getReportDetail(consultId: String)= request {
        HTTPServer.API_SERVICE.getReportDetail(consultId)
    }
}
