/*
 * A Glide transformation that circle-crops to the target size.
 */
package cn.ralsavo.mvvm.widgets.img.transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 圆形图片
 */
class CircleTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key depends only on the class name, so every instance shares cached results.
        messageDigest.update(javaClass.name.toByteArray())
    }

    /**
     * Any two instances are equal, which matches the shared cache key that Glide's memory cache
     * relies on.
     */
    override fun equals(other: Any?) = other is CircleTransformation

    override fun hashCode() = javaClass.name.hashCode()
}
