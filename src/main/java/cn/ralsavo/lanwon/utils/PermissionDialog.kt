/*
 * Requests runtime permissions through XXPermissions, with PermissionInterceptor showing the given
 * denied title and description, and reports the outcome by toast. The callback always runs on a
 * full grant. deniedAction decides whether it also runs on a partial grant or a denial; when it is
 * false, a permanent denial opens the permission settings page instead.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context

import cn.ralsavo.mvvm.utils.permission.PermissionInterceptor

import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

object PermissionDialog {
    fun showPermission(context: Context, deniedTitle: String, deniedDesc: String,deniedAction:Boolean,permissions: Array<out String>,callback:()->Unit = {}){
        XXPermissions.with(context)
            .permission(permissions)
            .interceptor(PermissionInterceptor(deniedTitle, deniedDesc))
            .request(object : OnPermissionCallback {
                // Guards only the failure paths, so a partial grant followed by a denial report
                // runs the callback once. The full-grant branch calls callback directly and
                // ignores this flag.
                private var callbackRun = false

                private fun runCallbackOnce() {
                    if (!callbackRun) {
                        callbackRun = true
                        callback()
                    }
                }

                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (!allGranted) {
                        ToastUtils.showShort("获取部分权限成功，但部分权限未正常授予")
                        if (deniedAction){
                            runCallbackOnce()
                        }
                        return
                    }
                    callback()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        ToastUtils.showShort("被永久拒绝授权，请手动授予权限")
                        if (deniedAction){
                            runCallbackOnce()
                        }else{
                            // Reached only when deniedAction is false; it sends the user to
                            // settings for the permanently refused permissions.
                            XXPermissions.startPermissionActivity(context,permissions)
                        }
                    }else{
                        ToastUtils.showShort("获取权限失败")
                        if (deniedAction){
                            runCallbackOnce()
                        }
                    }
                }

            })
    }
}
