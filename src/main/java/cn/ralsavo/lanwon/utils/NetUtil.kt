/*
 * Asks the utilcode NetworkUtils whether any network is connected.
 */
package cn.ralsavo.lanwon.utils

import com.blankj.utilcode.util.NetworkUtils

/**
 * 网络状态
 */
object NetUtil {
    fun isOnline(): Boolean = NetworkUtils.isConnected()
}
