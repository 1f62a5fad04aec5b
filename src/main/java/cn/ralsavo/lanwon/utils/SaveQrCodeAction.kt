/*
 * Saves the QR bitmap held in a shared Ref cell to the image gallery and reports the result with a
 * toast. The bitmap is read only when the action runs, so it picks up whatever ShareInfoBinder put
 * in the cell. On Android 13 and up the image is inserted into MediaStore right away. Below that,
 * the action asks for WRITE_EXTERNAL_STORAGE through RequestPermissions and passes the same cell
 * to ShareInfoPermissionCallback, which does the insert once permission is granted.
 */
package cn.ralsavo.lanwon.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.os.Build
import cn.ralsavo.mvvm.utils.KtHelper
import com.blankj.utilcode.util.FileUtils
import kotlin.jvm.internal.Ref

/**
 * 保存二维码操作
 */
internal class SaveQrCodeAction(
    private val bitmap: Ref.ObjectRef<Bitmap>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // A null bitmap means QR generation produced nothing, so the action skips both saving and
        // the permission request.
        if (bitmap.element != null) {
            val permissions = mutableListOf<String>()
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // On the older path the context is cast to Activity, so this action needs an Activity
            // context there or the cast throws. The list is joined with commas into a single
            // string, which here holds just the one permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+ 不需要存储权限，直接保存
                permissions.clear()
                try {
                    // MediaStore's own insert (image/jpeg): ImageUtils.save2Album inserts MIME
                    // "image/*", which MediaStore refuses from Android 11 on.
                    val saveFile =
                        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap.element, "qrcode", null)
                    // Success needs a non-null result whose content exists; anything else toasts
                    // failure.
                    if (saveFile?.let { FileUtils.isFileExists(it) } == true) {
                        KtHelper.simpleToast(context, "二维码保存成功")
                    } else {
                        KtHelper.simpleToast(context, "二维码保存失败，请检查存储权限")
                    }
                } catch (e: Exception) {
                    // Any exception from the insert is caught and its message is shown in the
                    // failure toast.
                    KtHelper.simpleToast(context, "二维码保存失败: ${e.message}")
                }
            } else {
                // Android 12 及以下需要存储权限
                RequestPermissions.permissionHelper(context as Activity).request(
                    ShareInfoPermissionCallback(bitmap, context),
                    permissions.joinToString(",")
                )
            }

        } else {
            KtHelper.simpleToast(context, "二维码获取失败")
        }
    }
}
