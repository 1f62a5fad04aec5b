package cn.ralsavo.lanwon.utils

import android.net.Uri

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

object VideoUtils {

    fun getPlayUrl(playUrl: String?): String {
        val uri: Uri = Uri.parse(playUrl)
        var url = uri.getQueryParameter("url")
        LogUtils.i("下载地址:${url}")
        LogUtils.i("host:${uri.host}")
        var fixUrl = url?.replace("http://${uri.host}", SpHelper.getVideoUrl())
        // The token is always added with "&", which assumes the inner url already has a query
        // string.
        return "${fixUrl}&token=${
            SPUtils.getInstance().getString("video_token")
        }"
    }

     fun getOrginalUrl(playUrl: String?): String {
         val uri = Uri.parse(playUrl)
         var url = uri.getQueryParameter("url")
         return url ?:""
    }
}
