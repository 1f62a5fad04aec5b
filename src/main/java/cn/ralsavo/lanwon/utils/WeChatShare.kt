/*
 * Parses a share request from JSON and sends it to WeChat as a web-page share, either to a chat or
 * to Moments. share pulls the imgUrl value out with a regex and strips that text from the JSON. It
 * parses the rest with Gson into WxShareEntity, puts the image value back on the entity and
 * dispatches on type. The image value is treated as Base64 data, decoded to a bitmap by ViewUtils
 * and passed to WxHelper after a check that WeChat is installed.
 */
package cn.ralsavo.lanwon.utils

import android.app.Activity
import android.widget.Toast
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.wxapi.WxShareEntity
import cn.ralsavo.mvvm.utils.KtHelper.simpleToast
import com.blankj.utilcode.util.GsonUtils
import java.util.regex.Pattern
import timber.log.Timber

object WeChatShare {

    /**
     * 从json字符串中提取字段的值
     * @param json String?
     * @param fieldName String
     * @return String
     */
    fun extractFieldFromJson(json: String?, fieldName: String): String {
        return try {
            // Captures the value after the quoted field name and colon, up to the next double
            // quote. For example, {"imgUrl":"abc"} yields abc, while "n": 5} yields 5} because
            // only a quote ends the match. A missing field, or an exception such as a null json,
            // returns an empty string.
            val pattern = Pattern.compile("\"$fieldName\"\\s*:\\s*\"?([^\"]*)\"?")
            val matcher = pattern.matcher(json)

            if (matcher.find()) {
                matcher.group(1)
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 分享
     * @param activity Activity
     * @param json String
     */
    fun share(activity: Activity, json: String) {
        val imgUrl = extractFieldFromJson(json, "imgUrl")
        Timber.i("分享imgUrl$imgUrl")
        // The image value is removed before parsing so that only the other fields go through Gson;
        // it is set back on the entity after parsing.
        val jsonStr: String = json.replace(imgUrl, "")
        Timber.i("分享json$jsonStr")

        // JSON that cannot be parsed ends the share with no toast.
        val wxShareEntity: WxShareEntity? = try {
            GsonUtils.fromJson(jsonStr, WxShareEntity::class.java)
        } catch (e: Exception) {
            null
        }
        if (wxShareEntity == null) {
            return
        } else {
            // A null title, or one containing "undefined", stops the share with a retry toast.
            if (wxShareEntity.title?.contains("undefined") != false) {
                simpleToast(activity, "分享异常,请重试!")
                return
            }
        }
        wxShareEntity.imgUrl = imgUrl
        // Any type other than "wx" or "wxMoments" is ignored.
        when (wxShareEntity.type) {
            "wx" -> {
                // 微信好友
                shareWebPageToFriends(
                    activity,
                    wxShareEntity.link,
                    wxShareEntity.title,
                    wxShareEntity.desc,
                    wxShareEntity.imgUrl
                )
            }

            "wxMoments" -> {
                // 微信朋友圈
                shareWebPageToMoments(
                    activity,
                    wxShareEntity.link,
                    wxShareEntity.title,
                    wxShareEntity.desc,
                    wxShareEntity.imgUrl
                )
            }
        }
    }

    /**
     * 分享网页到微信聊天框
     * @param activity Activity
     * @param url String
     * @param title String
     * @param description String
     * @param imageUrl String
     */
    fun shareWebPageToFriends(
        activity: Activity,
        url: String,
        title: String,
        description: String,
        imageUrl: String
    ) {
        // The image string is decoded here, and a null bitmap is passed to WxHelper unchanged.
        if (WxHelper.isWXInstalled()) {
            WxHelper.shareWebPageToSession(
                url,
                title,
                description,
                ViewUtils.decodeBase64ToBitmap(imageUrl)
            )
        } else {
            Toast.makeText(activity, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 分享网页到微信朋友圈
     * @param activity Activity
     * @param url String
     * @param title String
     * @param description String
     * @param imageUrl String
     */
    fun shareWebPageToMoments(
        activity: Activity,
        url: String,
        title: String,
        description: String,
        imageUrl: String
    ) {
        // Same path as the chat share, but sent to the Moments timeline.
        if (WxHelper.isWXInstalled()) {
            WxHelper.shareWebPageToTimeline(
                url,
                title,
                description,
                ViewUtils.decodeBase64ToBitmap(imageUrl)
            )
        } else {
            Toast.makeText(activity, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show()
        }
    }

}
