/*
 * Wraps a permission request with an explanatory popup. launchPermissionRequest shows the popup
 * and then starts the request. finishPermissionRequest dismisses it. The popup field links the
 * delayed show to the current request, so a late post does nothing once that request has ended.
 */
package cn.ralsavo.mvvm.utils.permission

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import cn.ralsavo.mvvm.R
import cn.ralsavo.mvvm.databinding.MvvmPermissionDescriptionPopupBinding
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback

/**
 * Permission interceptor of PermissionDialog: while the system asks for the permissions, a popup
 * at the top of the screen says why the app needs them ([title] and [description]); it goes away
 * once the request is answered. The outcome itself reaches the callback unchanged.
 */
class PermissionInterceptor(private val title: String, private val description: String) : IPermissionInterceptor {

    /**
     * Only the latest popup is held. Setting it to null or replacing it cancels a pending show.
     */
    private var popup: PopupWindow? = null

    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String>,
        callback: OnPermissionCallback?
    ) {
        // The popup is shown first, so it is queued before the system dialog appears.
        showDescription(activity)
        super.launchPermissionRequest(activity, allPermissions, callback)
    }

    override fun finishPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String>,
        skipRequest: Boolean,
        callback: OnPermissionCallback?
    ) {
        popup?.dismiss()
        // Clearing the field makes a still-queued post see popup !== window and skip showing.
        popup = null
    }

    private fun showDescription(activity: Activity) {
        // No popup is made for a finishing activity, and popup stays as it was.
        if (activity.isFinishing || activity.isDestroyed) return
        val binding = MvvmPermissionDescriptionPopupBinding.inflate(activity.layoutInflater)
        binding.root.setBackgroundResource(R.drawable.mvvm_permission_popup_bg)
        val padding = activity.resources.getDimensionPixelSize(R.dimen.mvvm_permission_popup_padding)
        binding.tvPermissionDescriptionMessage.setPadding(padding, padding, padding, padding)
        binding.tvPermissionDescriptionMessage.text = "$title\n$description"
        // MATCH_PARENT spans the full screen width, and the height wraps the text.
        val window = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup = window
        // Shown once the decor view is attached (it needs a window token); skipped when the
        // request was already answered or the activity is gone by then.
        val decor = activity.window.decorView
        decor.post {
            // If a second request starts before this post runs, popup already refers to the newer
            // window, so this older one is never shown.
            if (popup === window && !activity.isFinishing && !activity.isDestroyed && decor.windowToken != null) {
                window.showAtLocation(decor, Gravity.TOP, 0, 0)
            }
        }
    }
}
