/*
 * A lazily created singleton that answers whether the app may draw overlays. It keeps only the
 * application context.
 */
package cn.ralsavo.mvvm.utils.floatwindow

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Floating-window helper: whether this app may draw over other apps (the overlay permission that
 * a window of type TYPE_APPLICATION_OVERLAY needs).
 */
class FloatWindowManager private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var instance: FloatWindowManager? = null

        fun getInstance(context: Context): FloatWindowManager {
            return instance ?: synchronized(this) {
                // Double-checked locking on @Volatile. Storing applicationContext means the first
                // caller's Activity is never retained.
                instance ?: FloatWindowManager(context.applicationContext).also { instance = it }
            }
        }
    }

    /** True when the overlay permission is granted; below Android 6 it is granted at install. */
    fun checkPermission(): Boolean {
        // Settings.canDrawOverlays only exists from API 23, so the version check must come first.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }
}
