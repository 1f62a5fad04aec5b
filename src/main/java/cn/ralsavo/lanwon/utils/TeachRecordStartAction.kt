/*
 * Builds a RoomBean from the microphone and camera flags in the shared Ref cells, passes it to the
 * callback and closes the dialog. When the device is offline, it only shows a toast and leaves the
 * dialog open.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.mvvm.utils.KtHelper
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref

internal class TeachRecordStartAction(
    private val context: Context,
    private val isOpenMic: Ref.BooleanRef,
    private val isCamera: Ref.BooleanRef,
    private val callback: (RoomBean) -> Unit,
    private val dialog: MaterialDialog
) : () -> Unit {
    override fun invoke() {
        if (!NetUtil.isOnline()) {
            KtHelper.simpleToast(context, "网络连接异常，请重试!")
            return
        }
        val bean = RoomBean()
        // The flags are read at click time, so they reflect the latest toggles.
        bean.isOpenMicrophone = isOpenMic.element
        bean.isOpenCamera = isCamera.element
        callback.invoke(bean)
        dialog.dismiss()

    }
}
