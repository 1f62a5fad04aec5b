/*
 * request subscribes to requestEach, which emits one Permission per name. Each one is sorted into
 * one of three outcomes after a general onRequestCallback.
 */
package cn.ralsavo.lanwon.utils

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Runtime permissions through RxPermissions: permissionHelper(activity).request(callback, …)
 * reports each permission to callback once the user has answered. The activity must be a
 * FragmentActivity.
 */
class RequestPermissions private constructor(private val rxPermissions: RxPermissions) {

    interface PermissionRequestCallback {
        fun onRequestCallback(permission: Permission)
        fun onGranted(permission: String)
        /** Refused this time; a later request can still prompt. */
        fun onRefused(permission: String)
        /** Refused for good: only the system settings can grant it now. */
        fun onNoLongerAsk(permission: String)
    }

    fun request(callback: PermissionRequestCallback, vararg permissions: String) {
        rxPermissions.requestEach(*permissions).subscribe { permission ->
            callback.onRequestCallback(permission)
            // onRequestCallback has already run by this point. Granted is checked first, then a
            // refusal that still allows a rationale, and anything else counts as never ask again.
            when {
                permission.granted -> callback.onGranted(permission.name)
                permission.shouldShowRequestPermissionRationale -> callback.onRefused(permission.name)
                else -> callback.onNoLongerAsk(permission.name)
            }
        }
    }

    companion object {
        /**
         * The cast throws ClassCastException for a plain Activity.
         */
        fun permissionHelper(activity: Activity) = RequestPermissions(RxPermissions(activity as FragmentActivity))
    }
}
