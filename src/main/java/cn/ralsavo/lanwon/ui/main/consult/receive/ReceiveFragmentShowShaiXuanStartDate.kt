/*
 * Stores the picked day in fragment.startTime and shows it. No ordering check runs here; only the
 * end-date pick compares the two dates.
 */
package cn.ralsavo.lanwon.ui.main.consult.receive

import android.graphics.Color
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Date picker callback for the filter's start date; the boolean argument is unused.
 */
internal class ReceiveFragmentShowShaiXuanStartDate(private val fragment: ReceiveFragment, private val startTimeTv: Ref.ObjectRef<TextView>) : Function2<Date, Boolean, Unit> {
    override fun invoke(date: Date, p2: Boolean) {
        // This is the same day-only format the end-date check uses to parse startTime.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        fragment.startTime = sdf.format(date)
        // Text turns black once a date is chosen.
        startTimeTv.element.text = fragment.startTime
        startTimeTv.element
            .setTextColor(Color.parseColor("#000000"))
    }

}
