/*
 * Maps raw device rotation to a requested screen orientation and a matching camera orientation
 * offset on the activity's video. Each branch returns once it has set both, and readings outside
 * the bands change nothing.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

class MeetingOrientationListener(
    private val activity: ConsultMeetingActivity
) : OrientationEventListener(activity) {

    override fun onOrientationChanged(orientation: Int) {
        // Unknown readings are skipped, so a missing angle never falls into a band.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return
        }
        // Each band is a narrow window around 0, 90, 180 or 270 degrees. Angles between bands,
        // such as 45 or 135, keep the last orientation and offset.
        if ((orientation > 350) || (orientation < 10)) {
            //设置竖屏
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            activity.manager.mVideo?.setCameraOrientationOffset(0)
            return
        }
        // ***** 3. 横屏逻辑，朝左边横屏
        if (orientation > 80 && orientation < 100) {
            //设置横屏
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            // For example, 95 falls in 81..99, so the screen turns reverse landscape and the
            // camera offset becomes 270.
            activity.manager.mVideo?.setCameraOrientationOffset(270)
            return
        }
        // ***** 4. 反向竖屏逻辑
        if (orientation > 170 && orientation < 190) {
            //保持竖屏，摄像头旋转180度
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // When the device is held upside down the screen stays portrait, and only the camera
            // offset changes to 180.
            activity.manager.mVideo?.setCameraOrientationOffset(180)
            return
        }
        // ***** 5. 朝右边横屏
        if (orientation > 260 && orientation < 280) {
            //设置横屏，Home向右
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            activity.manager.mVideo?.setCameraOrientationOffset(90)
            return
        }
    }
}
