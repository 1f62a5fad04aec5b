/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so each method describes one request.
 * Nearly every call is a suspend function that returns a BaseResp wrapper; download instead
 * returns a Call<ResponseBody> that the caller must run itself. Methods with a fixed relative path
 * resolve against the Retrofit base URL. Methods whose @Url parameter defaults to
 * SpHelper.getHttpUrl() plus a path build their address from SpHelper, and Kotlin evaluates that
 * default on each call. checkAppAuth and getVideoJumpLink use absolute addresses, so they bypass
 * both.
 */
package cn.ralsavo.lanwon.remote

import cn.ralsavo.lanwon.bean.ConfigByHost
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.ConsultBackReason
import cn.ralsavo.lanwon.bean.ConsultBean
import cn.ralsavo.lanwon.bean.ConsultDetail
import cn.ralsavo.lanwon.bean.Dept
import cn.ralsavo.lanwon.bean.DictBean
import cn.ralsavo.lanwon.bean.DictType
import cn.ralsavo.lanwon.bean.Doctor
import cn.ralsavo.lanwon.bean.ErrorRecord
import cn.ralsavo.lanwon.bean.Hospital
import cn.ralsavo.lanwon.bean.ImageCaptcha
import cn.ralsavo.lanwon.bean.LoginByAccount
import cn.ralsavo.lanwon.bean.MsgBean
import cn.ralsavo.lanwon.bean.MsgCountBean
import cn.ralsavo.lanwon.bean.NoticeBean
import cn.ralsavo.lanwon.bean.NoticeDetail
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.bean.PatientAsset
import cn.ralsavo.lanwon.bean.PatientInfo
import cn.ralsavo.lanwon.bean.ReadStatus
import cn.ralsavo.lanwon.bean.ReportDetailBean
import cn.ralsavo.lanwon.bean.UserCaeerInfo
import cn.ralsavo.lanwon.bean.UserInfo
import cn.ralsavo.lanwon.bean.UserInfoDetail
import cn.ralsavo.lanwon.bean.consult.ShareBean
import cn.ralsavo.lanwon.bean.file.FileUrlBean
import cn.ralsavo.lanwon.bean.file.OssFile
import cn.ralsavo.lanwon.bean.file.SnapshotColl
import cn.ralsavo.lanwon.bean.teach.ConsultationClinet
import cn.ralsavo.lanwon.bean.teach.PersonVideoBean
import cn.ralsavo.lanwon.bean.teach.TeachNewTeachRecord
import cn.ralsavo.lanwon.bean.teach.TeachRecordBean
import cn.ralsavo.lanwon.bean.tenant.Tenant
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.BaseResp

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    /**
     * 注册用户
     * @return BaseResp<Any>  200成功返回{}
     * */
    @POST("api/system-mgt/api/user/register")
    suspend fun register(@Body requestBody: RequestBody): BaseResp<Any>

    /**
     * 完善基本信息
     * @return BaseResp<Any>  200成功返回{}
     * */
    @POST
    suspend fun perfectInfo(@Body requestBody: RequestBody, @Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/business/app/perfectInfo"): BaseResp<Any>

    /**
     * 根据域名获取配置
     * */
    @GET("api/consult-us/config/getConfigByHostName?businessCode=consult&systemType=us&_ts=HdNoA62E")
    suspend fun getConfigByHostName(@Header("timestamp") timestamp: String? = SpHelper.getTimestamp(), @Query("hostName") hostName: String? = SpHelper.getHttpHost()): BaseResp<ConfigByHost>

    /**
     * 登录
     * */
    @POST
    suspend fun loginByAccount(@Body requestBody: RequestBody, @Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/appClient/loginByAccount"): BaseResp<LoginByAccount>

    /**
     * 获取验证码
     * */
    @POST
    suspend fun getVerifyCode(@Body requestBody: RequestBody, @Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/baseservice/sendSmsVerificationCode"): BaseResp<Any>

    /**
     * 登录
     * */
    @POST
    suspend fun doLoginBySms(@Body requestBody: RequestBody, @Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/appClient/loginBySmsCode"): BaseResp<LoginByAccount>

    /**
     * 重新登录
     * */
    @POST("api/consult-us/api/systemUser/login")
    suspend fun doLogin(@Body requestBody: RequestBody): BaseResp<String>

    /**
     * 获取会诊列表数据
     * @param applyDate 申请日期(上下两天时间日期)
     * @param matchParams 检索参数(项目号/受检者)
     * @param pageSize 每页数据量，可不传
     */
    @GET("api/consult-us/collection/query")
    suspend fun collectionQuery(@Query("currentPage") currentPage: Int? = 1, @Query("pageSize") pageSize: Int? = 10, @Query("matchParams") matchParams: String? = "", @Query("systemType") systemType: String? = "us", @Query("applyDate") applyDate: String): BaseResp<Page<Consult>>

    /**
     * 拒绝会诊
     */
    @PUT("api/consult-us/collection/updateStatus")
    suspend fun updateCollectStatus(@Body requestBody: RequestBody): BaseResp<Any>

    /**
     * 获取未读消息数量
     */
    @GET("api/system-mgt/api/navbar/count/allUnread")
    suspend fun getUnreadMsgNumber(@Query("systemType") systemType: String? = "us"): BaseResp<MsgCountBean>

    /**
     * 获取公告列表
     */
    @GET("api/system-mgt/api/navbar/listNotice")
    suspend fun getNoticeList(@Query("currentPage") currentPage: Int, @Query("pageSize") pageSize: Int, @Query("systemType") systemType: String? = "us"): BaseResp<Page<NoticeBean>>

    /**
     * 根据消息ID更新消息阅读状态
     */
    @PUT("api/system-mgt/api/navbar/read")
    suspend fun updateReadStatus(@Body requestBody: RequestBody): BaseResp<ReadStatus>

    /**
     * 获取公告信息
     */
    @GET("api/consult-us/noticeUser/getNoticeDetails")
    suspend fun getNoticeDetails(@Query("noticeId") noticeId: String): BaseResp<NoticeDetail>

    /**
     * 添加视频参与人
     */
    @POST("api/consult-us/meetingParticipate/inviteDoctor")
    suspend fun inviteDoctor(@Body users: RequestBody): BaseResp<Any>

    /**
     * 获取消息列表
     */
    @GET("api/system-mgt/api/navbar/listMsg")
    suspend fun getMsgList(@Query("currentPage") currentPage: Int = 1, @Query("pageSize") pageSize: Int = 10, @Query("systemType") systemType: String = "us"): BaseResp<Page<MsgBean>>


    /**
     * 全部已读
     */
    @POST("api/system-mgt/api/navbar/readAll")
    suspend fun readAll(@Body requestBody: RequestBody): BaseResp<String>

    /**
     * 全部消息已读
     */
    @POST("api/system-mgt/api/navbar/readAll")
    suspend fun readAllMsg(@Body requestBody: RequestBody): BaseResp<String>

    /**
     * 获取应用认证
     */
    @POST("https://consult-us.remote-service.example:90/api/system-mgt/businessApi/appClient/checkAppAuth")
    suspend fun checkAppAuth(@Body requestBody: RequestBody): BaseResp<String>

    /**
     * 获取视频跳转接口地址
     */
    @GET("https://consult-us.remote-service.example:90/api/consult-us/consultDict/query?dictType=videoJumpLink&dictValue=&currentPage=1&pageSize=10&systemType=us")
    suspend fun getVideoJumpLink(): BaseResp<Page<DictBean>>

    /**
     * 上传文件
     */
    @Multipart
    @POST("api/consult-us/api/file/upload")
    suspend fun fileUpload(@Part file: MultipartBody.Part, @Part("moduleType") module: RequestBody, @Part("systemName") name: RequestBody): BaseResp<OssFile>

    /**
     * 查询医院
     */
    @GET("api/system-mgt/api/organization/listHospital")
    suspend fun listHospital(): BaseResp<List<Hospital>>

    /**
     * 查询科室
     */
    @GET("api/system-mgt/api/organization/listDeptByOrgId")
    suspend fun listDeptByOrgId(@Query("orgId") orgId: String): BaseResp<List<Dept>>

    /**
     * 查询字典选项
     */
    @GET("api/system-mgt/api/dictInfo/querySelectList")
    suspend fun dictTypeCode(@Query("dictTypeCode") dictTypeCode: String): BaseResp<List<DictType>>

    /**
     * 下载文件OSSD到本地
     */
    @GET
    fun download(@Url fileUrl: String): Call<ResponseBody>

    /**
     * 更新密码
     */
    @PUT
    suspend fun updatePassword(@Body requestBody: RequestBody, @Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/user/updatePassword"): BaseResp<Any>

    /**
     * 下载头像
     */
    @POST
    suspend fun downloadAvatar(@Url url: String = HTTPServer.DOWNLOAD_AVATAR, @Body requestBody: RequestBody): BaseResp<FileUrlBean>

    /**
     * 更新用户信息
     */
    @PUT
    suspend fun updateSelf(@Body requestBody: RequestBody?, @Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/user/updateSelf"): BaseResp<Any>

    /**
     * 更新手机号
     */
    @PUT
    suspend fun updateSelfMobile(@Body requestBody: RequestBody, @Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/user/updateSelfMobile"): BaseResp<Any>


    /**
     * 获取用户详情（获取自己详情 更新自己个人信息 只能获取允许修改的内容字段）
     */
    @GET
    suspend fun getUserInfoDesc(@Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/user/getSelfInfo"): BaseResp<UserInfoDetail>

    /**
     * 获取其他人的信息
     */
    @GET("api/system-mgt/api/user/{userId}")
    suspend fun getUser(@Path(value = "userId") userId: String): BaseResp<UserInfoDetail>

    /**
     * 获取受检者信息
     */
    @GET("api/consult-us/patient/getPatientInfo")
    suspend fun getPatientInfo(@Query("patientId") patientId: String): BaseResp<PatientInfo>

    /**
     * 登出
     */
    @POST
    suspend fun logout(@Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/user/logout"): BaseResp<Any>


    /**
     * 验证注册信息
     */
    @POST("api/system-mgt/api/user/verifyRegisterInfo")
    suspend fun verifyRegisterInfo(@Body requestBody: RequestBody): BaseResp<Any>

    /**
     * 视频报告单接口
     */
    @GET("api/consult-us/report/getReportDetail")
    suspend fun getReportDetail(@Query("consultId") consultId: String): BaseResp<ReportDetailBean>


    /**
     * 视频报告单保存接口
     */
    @POST("api/consult-us/report/saveReport")
    suspend fun saveReport(@Body requestBody: RequestBody): BaseResp<Any>

    /**
     * 创建影像评估-视频会议
     */
    @POST
    suspend fun getShareUrl(@Body requestBody: RequestBody, @Url url: String = SpHelper.getHttpUrl() + "api/consult-us/videoMeeting/getShareUrl"): BaseResp<ShareBean>

    /**
     * 获取视频登记信息
     */
    @GET("api/consult-us/videoRecord/queryByVideoMeetingCodeAndUserId")
    suspend fun queryByVideoMeetingCodeAndUserId(@Query("videoMeetingCode") videoMeetingCode: String): BaseResp<ArrayList<ErrorRecord>>

    /**
     * 获取用户更多信息
     */
    @GET
    suspend fun getUserCareerInfo(@Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/business/app/getUserCareerInfo"): BaseResp<List<UserCaeerInfo>>

    /**
     * 查询视频登记信息
     */
    @GET("api/consult-us/videoRecord/getVideoRecordPage")
    suspend fun getVideoRecordPage(@Query("currentPage")  currentPage: Int? = 1, @Query("pageSize")  pageSize: Int = 10, @Query("meetingStartTime") beginDate: String? = "", @Query("meetingEndTime") endDate: String? = "", @Query("patientName") patientName: String? = "", @Query("systemType") systemType: String? = "us"): BaseResp<Page<Consult>>

    /**
     * 添加视频登记信息
     */
    @POST("api/consult-us/videoRecord/addRecord")
    suspend fun addRecord(@Body requestBody: RequestBody): BaseResp<Any>

    /**
     * 更新视频登记信息
     */
    @PUT("api/consult-us/videoRecord/updateRecord")
    suspend fun updateRecord(@Body requestBody: RequestBody): BaseResp<Any>

    /**
     * 获取检查附件
     */
    @GET("api/consult-us/accessory/list")
    suspend fun getAccessoryList(@Query("patientId") patientId: String): BaseResp<PatientAsset>

    /**
     * 提交检查附件
     */
    @POST("api/consult-us/accessory/add")
    suspend fun addAccessory(@Body requestBody: RequestBody): BaseResp<Any>

    /**
     * 轮询列表
     */
    @POST("api/consult-us/consult/queryAssistConsultPage")
    suspend fun queryAssistConsultPage(@Body requestBody: RequestBody): BaseResp<ConsultBean>

    /**
     * 接收列表
     */
    @POST("api/consult-us/consult/queryReceiveConsultPage")
    suspend fun queryReceiveConsultPage(@Body requestBody: RequestBody): BaseResp<ConsultBean>

    /**
     * 标记单条公告已读（type "1"）
     */
    @PUT("api/system-mgt/api/navbar/read")
    suspend fun changeStatus(@Body requestBody: RequestBody): BaseResp<ReadStatus>

    /**
     * 获取退回原因
     */
    @GET("api/consult-us/consult/getReason")
    suspend fun getReason(@Query("consultId") consultId: String): BaseResp<ConsultBackReason>

    /**
     * 切换账号登录
     */
    @GET
    suspend fun changeToken(@Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/baseservice/changeToken", @Query("tenantId") tenantId: String, @Query("systemCode") systemCode: String = "video-app"): BaseResp<LoginByAccount>

    /**
     * 获取快照
     */
    @GET("api/consult-us/accessory/querySnapshotColl")
    suspend fun querySnapshotColl(@Query("patientId") patientId: String,
                                  @Query("isSelf") isSelf: Boolean,
                                  @Query("currentPage") currentPage: Int,
                                  @Query("pageSize") pageSize: Int,
                                  @Query("systemType") systemType: String? = "us",): BaseResp<Page<SnapshotColl>>

    /**
     * 查询邀请专家
     */
    @GET("api/consult-us/consultUser/queryUsConsultInviteDoctor")
    suspend fun queryUsConsultInviteDoctor(@Query("patientId") patientId: String,
                                           @Query("videoMeetingId") videoMeetingId: String,
                                           @Query("currentPage") currentPage: Int,
                                           @Query("pageSize") pageSize: Int,
                                           @Query("systemType") systemType: String? = "us",): BaseResp<Page<Doctor>>

    /**
     * 查询获取用户信息
     */
    @GET("api/system-mgt/api/user/getUserInfo")
    suspend fun getUserInfo(): BaseResp<UserInfo>

    /**
     * 更新患者状态
     * 取消登记
     */
    @PUT("api/consult-us/consult/updateConsultStatus")
    suspend fun updateConsultStatus(@Body params: RequestBody): BaseResp<Any>

    /**
     * 获取远程医生租户列表
     */
    @GET
    suspend fun getTenantList(@Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/baseTenant/query/tenant/list"): BaseResp<List<Tenant>>

    /**
     * 发送图形验证码
     */
    @GET
    suspend fun getImageCaptcha(@Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/baseservice/genImageCaptcha"): BaseResp<ImageCaptcha>

    /**
     * 获取新版本号
     */
    @GET("api/consult-us/consultDict/queryList?dictType=updateAppPrompt&systemType=us")
    suspend fun getNewVersion(): BaseResp<List<DictBean>>

    /**
     * 更新状态
     * @return BaseResp<Any>  200成功返回{}
     * */
    @POST
    suspend fun updateStatus(@Url url: String = SpHelper.getHttpUrl() + "api/system-mgt/api/business/app/updateStatus"): BaseResp<Any>

    /**
     * 获取当前用户所属医院和远程服务信息
     * */
    @GET
    suspend fun checkExpertClient(@Url url: String = SpHelper.getHttpUrl() + "api/consult-us/teachingRule/checkExpertClient"): BaseResp<Boolean>

    /**
     * 远程教学 - 查询用户会诊列表 （转诊申请中的单据）
     * */
    @GET
    suspend fun queryConsultationList(@Url url: String = SpHelper.getHttpUrl() + "api/consult-us/teachingRule/queryConsultationList", @Query("consultationClientStatus") consultationClientStatus: Int? = null): BaseResp<List<ConsultationClinet>>

    /**
     * 远程教学 - 新增访问记录
     * */
    @POST
    suspend fun addTeachRecord(@Body requestBody: RequestBody, @Url url: String = SpHelper.getHttpUrl() + "api/consult-us/api/teachingRecord/addRecord"): BaseResp<TeachRecordBean>

    /**
     * 远程教学 - 修改指定访问记录信息
     * */
    @POST
    suspend fun updateRecordStatus(@Body requestBody: RequestBody, @Url url: String = SpHelper.getHttpUrl() + "api/consult-us/api/teachingRecord/updateRecordStatus"): BaseResp<Any>

    /**
     * 远程教学 - 通过会诊记录id查询指定会诊记录信息
     * */
    @GET
    suspend fun getRecordInfoById(@Url url: String = SpHelper.getHttpUrl() + "api/consult-us/api/teachingRecord/getRecordInfoById", @Query("teachingRecordId") teachingRecordId: String): BaseResp<TeachNewTeachRecord>

    /**
     * 远程教学 - 添加视频录像
     * */
    @POST
    suspend fun addVideoRecord(@Url url: String = SpHelper.getHttpUrl() + "api/consult-us/api/teachingVideoRecord/addRecord", @Body requestBody: RequestBody): BaseResp<Any>

    /**
     * 远程教学 - 添加视频更新
     * */
    @PUT
    suspend fun updateVideoRecord(@Url url: String = SpHelper.getHttpUrl() + "api/consult-us/api/teachingVideoRecord/updateRecord", @Body requestBody: RequestBody): BaseResp<Any>

    /**
     * 远程教学 - 查询有视频记录图像
     * */
    @GET("api/consult-us/api/teachingVideoRecord/queryByVideoMeetingCodeAndUserId")
    suspend fun queryTeachByVideoMeetingCodeAndUserId(@Query("videoMeetingCode") videoMeetingCode: String): BaseResp<ArrayList<ErrorRecord>>

    /**
     * 远程教学 - 查询个人视频列表
     * */
    @POST
    suspend fun queryPersonPage(@Url url: String = SpHelper.getHttpUrl() + "api/consult-us/api/teachingVideoRecord/queryPersonPage", @Body requestBody: RequestBody): BaseResp<Page<PersonVideoBean>>

    /**
     * 获取会诊详情信息
     * */
    @GET("api/consult-us/consult/getConsultDetail")
    suspend fun getConsultDetail(@Query("consultId") consultId: String): BaseResp<ConsultDetail>

    /**
     * 获取视频会议信息
     * */
    @GET("api/consult-us/videoMeeting/getUsMeetingInfo")
    suspend fun getUsMeetingInfo(@Query("videoMeetingCode") videoMeetingCode: String): BaseResp<Consult>
}
