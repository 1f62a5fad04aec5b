/*
 * Lets a call chain check a response and then wrap it, as in resp.flatMapLoading().toResult(). The
 * check hands back the very same object, so nothing is copied.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiException
import cn.ralsavo.mvvm.base.BaseResp
import cn.ralsavo.mvvm.base.BaseVideoResp

/*
 * The steps after a hand-rolled call in ConsultMeetingRepository: a failed response is thrown as an
 * ApiException with its code and message (the caller's catch turns it into a failure), a good one
 * is handed on and wrapped as a success.
 */

fun <T> BaseResp<T>.flatMapLoading(): BaseResp<T> = if (isSuccess()) this else throw ApiException(errMessage, errCode)

/**
 * Same rule for the video service's response type.
 */
fun <T> BaseVideoResp<T>.flatMapVideoLoading(): BaseVideoResp<T> = if (isSuccess()) this else throw ApiException(errMessage, errCode)

/**
 * Never fails: any receiver, null included, becomes a success.
 */
fun <T> T.toResult(): Result<T> = Result.success(this)
