/*
 * Ignores the dialog it is given and starts DialogUtils' vibration and sound using the stored
 * context.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

internal class VibrateOnShowAction(private val context: Context) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        DialogUtils.vibrateAndSound(context)
    }
}
