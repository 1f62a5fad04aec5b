/*
 * Slides a view in or out from one edge while fading it, then sets its visibility when the motion
 * ends. beginAnimation picks a translation by gravity, measured in multiples of the view's own
 * size. It pairs that translation with an alpha fade in an AnimationSet and runs both for 500 ms.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

object ConsultAnimManager {

    fun beginAnimation(v: View?, gravity: Int, isShow: Boolean = true) {
        if(v == null) return
        val animation = when(gravity) {
            // For RIGHT with isShow true, X moves from 1.0 to 0.0 of the view's width, so the view
            // enters from its right side; hiding runs the same path backwards.
            Gravity.RIGHT, Gravity.END -> TranslateAnimation(
                Animation.RELATIVE_TO_SELF, if(isShow) 1.0f else 0.0f,
                Animation.RELATIVE_TO_SELF, if(isShow) 0.0f else 1.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f
            )
            Gravity.LEFT, Gravity.START -> TranslateAnimation(
                Animation.RELATIVE_TO_SELF, if(isShow) -1.0f else 0.0f,
                Animation.RELATIVE_TO_SELF, if(isShow) 0.0f else -1.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f
            )
            // TOP shows by moving up from one height below its place, and BOTTOM shows by moving
            // down from one height above.
            Gravity.TOP -> TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, if(isShow) 1.0f else 0.0f,
                Animation.RELATIVE_TO_SELF, if(isShow) 0.0f else 1.0f
            )
            Gravity.BOTTOM -> TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, if(isShow) -1.0f else 0.0f,
                Animation.RELATIVE_TO_SELF, if(isShow) 0.0f else -1.0f,
            )
            else -> null
        }
        animation?.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // Hiding sets INVISIBLE rather than GONE, so the view keeps its layout space.
            override fun onAnimationEnd(animation: Animation?) {
                if(!isShow) {
                    v.visibility = View.INVISIBLE
                } else {
                   v.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        val set = AnimationSet(false)
        set.addAnimation(if(isShow) AlphaAnimation(0.0f, 1.0f) else AlphaAnimation(1.0f, 0.0f))
        set.addAnimation(animation)
        set.repeatMode = Animation.REVERSE
        set.duration = 500
        v.startAnimation(set)
    }

}
