/*
 * Delivers the meeting consult from a successful result to the callback; failures return without
 * invoking it.
 */
package cn.ralsavo.lanwon.ui.main.consult

import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.mvvm.base.ApiResult

/**
 * 会议信息回调
 */
internal fun ApiResult<Consult>.handleUsMeetingInfo(callback:(Consult)->Unit) {
    when (this) {
        is ApiResult.Success -> {
            callback(value)
        }
        is ApiResult.Failure -> {
            throwable
        }
    }
}
