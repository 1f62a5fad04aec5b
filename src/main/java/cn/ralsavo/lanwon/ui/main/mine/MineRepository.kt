/*
 * Wraps three HTTPServer.API_SERVICE calls in BaseRepository.request, so each suspend method
 * returns a Flow of ApiResult: the user detail, the version dictionary list, and a paged
 * dictionary for the video link.
 */
package cn.ralsavo.lanwon.ui.main.mine

import cn.ralsavo.lanwon.bean.DictBean
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.bean.UserInfoDetail
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseRepository
import kotlinx.coroutines.flow.Flow

class MineRepository: BaseRepository() {

    suspend fun getUserInfo():Flow<ApiResult<UserInfoDetail>> {
        return request(){
            HTTPServer.API_SERVICE.getUserInfoDesc()
        }
    }

    //获取版本信息
    suspend fun getNewVersion(): Flow<ApiResult<List<DictBean>>> {
        return request(){
            HTTPServer.API_SERVICE.getNewVersion()
        }
    }

    //获取视频跳转链接
    suspend fun getVideoLink(): Flow<ApiResult<Page<DictBean>>> {
        return request(){
            HTTPServer.API_SERVICE.getVideoJumpLink()
        }
    }
}
