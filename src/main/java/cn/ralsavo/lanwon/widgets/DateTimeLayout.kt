/*
 * Compound view that inflates the wheel-time layout into itself and drives a WheelTime over that
 * binding. setDate must be called before wheel is read, since wheel is lateinit and only created
 * there. Each call builds a new WheelTime, applies lunar mode, non-cyclic scrolling and an
 * optional end date, then selects the given date or the current time.
 */
package cn.ralsavo.lanwon.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import cn.ralsavo.lanwon.databinding.LayoutWheelTimeBinding
import java.util.Calendar
import java.util.Date

/**
 * 时间布局
 * @property wheel WheelTime
 * @property binding LayoutWheelTimeBinding
 */
class DateTimeLayout @JvmOverloads constructor(context: Context, attrs :AttributeSet? = null) :
        LinearLayoutCompat(context, attrs) {
    
    lateinit var wheel: WheelTime
    /**
     * Inflated with attachToParent true, so the wheel views are children of this layout from
     * construction.
     */
    val binding = LayoutWheelTimeBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * visibleList defaults to five flags with the first three true. It is passed unchanged to
     * WheelTime.
     */
    fun setDate(date: Date? = null, endDate: Date? = null, visibleList: BooleanArray = booleanArrayOf(true, true,
            true, false, false), isLunar: Boolean = false) {
        wheel = WheelTime(binding, visibleList, 17, 20)

        wheel.setLunarMode(isLunar)

        wheel.setCyclic(false)

        // With no end date, setEndDate is skipped and WheelTime keeps whatever range it starts
        // with.
        if (endDate != null) {
            wheel.setEndDate(endDate)
        }

        setTime(date)
    }

    /**
     * 设置当前时间
     */
    private fun setTime(date: Date? = null) {
        val calendar = Calendar.getInstance()
        val year: Int
        val month: Int
        val day: Int
        val hour: Int
        val minute: Int
        // Both branches read the same fields; only the source time differs.
        if (date == null) {
            // 没有设置默认选中当前时间
            calendar.timeInMillis = System.currentTimeMillis()
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DATE)
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)

        } else {
            calendar.time = date
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DATE)
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
        }
        // month is Calendar's zero-based value (March gives 2) and is passed to setPicker
        // unchanged.
        wheel.setPicker(year, month, day, hour, minute)
    }
}
