package cn.ralsavo.mvvm.base

/**
 * api异常
 */
class ApiException(val errorMessage: String?, val code: Int?= null) : Throwable(errorMessage)
