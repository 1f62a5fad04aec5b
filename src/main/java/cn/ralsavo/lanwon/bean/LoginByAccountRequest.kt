/*
 * Carries an account login request in which only userAccount is required; the other fields are
 * nullable or defaulted.
 */
package cn.ralsavo.lanwon.bean

import cn.ralsavo.lanwon.utils.SpHelper

/**
 * The default for deviceId calls SpHelper.getDeviceId() each time an instance is built without
 * one.
 */
data class LoginByAccountRequest(
    val userAccount: String,
    var userPassword: String ?= null,
    var verifyId: String ?= null,
    var verifyCode: String ?= null,
    var pwdType:Int ?= null,
    val systemCode: String = "video-app",
    val deviceId:String = SpHelper.getDeviceId()
)
