/*
 * Wraps the consult report-detail API call in BaseRepository.request, which returns it as a Flow
 * of ApiResult for the view model to collect.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.ReportDetailBean
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseRepository
import kotlinx.coroutines.flow.Flow

class ConsultMeetingExitRepository : BaseRepository() {

    suspend fun getReportDetail(consultId: String): Flow<ApiResult<ReportDetailBean>> {
        return request {
            HTTPServer.API_SERVICE.getReportDetail(consultId)
        }
    }
}
