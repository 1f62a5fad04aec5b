/*
 * Logs the outcomes of JPush tag, tag-check, alias and mobile-number operations through one shared
 * instance, created eagerly in the companion. Every callback funnels into log, and logging is all
 * that happens with a result.
 */
package cn.ralsavo.lanwon.push

import android.content.Context
import android.util.Log

import cn.jpush.android.api.JPushMessage

/**
 * 标签、别名操作结果，记录日志（errorCode 0 为成功）
 */
class TagAliasOperatorHelper private constructor() {

    companion object {
        private const val TAG = "TagAliasOperatorHelper"
        private val instance = TagAliasOperatorHelper()
        fun getInstance() = instance
    }

    fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) = log("tag", jPushMessage)

    fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) = log("check tag", jPushMessage)

    fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) = log("alias ${jPushMessage.alias}", jPushMessage)

    fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) = log("mobile number", jPushMessage)

    /**
     * errorCode 0 logs at info level; any other code logs at error level together with the code.
     * Both lines carry the sequence that ties the result to its request.
     */
    private fun log(action: String, message: JPushMessage) {
        if (message.errorCode == 0) Log.i(TAG, "$action ok, sequence ${message.sequence}")
        else Log.e(TAG, "$action failed, sequence ${message.sequence}, errorCode ${message.errorCode}")
    }
}
