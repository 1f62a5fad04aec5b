/*
 * Delivers the Consult from a successful result to the callback. The callback is skipped on
 * failure.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.mvvm.base.ApiResult

internal fun handleUsMeetingInfoResult(result: ApiResult<Consult>, callback: (Consult) -> Unit) {
    when (result) {
        is ApiResult.Success -> {
            val consult = result.value
            callback(consult)
        }

        is ApiResult.Failure -> {
            val throwable = result.throwable
        }
    }
}
