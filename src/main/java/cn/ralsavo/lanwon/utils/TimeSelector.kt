/*
 * Shows DialogUtils.periods as a list and maps the chosen row to its minute value in
 * DialogUtils.periodsValue. The two arrays are matched by index.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context

/**
 * Picker for the share link's validity period, from DialogUtils.periods.
 */
class TimeSelector {
    /**
     * index is the row selected when the list opens (-1 for none); callback gets the chosen
     * period in minutes.
     */
    fun showDialog(context: Context, index: Int, callback: (Int) -> Unit) {
        DialogUtils.showListDialog(context, index, DialogUtils.periods.toList()) { position ->
            if (position in DialogUtils.periodsValue.indices) {
                callback(DialogUtils.periodsValue[position])
            }
        }
    }
}
