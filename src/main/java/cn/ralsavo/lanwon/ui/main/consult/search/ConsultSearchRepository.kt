/*
 * Fetches the recording files of a video room by its code from the video API, returning null
 * instead of throwing when the call fails.
 */
package cn.ralsavo.lanwon.ui.main.consult.search

import cn.ralsavo.lanwon.bean.RecordFile
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.ui.main.consult.ConsultRepository
import cn.ralsavo.mvvm.base.BaseVideoResp

import java.text.SimpleDateFormat

class ConsultSearchRepository:ConsultRepository() {
    suspend fun getRoomRecord(code: String, begin_time: String, end_time: String): BaseVideoResp<List<RecordFile>>? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var start : Long = 0
        var end : Long = 0
        try{
            // Converts the formatted time to epoch seconds; a string that does not match the
            // pattern leaves the value at 0.
            start = sdf.parse(begin_time).time / 1000
        }catch (e:Exception){
        }
        try{
            end = sdf.parse(end_time).time / 1000
        }catch (e:Exception){
        }
        return try {
            HTTPServer.VIDEO_API_SERVICE.getRoomRecord(
                room_id = code
            )
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
    }
}
