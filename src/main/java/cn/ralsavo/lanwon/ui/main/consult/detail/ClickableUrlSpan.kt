/*
 * Makes one attachment path in a TextView clickable. A tap joins HTTPServer.DOWNLOAD_URL with that
 * path, asks for the image, video and audio read permissions through PermissionDialog, and routes
 * to the consult preview screen with the full URL.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import android.Manifest
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.utils.PermissionDialog
import com.alibaba.android.arouter.launcher.ARouter

class ClickableUrlSpan(private val urlArray: List<String>, private val index: Int, private val textView: TextView) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        // The path is looked up by index at tap time, so an index outside urlArray throws here and
        // not when the span is built.
        val url = HTTPServer.DOWNLOAD_URL + urlArray[index]
        Log.e("TAG", "onClick:${url}")
        val neededPermission:MutableList<String> = mutableListOf()
        neededPermission.add(Manifest.permission.READ_MEDIA_IMAGES)
        neededPermission.add(Manifest.permission.READ_MEDIA_VIDEO)
        neededPermission.add(Manifest.permission.READ_MEDIA_AUDIO)

        // The route to the preview is built inside the callback given to PermissionDialog, not
        // right after the call.
        PermissionDialog.showPermission(textView.context,"掌中影需要申请文件存储权限"," 掌中影需要申请文件存储权限以便您能正常使用读取附件资料与下载视频的功能，拒绝或取消授权不影响使用其他服务。",false, neededPermission.toTypedArray()){
            ARouter.getInstance().build("/app/consult/preview")
                .withString("urlString", url)
                .navigation()
        }
    }

}
