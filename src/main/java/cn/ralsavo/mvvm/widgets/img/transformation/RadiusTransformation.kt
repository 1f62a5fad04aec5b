/*
 * A Glide transformation that rounds corners by a radius in dp.
 */
package cn.ralsavo.mvvm.widgets.img.transformation

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 圆角图片，radius 单位 dp
 */
class RadiusTransformation(context: Context, private val radius: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, SizeUtils.dp2px(radius.toFloat()))

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the key, so images with different radii are cached separately. For
        // example, radius 8 adds "8" after the class name.
        messageDigest.update("${javaClass.name}$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is RadiusTransformation && other.radius == radius

    /**
     * Equal instances have equal radii, so their hashes match, as equals requires.
     */
    override fun hashCode() = javaClass.name.hashCode() + radius
}
