/*
 * A clickable span over one attachment link. On click it builds the full URL from the HTTPServer
 * download prefix and the entry at index. It then requests the media read permissions through
 * PermissionDialog, and the dialog's callback opens the preview route with that URL.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.utils.PermissionDialog
import com.alibaba.android.arouter.launcher.ARouter

class ConsultUrlClickableSpan : ClickableSpan {

    private val urlArray: List<String>
    private val index: Int
    private val textView: TextView

    constructor(urlArray: List<String>, index: Int, textView: TextView) {
        val urls = urlArray
        this.urlArray = urls
        this.index = index
        this.textView = textView
    }

    override fun onClick(widget: View) {
        // index must lie within urlArray, or this throws at click time; for example, index 2 with
        // a two-element list fails.
        val url = HTTPServer.DOWNLOAD_URL + urlArray[index]
        Log.e("TAG", "onClick:$url")
        val permissionArray =
            arrayOf(
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO"
            )

        PermissionDialog.showPermission(
            textView.context,
            "掌中影需要申请文件存储权限",
            " 掌中影需要申请文件存储权限以便您能正常使用读取附件资料与下载视频的功能，拒绝或取消授权不影响使用其他服务。",
            false,
            permissionArray
        ) {
            ARouter.getInstance()
                .build("/app/consult/preview")
                .withString("urlString", url)
                .navigation()

        }
    }
}
