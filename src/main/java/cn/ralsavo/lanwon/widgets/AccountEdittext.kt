/*
 * Edit text whose right-hand compound drawable clears the field. A touch that ends over that icon
 * flips isSelected and empties the text. The listener returns false, so the view's normal touch
 * handling still runs.
 */
package cn.ralsavo.lanwon.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

class AccountEdittext(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {
    init {
        // Tapping the right-hand drawable clears the input
        setOnTouchListener(OnTouchListener { v, event ->
            val drawableRight = compoundDrawables[2]
            if (event.action == MotionEvent.ACTION_UP) {
                // The hit zone is x past width minus right padding minus icon width. For example,
                // width 400, padding 20 and icon 40 give x above 340.
                if (event.x > width - paddingRight - drawableRight.intrinsicWidth) {
                    setSelected(!isSelected)
                    text?.clear()
                }
            }
            false
        })
    }


}
