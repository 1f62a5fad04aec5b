/*
 * Small text helpers: null-text fallback, display names from room user names, and meeting
 * durations. getCurrentTime and compareTime share TIME_PATTERN, so a time written by one can be
 * read by the other. Each call builds its own formatter, and no state is kept between calls.
 */
package cn.ralsavo.lanwon.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Text helpers for the consult and meeting screens.
 */
object StringUtils {

    /** Format of meeting times: what getCurrentTime writes and compareTime reads. */
    private const val TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * Returns [default] when [str] is null, empty or the text "null" (what toString() gives for a
     * null value), else [str] itself.
     */
    fun dealNullString(str: String?, default: String): String {
        // Only the exact lowercase "null" is replaced; "NULL" or " null" comes back unchanged.
        return if (str.isNullOrEmpty() || str == "null") default else str
    }

    /**
     * Display name of a meeting user. Room user names are "hospital-name"; the part after the
     * first dash is the person's name (as MeetingVideoAdapter splits them). A name without a dash
     * is returned whole, null gives "".
     */
    fun getName(userName: String?): String {
        if (userName.isNullOrEmpty()) return ""
        val split = userName.split("-")
        // Only the second segment is returned: "A-B-C" gives "B", not "B-C". "A-" gives "",
        // because split keeps the empty trailing part.
        return if (split.size > 1) split[1] else userName
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    fun getCurrentTime(): String {
        return SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).format(Date())
    }

    /**
     * Time elapsed from [beginTime] ("yyyy-MM-dd HH:mm:ss") until now, as "HH:mm:ss". A null,
     * unreadable or future begin time gives "00:00:00".
     */
    fun compareTime(beginTime: String?): String {
        if (beginTime.isNullOrEmpty()) return "00:00:00"
        val begin = try {
            // A new formatter is made for every call because SimpleDateFormat keeps mutable state
            // and must not be shared across threads.
            SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).parse(beginTime)
        } catch (e: ParseException) {
            null
        } ?: return "00:00:00"
        // Hours are not wrapped at 24. For example, 3725 s gives "01:02:05" and 90000 s gives
        // "25:00:00". Locale.US keeps the digits ASCII whatever the device locale is.
        val seconds = ((System.currentTimeMillis() - begin.time) / 1000).coerceAtLeast(0)
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }
}
