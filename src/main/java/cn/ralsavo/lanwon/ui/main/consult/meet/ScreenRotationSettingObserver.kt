/*
 * Registers itself in the constructor, so it is live as soon as it is built and stays live until
 * the owner calls stopObserver. onChange passes no value on, so the listener must read the setting
 * itself if it needs it.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings

/** Watches the system auto-rotate switch (Settings.System.ACCELEROMETER_ROTATION) until [stopObserver]. */
class ScreenRotationSettingObserver(handler: Handler?, private val resolver: ContentResolver) : ContentObserver(handler) {

    interface ScreenRotationSettingListener {
        fun onRotationSettingChanged()
    }

    private var listener: ScreenRotationSettingListener? = null

    init {
        // false means only this exact URI notifies, not URIs below it.
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this)
    }

    fun setSystemOrientationSettingListener(listener: ScreenRotationSettingListener?) {
        this.listener = listener
    }

    fun stopObserver() = resolver.unregisterContentObserver(this)

    override fun onChange(selfChange: Boolean) {
        listener?.onRotationSettingChanged()
    }
}
