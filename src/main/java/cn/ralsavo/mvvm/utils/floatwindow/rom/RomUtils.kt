/*
 * Detects MIUI by reading a system property through reflection.
 */
package cn.ralsavo.mvvm.utils.floatwindow.rom

import android.annotation.SuppressLint

/**
 * Which vendor ROM the device runs, read from the system properties the vendors set.
 */
object RomUtils {

    /** MIUI sets ro.miui.ui.version.name (e.g. "V140"); other ROMs leave it empty. */
    fun checkIsMiuiRom(): Boolean = !getSystemProperty("ro.miui.ui.version.name").isNullOrEmpty()

    @SuppressLint("PrivateApi")
    private fun getSystemProperty(key: String): String? = try {
        // The hidden SystemProperties class is reached by reflection. Any failure gives null, and
        // null counts as not MIUI.
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String?
    } catch (e: Exception) {
        null
    }
}
