package cn.ralsavo.mvvm.utils

/**
 * 统一错误响应模型
 * @param errorType 错误类型
 * @param errorCode 错误码：HTTP错误
 * @param message 错误信息
 */
data class ErrorResponse(val errorType: ErrorType, val errorCode: Int? = null, val message: String?)
