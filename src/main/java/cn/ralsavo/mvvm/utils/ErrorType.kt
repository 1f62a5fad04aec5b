/*
 * Kinds of failure an ErrorResponse can carry, so callers can branch on the cause.
 */
package cn.ralsavo.mvvm.utils

// 错误类型枚举
enum class ErrorType {
    NETWORK_ERROR,      // 网络异常
    TIMEOUT_ERROR,      // 超时异常
    SERVER_ERROR,       // 服务器异常
    RESPONSE_ERROR,     // 响应异常
    JSON_PARSE_ERROR,   // json数据解析异常
    UNKNOWN_ERROR,      // 未知异常
    API_ERROR           // 接口异常
}
