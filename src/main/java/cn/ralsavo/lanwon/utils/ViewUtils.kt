/*
 * Fetches an avatar over HTTP, decodes Base64 image data into bitmaps, saves decoded images to the
 * album, and pages results into a list adapter. loadHead works out an address (optionally via a
 * user lookup) and downloads the file bytes as Base64 text. It then decodes them with
 * decodeBase64ToBitmap and hands the bitmap to Glide on the main dispatcher. saveToAlbum uses the
 * same decoder before writing a JPEG. refreshAdapter replaces or appends adapter data by page
 * number and ends load-more on the last page.
 */
package cn.ralsavo.lanwon.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.remote.HTTPServer.toRequestBody
import cn.ralsavo.mvvm.utils.KtHelper.simpleToast
import cn.ralsavo.mvvm.widgets.img.transformation.RadiusTransformation
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * @desc   : View相关工具类
 */
object ViewUtils {

    /**
     * 下载头像并显示
     * @receiver ImageView
     * @param url String?
     * @param round Int
     * @param isCircle Boolean
     * @param defaultImg Int
     * @param getUserInfoFromUserid String? 不为空时先查询该用户的头像地址
     */
    fun ImageView.loadHead(
        url: String?,
        round: Int = 0,
        isCircle: Boolean = false,
        defaultImg: Int = R.mipmap.icon_default,
        getUserInfoFromUserid: String? = null
    ) {
        (context as AppCompatActivity).lifecycleScope.launch {
            // Any failure in the user lookup or the download gives null, so the view falls back to
            // defaultImg rather than the exception ending the coroutine.
            val responseBody = try {
                // The user id wins: a non-null avatarUrl from the lookup is used and url is
                // ignored; otherwise url is used, and with both null an empty address is sent.
                val head = getUserInfoFromUserid?.let {
                    HTTPServer.API_SERVICE.getUser(it).data.avatarUrl
                } ?: url ?: ""
                HTTPServer.API_SERVICE.downloadAvatar(
                    requestBody = FileUrl(head).toRequestBody()
                )
            } catch (e: Exception) {
                null
            }
            val fileBytes = responseBody?.data?.fileBytes
            // The request options and the Glide load are built on the main dispatcher.
            withContext(Dispatchers.Main) {
                // 头像设置圆形
                val options = RequestOptions()
                    .placeholder(defaultImg)
                    .error(defaultImg)

                // Circle takes precedence: isCircle = true with round = 8 gives a circle crop,
                // while isCircle = false with round = 0 adds no transform.
                when {
                    isCircle -> options.transform(CircleCrop())
                    round > 0 -> options.transform(RadiusTransformation(this@loadHead.context, round)) // 尺寸
                }

                // A null bitmap, from a failed download or missing bytes, shows defaultImg, which
                // is set as both placeholder and error image.
                Glide.with(this@loadHead.context)
                    .load(decodeBase64ToBitmap(fileBytes))
                    .apply(options)
                    .into(this@loadHead)
            }
        }
    }


    /**
     * 转换成bitmap并保存到相册中
     * @param activity Activity
     * @param input String
     * @param callback Function1<File, Unit>
     */
    fun saveToAlbum(activity: Activity, input: String, callback: (File) -> Unit) {
        // A failed decode gives a null bitmap and the failure toast; callback runs only after the
        // saved file is confirmed to exist.
        val bitmap = decodeBase64ToBitmap(input)
        // 保存bitmap
        if (bitmap != null) {
            val file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG)
            if (file != null && FileUtils.isFileExists(file)) {
                simpleToast(activity, "保存至相册成功")
                callback(file)
            } else {
                simpleToast(activity, "保存至相册失败")
            }
        } else {
            simpleToast(activity, "保存至相册失败")
        }
    }


    /**
     * base64 -> Bitmap
     * @param input String?
     * @return Bitmap?
     */
    fun decodeBase64ToBitmap(input: String?): Bitmap? {
        // Only whether input is null is logged, not its content.
        Timber.i("input:" + (input == null))
        // Everything up to and including "base64," is dropped, so data-URI strings and bare Base64
        // both decode; with no marker, substringAfter returns the whole string. Base64.decode
        // throws on malformed text, and BitmapFactory returns null for bytes that are not an
        // image.
        return if (input == null) null
        else Base64.decode(input.substringAfter("base64,"), Base64.DEFAULT).let { decodedByteArray ->
            BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.size)
        }
    }


    /**
     * 刷新列表.
     * @receiver BaseQuickAdapter<T, VH>
     * @param page Page<T>
     */
    fun <T, VH : BaseViewHolder> BaseQuickAdapter<T, VH>.refreshAdapter(page: Page<T>) {
        // Page 1 replaces the list; any other page appends to it.
        if (page.currentPage == 1) {
            setNewInstance(page.data.toMutableList())
            // An empty first page shows the empty layout and stops further loading.
            if (page.data.isEmpty()) {
                setEmptyView(R.layout.item_consult_empty)
                loadMoreModule.loadMoreEnd()
            }
        } else {
            addData(page.data)
        }
        // This is checked after both branches: currentPage 3 of pageSum 3 ends loading, while 2 of
        // 3 completes this load so the next page can be requested.
        if (page.currentPage == page.pageSum) loadMoreModule.loadMoreEnd()
        else loadMoreModule.loadMoreComplete()
    }

}
