/*
 * Edit text whose right-hand compound drawable toggles password masking. A touch ending over that
 * icon flips isSelected, and setEye then sets the input type to match, so isSelected true means
 * the text is shown.
 */
package cn.ralsavo.lanwon.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

class PasswordEdittext(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {
    init {
        // Tapping the right-hand drawable toggles password visibility
        setOnTouchListener(View.OnTouchListener { v, event ->
            val drawableRight = compoundDrawables[2]
            if (event.action == MotionEvent.ACTION_UP) {
                // Same hit test as the account field: x must lie past width minus right padding
                // minus icon width.
                if (event.x > width - paddingRight - drawableRight.intrinsicWidth) {
                    setSelected(!isSelected)
                    setEye()
                }
            }
            false
        })
    }

    private fun setEye() {
        var drawableLeft: Drawable? = compoundDrawables[0]
        // Not selected, which is the initial state, means masked.
        if (!isSelected)
            // The text class is combined with the variation because a variation flag alone does
            // not set the input class.
            setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
        else
            setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)
        // Puts the cursor after the last character once the input type has changed.
        setSelection(this.length())

    }
}
