/*
 * Declares suspend Retrofit GET calls for the sdkapi/v2 room endpoints, each returning its payload
 * wrapped in BaseVideoResp. Every call takes an absolute @Url whose default comes from
 * SpHelper.getVideoUrl(), so Retrofit ignores the base URL set in HTTPServer for these requests.
 * Every call except getToken sends the token stored under "video_token".
 */
package cn.ralsavo.lanwon.remote

import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.bean.RecordFile
import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.mvvm.base.BaseVideoResp
import com.blankj.utilcode.util.SPUtils
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface VideoApiService {

    /**
     * 获取token
     */
    @GET
    suspend fun getToken(
       @Url url:String = SpHelper.getVideoUrl() + "sdkapi/v2/app/get_token",
        @Query("access_key") access_key:String? = SpHelper.getSdkAccessKey(),
        @Query("secret_key") secret_key:String? = SpHelper.getSdkSecretKey()
    ): BaseVideoResp<String>


    /**
     * 检查房间信息
     */
    @GET
    suspend fun roomRead(
       @Url url:String =SpHelper.getVideoUrl() + "sdkapi/v2/room/read",
        @Query("room_id") room_id:String,
        @Query("token") token : String = SPUtils.getInstance().getString("video_token")
    ): BaseVideoResp<RoomDetailBean>


    /**
     * 修改房间信息
     */
    @GET
    suspend fun roomUpdate(
        @Url url:String = SpHelper.getVideoUrl() +  "sdkapi/v2/room/update",
        @Query("room_id") room_id:String,
        @Query("user_id") user_id:String, //用户id
        @Query("token") token : String = SPUtils.getInstance().getString("video_token")
    ): BaseVideoResp<Any>
    /**
     * 修改房间主持人 修改主题的
     */
    @GET
    suspend fun roomUpdateTopic(
        @Url url:String = SpHelper.getVideoUrl() +  "sdkapi/v2/room/update",
        @Query("room_id") room_id:String,
        @Query("topic") topic:String, //会议名称
        @Query("user_id") user_id:String, //用户id
        @Query("token") token : String = SPUtils.getInstance().getString("video_token")

    ): BaseVideoResp<Any>


    /**
     * 检查参会人员信息
     */
    @GET
    suspend fun participateList(
       @Url url:String = SpHelper.getVideoUrl() + "sdkapi/v2/room/participate/list",
        @Query("room_id") room_id:String, //房间id
        @Query("token") token : String = SPUtils.getInstance().getString("video_token")
    ): BaseVideoResp<List<MeetingPeopleBean>>


    @GET
    suspend fun getRoomRecord(
        @Url url:String = SpHelper.getVideoUrl() + "sdkapi/v2/room/get_record",
        @Query("room_id") room_id:String,
        @Query("token") token : String = SPUtils.getInstance().getString("video_token")
    ): BaseVideoResp<List<RecordFile>>

    /**
     * The payload is typed Any, so callers must inspect its structure themselves.
     */
    @GET
    suspend fun getChatMessage(
        @Url url:String = SpHelper.getVideoUrl() + "sdkapi/v2/room/get_chat_message_log",
        @Query("room_id") room_id:String,
        @Query("token") token : String = SPUtils.getInstance().getString("video_token")
    ): BaseVideoResp<Any>

    /**
     * videos defaults to null and is then left out, giving "?room_id=r1&token=t".
     */
    @GET
    suspend fun startMixRecord(
        @Url url:String = SpHelper.getVideoUrl() + "sdkapi/v2/room/mix_record/start",
        @Query("room_id") room_id:String,
        @Query("token") token : String = SPUtils.getInstance().getString("video_token"),
        @Query("videos") videos : String?=null
    ): BaseVideoResp<String>

    /**
     * With only room_id given, the query is "?room_id=r1&stream_type=desktop&token=t".
     */
    @GET
    suspend fun stopMixRecord(
        @Url url:String = SpHelper.getVideoUrl() + "sdkapi/v2/room/mix_record/stop",
        @Query("room_id") room_id:String,
        @Query("stream_type") stream_type : String  = "desktop",
        @Query("token") token : String = SPUtils.getInstance().getString("video_token")
    ): BaseVideoResp<Any>

    /**
     * Like startMixRecord, this sends videos only when it is not null.
     */
    @GET
    suspend fun updateLayout(
        @Url url:String = SpHelper.getVideoUrl() + "sdkapi/v2/room/mix_record/update_layout",
        @Query("room_id") room_id:String,
        @Query("token") token : String = SPUtils.getInstance().getString("video_token"),
        @Query("videos") videos : String?=null
    ): BaseVideoResp<String>
}
