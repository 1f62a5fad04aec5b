/*
 * Loads server-stored images into an ImageView with Glide.
 */
package cn.ralsavo.lanwon.utils

import android.widget.ImageView

import cn.ralsavo.lanwon.R

import com.bumptech.glide.Glide

object ShotsnapUtils {
    /**
     * 加载剪切
     */
    fun ImageView.loadCut(url: String, round: Int = 0, defaultImg: Int = R.drawable.bg_cut_default) {
        // The base URL is joined directly, so it needs a trailing slash; defaultImg covers both
        // loading and failure.
        Glide.with(context)
            .load(SpHelper.getHttpUrl() + "api/consult-us/api/file/download/${url}")
            .placeholder(defaultImg)
            .error(defaultImg)
            .into(this)
    }

}
