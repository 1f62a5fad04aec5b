/*
 * Wraps three remote lookups for a consultation call, room detail, meeting info and user info,
 * each returned as a Flow of ApiResult from a BaseRepository helper.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.RoomDetailBean
import cn.ralsavo.lanwon.bean.UserInfoDetail
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseRepository
import kotlinx.coroutines.flow.Flow

class ConsultCallingRepository : BaseRepository() {

    /**
     * Goes through videoRequest and VIDEO_API_SERVICE, while the other two lookups use request and
     * API_SERVICE.
     */
    suspend fun getRoomRead(roomID: String): Flow<ApiResult<RoomDetailBean>> {
        return videoRequest {
            HTTPServer.VIDEO_API_SERVICE.roomRead(room_id =roomID)
        }
    }

    suspend fun getUsMeetingInfo(roomID: String): Flow<ApiResult<Consult>> {
        return request {
            HTTPServer.API_SERVICE.getUsMeetingInfo(roomID)
        }
    }

    /**
     * Takes a user ID, not the room ID the other two lookups take.
     */
    suspend fun getUserInfo(userID: String): Flow<ApiResult<UserInfoDetail>> {
        return request {
            HTTPServer.API_SERVICE.getUser(userID)
        }
    }
}
