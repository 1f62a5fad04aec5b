/*
 * Flexbox layout manager that turns any incoming layout params into
 * FlexboxLayoutManager.LayoutParams, so RecyclerView children always get the flex params type.
 */
package cn.ralsavo.lanwon.widgets

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

class MyFlexboxLayoutManager : FlexboxLayoutManager {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, flexDirection: Int) : super(context, flexDirection) {}

    constructor(context: Context, flexDirection: Int, flexWrap: Int) : super(context, flexDirection, flexWrap) {}


    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        // Each branch writes LayoutParams(lp), but the smart cast makes Kotlin pick the
        // constructor overload for that branch's type.
        return when (lp) {
            is RecyclerView.LayoutParams -> LayoutParams(lp)
            is ViewGroup.MarginLayoutParams -> LayoutParams(lp)
            else -> LayoutParams(lp)
        }
    }
}
