/*
 * Each helper runs its callback only when the result is its own case, passing the value or the
 * throwable; for the other case it does nothing.
 */
package cn.ralsavo.mvvm.base

inline fun <reified T> ApiResult<T>.doSuccess(success: (T) -> Unit) {
    if (this is ApiResult.Success<T>) success(value)
}

inline fun <reified T> ApiResult<T>.doFailure(failure: (Throwable?) -> Unit) {
    if (this is ApiResult.Failure) failure(throwable)
}
