/*
 * An EditText that owns its right compound drawable and uses it as a clear button. Text changes,
 * focus changes and setEnabled all call updateClearIcon, which shows the icon only while the field
 * is focused, enabled and non-empty. onTouchEvent treats a release over the right padding as a tap
 * on that icon.
 */
package cn.ralsavo.lanwon.widgets

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import androidx.core.content.ContextCompat
import cn.ralsavo.lanwon.R

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点它清空输入。
 * 右侧的 compound drawable 由本控件管理。
 */
class SuperEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    // Nullable: TextView's constructor calls onTextChanged before this is assigned.
    private val clearDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.login_ic_edit_clear)?.apply {
            // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds
            // variant, draws with the drawable's existing bounds.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

    init {
        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.login_row_spacing) / 2
        // Runs after clearDrawable is assigned. Calls made during the super constructor returned
        // early at the null check.
        updateClearIcon()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        updateClearIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateClearIcon()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = clearDrawable
        // Only works while the icon is shown. For example, with width 400 and totalPaddingRight
        // 60, a release at x ≥ 340 clears the text.
        if (icon != null && compoundDrawables[2] === icon && event.action == MotionEvent.ACTION_UP
            && event.x >= width - totalPaddingRight
        ) {
            // Clearing fires onTextChanged, which hides the icon again.
            text?.clear()
            // Only the UP event is consumed. DOWN and MOVE still reach super, so focus and the
            // cursor still react to the touch.
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun updateClearIcon() {
        val icon = clearDrawable ?: return
        val show = isFocused && isEnabled && !text.isNullOrEmpty()
        val drawables = compoundDrawables
        val wanted = if (show) icon else null
        // The drawables are only replaced when they change, because setCompoundDrawables requests
        // a new layout.
        if (drawables[2] !== wanted) {
            setCompoundDrawables(drawables[0], drawables[1], wanted, drawables[3])
        }
    }
}
