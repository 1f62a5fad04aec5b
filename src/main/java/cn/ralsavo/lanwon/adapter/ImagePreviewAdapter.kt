/*
 * Binds each image key of the preview list to one page whose root view is itself the ImageView.
 */
package cn.ralsavo.lanwon.adapter

import android.app.Activity
import android.widget.ImageView
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.utils.ShotsnapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Pages of the snapshot preview (ConsultCutPreviewActivity): one full picture each, loaded from the
 * server like the snapshot cells.
 */
class ImagePreviewAdapter(activity: Activity, images: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_preview, images?.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // run brings ShotsnapUtils into scope so its loadCut extension can load the key into the
        // root view; a root of any other type fails the cast.
        ShotsnapUtils.run { (holder.itemView as ImageView).loadCut(item) }
    }
}
