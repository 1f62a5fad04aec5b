/*
 * Handles the storage permission result started by SaveQrCodeAction on Android 12 and below. When
 * permission is granted, it inserts the shared QR bitmap into MediaStore. Success is shown only if
 * the returned URI can actually be opened. A refusal and a "don't ask again" refusal each show
 * their own toast.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import cn.ralsavo.mvvm.utils.KtHelper
import com.blankj.utilcode.util.FileUtils
import com.tbruyelle.rxpermissions2.Permission
import kotlin.jvm.internal.Ref

/**
 * 保存二维码权限回调
 */
internal class ShareInfoPermissionCallback(
    private val bitmap: Ref.ObjectRef<Bitmap>,
    private val context: Context
) : RequestPermissions.PermissionRequestCallback {
    /**
     * The raw Permission result is ignored; the outcome comes through the three methods below.
     */
    override fun onRequestCallback(permission: Permission) {}

    override fun onGranted(permission: String) {
        try {
            // MediaStore's own insert (image/jpeg): ImageUtils.save2Album inserts MIME "image/*",
            // which MediaStore refuses from Android 11 on.
            val saveFile = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap.element, "qrcode", null)
            // A null result or a URI with no content behind it both count as failure.
            if (saveFile != null && hasContent(saveFile)) {
                KtHelper.simpleToast(context, "二维码保存成功")
            } else {
                KtHelper.simpleToast(context, "二维码保存失败，请检查存储权限")
            }
        } catch (e: Exception) {
            KtHelper.simpleToast(context, "二维码保存失败: ${e.message}")
        }
    }

    /**
     * Opens the URI stream and closes it right away. It returns true only for a non-null stream,
     * and any exception, such as a bad URI or a missing row, gives false.
     */
    private fun hasContent(uri: String): Boolean = try {
        context.contentResolver.openInputStream(Uri.parse(uri))?.use { true } ?: false
    } catch (e: Exception) {
        false
    }

    override fun onRefused(permission: String) {
        KtHelper.simpleToast(context, "需要存储权限才能保存二维码到相册")
    }

    /**
     * The system will no longer show the dialog, so the toast sends the user to settings.
     */
    override fun onNoLongerAsk(permission: String) {
        KtHelper.simpleToast(context, "需要存储权限才能保存二维码到相册，请在设置中开启权限")
    }
}
