package cn.ralsavo.lanwon.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具：列表筛选的日期（yyyy-MM-dd）与时间戳互转
 */
object DateUtil {
    /** 按 [pattern] 解析 [date] 为毫秒时间戳，如 dateToStamp("2025-05-06", "yyyy-MM-dd") */
    fun dateToStamp(date: String, pattern: String): Long =
        SimpleDateFormat(pattern, Locale.getDefault()).parse(date)!!.time

    /** 毫秒时间戳的日期，如 2025-05-06 */
    fun getYMD(time: Long): String = getDateToString(time, "yyyy-MM-dd")

    /** 今天加 [distanceDay] 天的日期，getOldDate(-30) 为 30 天前 */
    fun getOldDate(distanceDay: Int): String =
        getYMD(Calendar.getInstance().apply { add(Calendar.DATE, distanceDay) }.timeInMillis)

    /** 时间（毫秒）按 [pattern] 格式化，如视频进度用 "mm:ss" */
    fun getDateToString(time: Number, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time.toLong()))
}
