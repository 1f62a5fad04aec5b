/*
 * Reads the app's label and version name from the package manager; a missing version name becomes
 * an empty string.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context

/**
 * 应用信息：名称与版本号，取自安装包信息
 */
object AppUtils {
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
