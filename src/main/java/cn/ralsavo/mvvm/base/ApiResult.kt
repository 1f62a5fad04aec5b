/*
 * An API call yields either Success with its value, total and message, or Failure with a nullable
 * throwable.
 */
package cn.ralsavo.mvvm.base

sealed class ApiResult<out T> {

    data class Success<out T>(val value: T,val total:Int?=0,val msg:String?="") : ApiResult<T>()

    data class Failure(val throwable: Throwable?) : ApiResult<Nothing>()
}
