/*
 * Each sensor angle is folded into one of the two Configuration constants and compared with the
 * last one reported; initOrientation seeds that last value from the current screen. The sensor
 * runs only between enable() and disable(), which come from OrientationEventListener and are
 * called by the owner.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.content.Context
import android.content.res.Configuration
import android.view.OrientationEventListener

/**
 * Tells, from the orientation sensor (read at [rate], a SensorManager delay), when the device is
 * turned between portrait and landscape; the listener gets Configuration.ORIENTATION_PORTRAIT or
 * ORIENTATION_LANDSCAPE, once per change.
 */
class ScreenOrientationDetector(private val context: Context, rate: Int) : OrientationEventListener(context, rate) {

    interface OrientationChangeListener {
        fun onOrientationChanged(screenOrientation: Int)
    }

    private var listener: OrientationChangeListener? = null
    /**
     * Starts as UNDEFINED, so without initOrientation the first usable reading always fires the
     * listener.
     */
    private var orientation = Configuration.ORIENTATION_UNDEFINED

    fun setOrientationChangeListener(listener: OrientationChangeListener?) {
        this.listener = listener
    }

    /** Starts from the orientation the screen shows now. */
    fun initOrientation() {
        orientation = context.resources.configuration.orientation
    }

    /**
     * Example: 100 gives landscape, while 45 or 130 returns and keeps the last state. -1, which is
     * reported while the device lies flat, also returns.
     */
    override fun onOrientationChanged(degrees: Int) {
        // near the axes only, so a device held at 45 degrees does not flip back and forth
        val now = when (degrees) {
            in 0..30, in 150..210, in 330..359 -> Configuration.ORIENTATION_PORTRAIT
            in 60..120, in 240..300 -> Configuration.ORIENTATION_LANDSCAPE
            else -> return
        }
        if (now != orientation) {
            orientation = now
            listener?.onOrientationChanged(now)
        }
    }
}
