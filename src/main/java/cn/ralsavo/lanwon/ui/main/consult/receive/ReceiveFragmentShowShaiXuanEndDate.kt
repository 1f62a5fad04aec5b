/*
 * Date picker callback for the filter's end date: it formats the pick, checks it against
 * fragment.startTime, and then either shows it or clears it. The boolean argument is unused.
 */
package cn.ralsavo.lanwon.ui.main.consult.receive

import android.graphics.Color
import android.widget.TextView
import cn.ralsavo.lanwon.utils.DateUtil
import cn.ralsavo.mvvm.utils.KtHelper
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

internal class ReceiveFragmentShowShaiXuanEndDate(private val fragment: ReceiveFragment, private val stopTimeTv: Ref.ObjectRef<TextView>) : Function2<Date, Boolean, Unit> {
    override fun invoke(date: Date, p2: Boolean) {
        // Dates are kept as day-only strings, e.g. 2024-03-05, so the comparison below is per day.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // Example: with start 2024-03-05, picking 2024-03-04 gives the smaller stamp, so the toast
        // shows and endTime is cleared; picking the same day passes. startTime must already hold a
        // yyyy-MM-dd date, or the parse throws.
        fragment.endTime = sdf.format(date)
        // An end date before the start is rejected, and the stored end time is cleared so the
        // filter keeps no invalid range.
        if (DateUtil.dateToStamp(fragment.endTime, "yyyy-MM-dd") < DateUtil.dateToStamp(fragment.startTime, "yyyy-MM-dd")) {
            KtHelper.toast("结束日期不能早于开始日期")
            fragment.endTime = ""
            // Returning early leaves the end-date label unchanged.
            return
        }
        stopTimeTv.element.text = fragment.endTime
        stopTimeTv.element
          .setTextColor(Color.parseColor("#000000"))
    }

}
