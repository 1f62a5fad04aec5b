/*
 * Drives five NumberPickers (year, month, day, hour, minute) from one binding. setPicker fills the
 * ranges and values, changing the year or month recalculates the day range, and getTime reads the
 * wheels back. Call setLunarMode and setEndDate before setPicker, because setPicker reads both. In
 * lunar mode the year wheel holds ICU's EXTENDED_YEAR minus 2637, and the month wheel holds month
 * × 2 + leap flag. setPicker, updateDays and getTime must all use the same encoding.
 */
package cn.ralsavo.lanwon.widgets

import android.icu.util.ChineseCalendar
import android.util.TypedValue
import android.view.View
import android.widget.NumberPicker
import cn.ralsavo.lanwon.databinding.LayoutWheelTimeBinding
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 年月日时分滚轮，visibleList 依次控制五列是否显示；农历模式下年月日三列为农历（闰月单列一项）
 * @property textSize 未选中项字号(sp)，selectedTextSize 选中项字号(sp)
 */
class WheelTime(
    private val binding: LayoutWheelTimeBinding,
    visibleList: BooleanArray,
    textSize: Int,
    selectedTextSize: Int
) {
    private val wheels = arrayOf(binding.year, binding.month, binding.day, binding.hour, binding.min)
    private var lunar = false
    private var endDate: Date? = null

    init {
        wheels.forEachIndexed { i, wheel ->
            wheel.visibility = if (visibleList[i]) View.VISIBLE else View.GONE
            // Keeps the picker's inner text field from taking focus, so values are picked by
            // scrolling rather than typed.
            wheel.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                // NumberPicker.setTextSize exists only from API 29. Below that, the wheels keep
                // their default size.
                wheel.textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, selectedTextSize.toFloat(), wheel.resources.displayMetrics)
            }
        }
        // A user scroll fires these listeners, but setValue does not, so setPicker calls
        // updateDays itself.
        binding.year.setOnValueChangedListener { _, _, _ -> updateDays() }
        binding.month.setOnValueChangedListener { _, _, _ -> updateDays() }
        binding.hour.minValue = 0
        binding.hour.maxValue = 23
        binding.min.minValue = 0
        binding.min.maxValue = 59
    }

    fun setLunarMode(isLunar: Boolean) {
        lunar = isLunar
    }

    fun setCyclic(cyclic: Boolean) {
        wheels.forEach { it.wrapSelectorWheel = cyclic }
    }

    fun setEndDate(date: Date) {
        endDate = date
    }

    /**
     * 以公历日期设置选中项，month 从 0 开始
     */
    fun setPicker(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        // With no end date, the current year caps the year wheel, unless the initial year is
        // later.
        val end = Calendar.getInstance().apply { time = endDate ?: Date() }
        if (lunar) {
            // The Gregorian date is built on a Calendar that keeps the current time of day, and it
            // is then converted to lunar fields.
            val c = ChineseCalendar(Calendar.getInstance().apply { set(year, month, day) }.time)
            binding.year.minValue = 1900
            // The range is set before the value, because NumberPicker clamps the value to its
            // current range.
            binding.year.maxValue = maxOf(end.get(Calendar.YEAR), year)
            binding.year.value = c.get(ChineseCalendar.EXTENDED_YEAR) - 2637
            lunarMonths()
            // For example, a leap fourth month has MONTH 3 and IS_LEAP_MONTH 1, which gives 7 and
            // shows as "闰4月". A normal fourth month gives 6 and shows as "4月".
            binding.month.value = c.get(ChineseCalendar.MONTH) * 2 + c.get(ChineseCalendar.IS_LEAP_MONTH)
            updateDays()
            // The day is set after updateDays, so its range already matches the chosen month.
            binding.day.value = c.get(ChineseCalendar.DAY_OF_MONTH)
        } else {
            binding.year.minValue = 1900
            binding.year.maxValue = maxOf(end.get(Calendar.YEAR), year)
            binding.year.value = year
            // Clears the lunar labels before shrinking the range. NumberPicker needs
            // displayedValues to cover the range whenever it changes.
            binding.month.displayedValues = null
            binding.month.minValue = 0
            binding.month.maxValue = 11
            binding.month.setFormatter { String.format(Locale.CHINA, "%d月", it + 1) }
            // Gregorian months are 0-based, and the formatter shows value + 1.
            binding.month.value = month
            updateDays()
            binding.day.value = day
        }
        binding.hour.value = hour
        binding.min.value = minute
    }

    /**
     * 选中的时间，solar 为 true 时农历模式也换算为公历；显示时分时为 yyyy-MM-dd HH:mm，否则 yyyy-MM-dd
     */
    fun getTime(solar: Boolean): String {
        val c = Calendar.getInstance()
        if (lunar && solar) {
            val lc = ChineseCalendar()
            // This reverses setPicker's encoding: the wheel value plus 2637 is the extended year,
            // value / 2 is the month and value % 2 is the leap flag.
            lc.set(ChineseCalendar.EXTENDED_YEAR, binding.year.value + 2637)
            lc.set(ChineseCalendar.MONTH, binding.month.value / 2)
            lc.set(ChineseCalendar.IS_LEAP_MONTH, binding.month.value % 2)
            lc.set(ChineseCalendar.DAY_OF_MONTH, binding.day.value)
            c.timeInMillis = lc.timeInMillis
        } else {
            // Days are kept within the month by updateDays, so the lenient Calendar does not roll
            // over.
            c.set(binding.year.value, binding.month.value, binding.day.value)
        }
        val date = if (lunar && !solar)
            // For example, month value 7 prints as month 04. The leap flag is not part of this
            // text.
            String.format(Locale.CHINA, "%d-%02d-%02d", binding.year.value, binding.month.value / 2 + 1, binding.day.value)
        else String.format(Locale.CHINA, "%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE))
        // The hour wheel's visibility decides whether the time part is appended.
        return if (binding.hour.visibility == View.VISIBLE)
            String.format(Locale.CHINA, "%s %02d:%02d", date, binding.hour.value, binding.min.value)
        else date
    }

    /** 农历月：每月两项（正常、闰月），闰月项仅当年有该闰月时可选 */
    private fun lunarMonths() {
        binding.month.minValue = 0
        binding.month.maxValue = 23
        // For example, item 0 is "1月", item 1 is "闰1月" and item 23 is "闰12月".
        binding.month.displayedValues = Array(24) { (if (it % 2 == 1) "闰" else "") + "${it / 2 + 1}月" }
    }

    private fun updateDays() {
        // The current day is kept and clamped, so changing month or year keeps the day where
        // possible. For example, the 31st moved to a 28-day month becomes 28.
        val keep = binding.day.value
        val days = if (lunar) {
            val lc = ChineseCalendar()
            lc.set(ChineseCalendar.EXTENDED_YEAR, binding.year.value + 2637)
            lc.set(ChineseCalendar.MONTH, binding.month.value / 2)
            lc.set(ChineseCalendar.IS_LEAP_MONTH, binding.month.value % 2)
            lc.set(ChineseCalendar.DAY_OF_MONTH, 1)
            // Day 1 is set first so getActualMaximum reads the chosen month, not a month the
            // leniency rolled into.
            lc.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)
        } else {
            Calendar.getInstance().apply { set(binding.year.value, binding.month.value, 1) }
                .getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        binding.day.minValue = 1
        binding.day.maxValue = days
        binding.day.value = keep.coerceIn(1, days)
    }
}
