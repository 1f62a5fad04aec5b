@file:JvmName("BaseVideoRespKt")

package cn.ralsavo.mvvm.base

/**
 * 网络请求状态码的返回值定义
 */
// 视频接口返回 ret：0 成功，4000 失败，4001 token 过期
val VIDEO_CODE_SUCCESS = 0
/**
 * Nothing in this class reads this constant; any code other than 0 counts as not successful.
 */
val VIDEO_CODE_FAIL = 4000
val VIDEO_CODE_OUTDATE = 4001 // token失效
