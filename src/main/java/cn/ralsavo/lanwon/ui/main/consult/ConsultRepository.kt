/*
 * Calls the consultation backend and turns each reply into something a caller can branch on. The
 * methods come in two shapes. Paged and detail queries call the API inline and return a Kotlin
 * Result wrapping a new BaseResp. Room, meeting, recording-list, collect, status and share calls
 * hand a lambda to the inherited request or videoRequest helpers and return a Flow of ApiResult.
 * Every Result-style method repeats one error path: an expired session outside the login screen
 * sends the user to the login route, other server errors become ApiException failures, and thrown
 * errors are mapped by ExceptionUtil and may raise an alert on the current activity.
 */
package cn.ralsavo.lanwon.ui.main.consult

import android.content.Intent
import android.util.Log

import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.ConsultBean
import cn.ralsavo.lanwon.bean.ConsultCollectRequest
import cn.ralsavo.lanwon.bean.ConsultDetail
import cn.ralsavo.lanwon.bean.ConsultHelpRequest
import cn.ralsavo.lanwon.bean.ConsultRequest
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.bean.RecordFile
import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.bean.consult.ShareBean
import cn.ralsavo.lanwon.bean.consult.ShareDto
import cn.ralsavo.lanwon.bean.teach.PersonVideoBean
import cn.ralsavo.lanwon.bean.teach.QueryPersonVideoDto
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.ApiException
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.AppManager
import cn.ralsavo.mvvm.base.BaseRepository
import cn.ralsavo.mvvm.base.BaseResp
import cn.ralsavo.mvvm.utils.ErrorResponse
import cn.ralsavo.mvvm.utils.ErrorType
import cn.ralsavo.mvvm.utils.ExceptionUtil
import cn.ralsavo.mvvm.utils.KtHelper

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.flow.Flow

/**
 * 会访提供者
 *
 */
open class ConsultRepository : BaseRepository() {

    /**
     * 查询会诊接收
     *
     */
    suspend fun queryConsultReceive(request: ConsultRequest): Result<BaseResp<ConsultBean>> {
        // Building the request body, the network call and all reply handling run inside this try,
        // so an error thrown there becomes a Result.failure instead of reaching the caller as an
        // exception.
        return try {
            // The ConsultRequest is serialized by HTTPServer.toRequestBody and sent as the body to
            // the paged receive-consult endpoint.
            val response = HTTPServer.API_SERVICE.queryReceiveConsultPage(HTTPServer.toRequestBody(request))
            // isSuccess judges the returned response object itself; a reply that fails this check
            // is handled below as a normal value, with no exception.
            if (response.isSuccess()) {
                // A new BaseResp is built from the reply's code, message, data and total, so the
                // paging total reaches the caller together with the page data.
                Result.success(
                    BaseResp(
                        response.errCode,
                        response.errMessage,
                        response.data,
                        response.total
                    )
                )
            } else {
                // 判断token是否过期
                if (response.isOutDate() && AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName != "LoginActivity") {
                    // Logs which screen was in front when the expired session was detected, before
                    // the redirect replaces it.
                    LogUtils.i("当前activity:${AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName}")
                    // The server's own message is shown as a toast, so the user sees why they are
                    // being returned to login.
                    KtHelper.toast(response.errMessage)
                    // Opens the "/app/login" route with CLEAR_TASK combined with NEW_TASK, which
                    // together clear the existing activity task so back navigation cannot return
                    // to the screens of the expired session.
                    ARouter.getInstance().build("/app/login")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    Log.i(TAG, "已过期")
                    // Even after redirecting, the caller still gets a failure carrying the
                    // server's code and message, so it must handle the error and not assume
                    // navigation ended the flow.
                    Result.failure(ApiException(response.errMessage, response.errCode))
                } else {
                    // Reached both for ordinary server errors and for an expired session while
                    // LoginActivity is already in front; for example, an outdated reply on the
                    // login screen gets no toast and no redirect, only this failure.
                    Log.i(TAG, "接口错误")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                }
            }
        } catch (e: Throwable) {
            // Any Throwable is caught, including errors from serializing the request body, not
            // only network failures.
            e.printStackTrace()
            Log.i(TAG, "其他错误")
            // ExceptionUtil.catchException maps the throwable to an ErrorResponse with an error
            // type and a displayable message.
            val errorResp: ErrorResponse = ExceptionUtil.catchException(e)
            // An alert needs a current activity, and UNKNOWN_ERROR is never alerted, so those
            // failures reach the caller with no message shown to the user.
            if (AppManager.getAppManager()?.currentActivity() != null && errorResp.errorType != ErrorType.UNKNOWN_ERROR){
                // When the mapped message is null, the alert falls back to the fixed text "访问异常".
                KtHelper.alert(AppManager.getAppManager()?.currentActivity(), errorResp.message ?: "访问异常")
            }
            // The original throwable is not kept: callers receive a plain Exception holding only
            // the mapped message, which may be null, and no error code as ApiException would
            // carry.
            Result.failure(Exception(errorResp.message))
        }
    }

    /**
     *获取房间信息
     */
    suspend fun roomRead(roomID: String): Flow<ApiResult<RoomDetailBean>> = videoRequest {
        // Goes through videoRequest and the separate VIDEO_API_SERVICE, unlike the Result-style
        // methods, which call API_SERVICE directly.
        HTTPServer.VIDEO_API_SERVICE
            .roomRead(room_id = roomID)
    }

    /**
     * The room id is passed as the meeting code, so the same identifier looks up meeting info on
     * the main API, wrapped into a Flow by the inherited request helper.
     */
    suspend fun getUsMeetingInfo(roomID: String): Flow<ApiResult<Consult>> = request{
        HTTPServer.API_SERVICE
            .getUsMeetingInfo(videoMeetingCode = roomID)
    }

    /**
     * 查询协助会诊分页
     */
    suspend fun queryAssistConsultPage(request: ConsultHelpRequest): Result<BaseResp<ConsultBean>> {
        // Same flow as queryConsultReceive, including the expired-session redirect and the alert
        // on thrown errors.
        return try {
            // The ConsultHelpRequest is serialized into the body of the assist-consult paging
            // endpoint.
            val response = HTTPServer.API_SERVICE.queryAssistConsultPage(HTTPServer.toRequestBody(request))
            if (response.isSuccess()) {
                Result.success(
                    BaseResp(
                        response.errCode,
                        response.errMessage,
                        response.data,
                        response.total
                    )
                )
            } else {
                // 判断token是否过期
                if (response.isOutDate() && AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName != "LoginActivity") {
                    LogUtils.i("当前activity:${AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName}")
                    KtHelper.toast(response.errMessage)
                    ARouter.getInstance().build("/app/login")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    Log.i(TAG, "已过期")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                } else {
                    Log.i(TAG, "接口错误")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.i(TAG, "其他错误")
            val errorResp: ErrorResponse = ExceptionUtil.catchException(e)
            if (AppManager.getAppManager()?.currentActivity() != null && errorResp.errorType != ErrorType.UNKNOWN_ERROR){
                KtHelper.alert(AppManager.getAppManager()?.currentActivity(), errorResp.message ?: "访问异常")
            }
            Result.failure(Exception(errorResp.message))
        }
    }

    /**
     * 视频录制查询
     *
     * @return Result<BaseResp<Page<Consult>>>
     */
    suspend fun getVideoRecordPage(currentPage: Int, beginDate: String, endDate: String, search: String? = null)
      : Result<BaseResp<Page<Consult>>> {
        // beginDate and endDate bound the meeting start time; a null search leaves patientName
        // unset. Error handling matches queryConsultReceive.
        return try {
            // Unlike the body-based queries, the filters go to the service as separate named
            // arguments, not as one serialized request object.
            val response = HTTPServer.API_SERVICE
                .getVideoRecordPage(currentPage = currentPage, beginDate = beginDate, endDate = endDate, patientName = search)
            if (response.isSuccess()) {
                Result.success(BaseResp(response.errCode, response.errMessage, response.data, response.total))
            } else {
                // 判断token是否过期
                if (response.isOutDate() && AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName != "LoginActivity") {
                    LogUtils.i("当前activity:${AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName}")
                    KtHelper.toast(response.errMessage)
                    ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    Log.i(TAG, "已过期")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                } else {
                    Log.i(TAG, "接口错误")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.i(TAG, "其他错误")
            val errorResp: ErrorResponse = ExceptionUtil.catchException(e)
            if (AppManager.getAppManager()?.currentActivity() != null && errorResp.errorType != ErrorType.UNKNOWN_ERROR){
                KtHelper.alert(AppManager.getAppManager()?.currentActivity(), errorResp.message ?: "访问异常")
            }
            Result.failure(Exception(errorResp.message))
        }
    }

    /**
     * 查询带教视频录制查询
     *
     */
    suspend fun getTeachVideoRecordPage(queryPersonVideoDto: QueryPersonVideoDto): Result<BaseResp<Page<PersonVideoBean>>> {
        return try {
            // The DTO is serialized into a body for queryPersonPage, so this page holds
            // PersonVideoBean items, not Consult records as in getVideoRecordPage.
            val response = HTTPServer.API_SERVICE
                .queryPersonPage(requestBody = HTTPServer.toRequestBody(queryPersonVideoDto))
            if (response.isSuccess()) {
                Result.success(BaseResp(response.errCode, response.errMessage, response.data, response.total))
            } else {
                // 判断token是否过期
                if (response.isOutDate() && AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName != "LoginActivity") {
                    LogUtils.i("当前activity:${AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName}")
                    KtHelper.toast(response.errMessage)
                    ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    Log.i(TAG, "已过期")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                } else {
                    Log.i(TAG, "接口错误")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.i(TAG, "其他错误")
            val errorResp: ErrorResponse = ExceptionUtil.catchException(e)
            if (AppManager.getAppManager()?.currentActivity() != null && errorResp.errorType != ErrorType.UNKNOWN_ERROR){
                KtHelper.alert(AppManager.getAppManager()?.currentActivity(), errorResp.message ?: "访问异常")
            }
            Result.failure(Exception(errorResp.message))
        }
    }

    /**
     * 获取视频录制列表
     *
     * @return Flow<ApiResult<List<RecordFile>>>
     */
    suspend fun getVideoRecord(roomId: String, startTime: Long, endTime: Long
                              ): Flow<ApiResult<List<RecordFile>>> = videoRequest {
        // Asks the video service for the recordings of roomId; videoRequest wraps the call into a
        // Flow of ApiResult.
        HTTPServer.VIDEO_API_SERVICE
                .getRoomRecord(room_id = roomId)
    }

    /**
     * 收藏夹查询
     *
     * @return Result<BaseResp<Page<Consult>>>
     */
    suspend fun collectionQuery(currentPage: Int = 1, receiveHospitalName: String = "", applyDate: String = "")
            : Result<BaseResp<Page<Consult>>> {
        // The defaults send page 1 with an empty search text (matchParams) and apply-date filter,
        // so a call with no arguments asks for the first unfiltered page.
        return try {
            // receiveHospitalName reaches the server under the parameter name matchParams, so
            // callers passing other search text still land in that same parameter.
            val response = HTTPServer.API_SERVICE
                    .collectionQuery(currentPage = currentPage, matchParams = receiveHospitalName, applyDate = applyDate)
            if (response.isSuccess()) {
                Result.success(BaseResp(response.errCode, response.errMessage, response.data, response.total))
            } else {
                // 判断token是否过期
                if (response.isOutDate() && AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName != "LoginActivity") {
                    LogUtils.i("当前activity:${AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName}")
                    KtHelper.toast(response.errMessage)
                    ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    Log.i(TAG, "已过期")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                } else {
                    Log.i(TAG, "接口错误")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.i(TAG, "其他错误")
            val errorResp: ErrorResponse = ExceptionUtil.catchException(e)
            if (AppManager.getAppManager()?.currentActivity() != null && errorResp.errorType != ErrorType.UNKNOWN_ERROR){
                KtHelper.alert(AppManager.getAppManager()?.currentActivity(), errorResp.message ?: "访问异常")
            }
            Result.failure(Exception(errorResp.message))
        }
    }

    /**
     * 更新收藏状态
     *
     * @return Flow<ApiResult<Any>>
     */
    suspend fun updateCollectStatus(consultCollectRequest: ConsultCollectRequest): Flow<ApiResult<Any>> = request{
        // The collect request is serialized into the body, and request, called with no argument,
        // wraps the reply into a Flow.
        HTTPServer.API_SERVICE
                .updateCollectStatus(requestBody = HTTPServer.toRequestBody(consultCollectRequest))
    }

    /**
     * 更新会诊状态
     *
     * @return Flow<ApiResult<Any>>
     */
    open suspend fun updateConsultStatus(saveBackRequest: SaveBackRequest): Flow<ApiResult<Any>> = request(true){
        // This is the only call in this class that passes true to request, and the only open
        // method, so a subclass can replace how status updates are sent.
        HTTPServer.API_SERVICE
                .updateConsultStatus(params = HTTPServer.toRequestBody(saveBackRequest))
    }

    /**
     * 获取分享的链接
     *
     * @return Flow<ApiResult<ShareBean>>
     */
    suspend fun getShareUrl(shareDto: ShareDto): Flow<ApiResult<ShareBean>> = request{
        // ShareDto is serialized into the body; the ShareBean result is delivered through the Flow
        // and not through a Result.
        HTTPServer.API_SERVICE
                .getShareUrl(requestBody = HTTPServer.toRequestBody(shareDto))
    }

    /**
     * 会诊信息获取
     *
     * @return Result<BaseResp<ConsultDetail>>
     */
    suspend fun getConsultDetail(consultId: String): Result<BaseResp<ConsultDetail>> {
        return try {
            // The consult id goes as a plain argument, not a body. A success wraps one
            // ConsultDetail, and total is still copied as in the paged calls.
            val response = HTTPServer.API_SERVICE
                    .getConsultDetail(consultId = consultId)
            if (response.isSuccess()) {
                Result.success(BaseResp(response.errCode, response.errMessage, response.data, response.total))
            } else {
                // 判断token是否过期
                if (response.isOutDate() && AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName != "LoginActivity") {
                    LogUtils.i("当前activity:${AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName}")
                    KtHelper.toast(response.errMessage)
                    ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    Log.i(TAG, "已过期")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                } else {
                    Log.i(TAG, "接口错误")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.i(TAG, "其他错误")
            val errorResp: ErrorResponse = ExceptionUtil.catchException(e)
            if (AppManager.getAppManager()?.currentActivity() != null && errorResp.errorType != ErrorType.UNKNOWN_ERROR){
                KtHelper.alert(AppManager.getAppManager()?.currentActivity(), errorResp.message ?: "访问异常")
            }
            Result.failure(Exception(errorResp.message))
        }
    }

    /**
     * 检查专家客户端
     *
     * @return Result<BaseResp<Boolean>>
     */
    suspend fun checkExpertClient(): Result<BaseResp<Boolean>> {
        return try {
            // Takes no input. The Boolean in data is only meaningful after the caller has checked
            // that the Result succeeded; a failure carries no such value.
            val response = HTTPServer.API_SERVICE
                    .checkExpertClient()
            if (response.isSuccess()) {
                Result.success(BaseResp(response.errCode, response.errMessage, response.data, response.total))
            } else {
                // 判断token是否过期
                if (response.isOutDate() && AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName != "LoginActivity") {
                    LogUtils.i("当前activity:${AppManager.getAppManager()?.currentActivity()?.javaClass?.simpleName}")
                    KtHelper.toast(response.errMessage)
                    ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    Log.i(TAG, "已过期")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                } else {
                    Log.i(TAG, "接口错误")
                    Result.failure(ApiException(response.errMessage, response.errCode))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.i(TAG, "其他错误")
            val errorResp: ErrorResponse = ExceptionUtil.catchException(e)
            if (AppManager.getAppManager()?.currentActivity() != null && errorResp.errorType != ErrorType.UNKNOWN_ERROR){
                KtHelper.alert(AppManager.getAppManager()?.currentActivity(), errorResp.message ?: "访问异常")
            }
            // As in the other Result-style methods, a thrown error here never reaches the caller
            // as an exception. It appears only as this failure, with the mapped message.
            Result.failure(Exception(errorResp.message))
        }
    }

}
