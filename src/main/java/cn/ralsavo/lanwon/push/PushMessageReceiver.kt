/*
 * Handles JPush callbacks for the app. When a notification arrives, it posts two refresh events on
 * LiveEventBus, then showFloat builds and shows a local notification that opens a consult or
 * notice detail screen, and removes it after a short timer. When a notification is opened, the
 * same extras payload is parsed and ARouter navigates to the matching route. Tag, alias and
 * mobile-number results go to TagAliasOperatorHelper, and the remaining callbacks only log. Every
 * call to showFloat shares the disposable field, which the timer subscription writes and its own
 * callback reads.
 */
package cn.ralsavo.lanwon.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.MsgBean
import cn.ralsavo.lanwon.bean.NoticeBean
import cn.ralsavo.lanwon.ui.main.consult.detail.ConsultDetailActivity
import cn.ralsavo.lanwon.ui.main.msg.detail.MsgDetailActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.concurrent.TimeUnit

class PushMessageReceiver : JPushMessageReceiver() {

    /**
     * Set by doOnSubscribe in showFloat and disposed when the timer reaches its second tick. Every
     * call shares this one field, so it holds the most recently started timer.
     */
    var disposable: Disposable? = null
    val msg = "cn.ralsavo.lanwon"

    companion object {
        /**
         * 应用日志标签
         */
        private const val TAG = "PushMessageReceiver"
    }

    /**
     * 自定义消息到达回调
     *
     * @param context       上下文
     * @param customMessage 自定义消息
     */
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        // Custom messages are only logged and never shown to the user.
        Log.e(
            TAG, "[onMessage] " + customMessage
        )
    }

    /**
     * 通知被打开回调
     *
     * @param context 上下文
     * @param message 通知消息
     */
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.e(
            TAG, "[onNotifyMessageOpened] " + message
        )
        // Any parse or navigation exception, such as null or malformed extras, is caught and
        // ignored, so the tap then has no effect beyond the log line.
        try {
            val gson = Gson()
            val pt = gson.fromJson<Map<*, *>>(
                message.notificationExtras,
                Map::class.java
            )
            // Same payload layout as in showFloat. The text "consultId" marks a consult, whose
            // detail opens, and anything else is treated as a notice.
            val extras = pt["extras"].toString()
            if (extras.contains("consultId")) {//咨询
                val msgBean = gson.fromJson(extras, MsgBean::class.java)
                // Only consultId comes from the payload. Every other constructor argument is
                // empty, zero or false.
                ARouter.getInstance().build("/app/consult/detail").withSerializable("data", Consult(
                    "", "", "", "", 0, msgBean.consultId, "", "", "", "", 0, "", "", "", 0, 0, "", "", "", "",
                    "", 0, "", "", "", "", "", 0, "", "", "", "", "", "", "", "", "", false, "", "", "", ""
                )).navigation()
            } else {//通知
                val noticeBean = gson.fromJson(
                    extras,
                    NoticeBean::class.java
                )
                // Levels "2" and "3" open the same route with the notice re-serialized to JSON.
                // Any other level, or a null level, navigates nowhere.
                when (noticeBean.noticeLevel) {
                    "2" -> ARouter.getInstance().build("/app/notify/detail").withBoolean(
                        "isNotice",
                        true
                    )
                        .withString("notice", gson.toJson(noticeBean)).navigation()
                    "3" -> ARouter.getInstance().build("/app/notify/detail").withBoolean(
                        "isNotice",
                        true
                    )
                        .withString("notice", gson.toJson(noticeBean)).navigation()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 通知到达回调
     *
     * @param context 上下文
     * @param message 通知消息
     */
    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        Log.e(
            TAG,
            "[onNotifyMessageArrived] $message"
        )
        // Both refresh events are posted before the notification is built, so listeners update
        // even if showFloat throws.
        LiveEventBus.get<Boolean>("refreshMsgCount").post(true)
        LiveEventBus.get<Boolean>("EVENT_MESSAGE_REFRESH").post(true)
        showFloat(message, context)
    }

    /**
     * 通知被清理回调
     *
     * @param context 上下文
     * @param message 通知消息
     */
    override fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {
        Log.e(
            TAG, "[onNotifyMessageDismiss] " + message
        )
    }

    /**
     * 注册成功回调
     *
     * @param context            上下文
     * @param registrationId 注册id
     */
    override fun onRegister(context: Context, registrationId: String) {
        Log.e(TAG, "[onRegister] $registrationId")
        // The broadcast has a fixed action and carries no extras, so the registration id reaches
        // only the log.
        context.sendBroadcast(Intent("com.jiguang.demo.register"))
    }

    /**
     * 连接到达回调
     *
     * @param context     上下文
     * @param isConnected 是否连接
     */
    override fun onConnected(context: Context, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        Log.e(TAG, "[onCommandResult] $cmdMessage")
    }

    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        // Results are passed to TagAliasOperatorHelper as well as the base class. The alias
        // callback calls super first and the other callbacks call it last.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage)
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }

    /**
     * Builds a high-priority notification from the message's title, content and extras, shows it
     * with id 1, and cancels it about two seconds later through an Rx interval.
     */
    private fun showFloat(message: NotificationMessage, context: Context) {
        var pushIntent: Intent
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // ConsultDetailActivity is the default target. It stays the target with no extras when the
        // payload is not a consult and its notice level is neither "2" nor "3".
        pushIntent =
            Intent(context, ConsultDetailActivity::class.java)
        val gson = Gson()
        val pt = gson.fromJson<Map<*, *>>(
            message
                .notificationExtras,
            Map::class.java
        )
        // Example: if notificationExtras is null, pt is null and extras becomes the text "null".
        // That has no "consultId", and fromJson("null") returns null, so noticeBean is null and
        // the default intent is kept.
        val extras = pt?.get("extras").toString()
        if (extras.contains("consultId")) { //咨询
            val msgBean = gson.fromJson(extras, MsgBean::class.java)
            pushIntent.putExtra("data", Consult(
                "", "", "", "", 0, msgBean.consultId, "", "", "", "", 0, "", "", "", 0, 0, "", "", "", "", "",
                0, "", "", "", "", "", 0, "", "", "", "", "", "", "", "", "", false, "", "", "", ""
            ))
        } else { //通知
            val noticeBean = gson.fromJson(
                extras,
                NoticeBean::class.java
            )
            when (noticeBean?.noticeLevel) {
                "2" -> {
                    pushIntent = Intent(context, MsgDetailActivity::class.java)
                    pushIntent.putExtra("isNotice", true)
                    pushIntent.putExtra("notice", gson.toJson(noticeBean))
                }
                "3" -> {
                    pushIntent = Intent(context, MsgDetailActivity::class.java)
                    pushIntent.putExtra("isNotice", true)
                    pushIntent.putExtra("notice", gson.toJson(noticeBean))
                }
            }
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification,
        // so the newest extras replace those of any earlier one.
        val contentIntent = PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notification: Notification
        // API 26 and later need a channel before notifying. The channel is created again on each
        // call with the same id. The second setDefaults call replaces the first, so DEFAULT_ALL is
        // the value that applies.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel("普通", "普通", NotificationManager.IMPORTANCE_HIGH)
            channel.setShowBadge(true) //显示logo
            channel.enableLights(true) //设置指示灯
            manager.createNotificationChannel(channel)
            notification = NotificationCompat.Builder(context, "普通")
                .setContentTitle(message.notificationTitle)  //标题
                .setContentText(message.notificationContent)  //内容
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_logo)
                .setDefaults(Notification.FLAG_INSISTENT) //动效：LED灯
                .setPriority(4)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL) //设置默认的三色灯与振动器
                .setContentIntent(contentIntent)
                .setLargeIcon(
                    BitmapFactory.decodeResource(context.resources, R.mipmap.ic_logo)
                ) //设置大图标
                .build()
        } else {
            // Below API 26 the channel id passed to the builder is not used by the platform, and
            // priority controls how prominently the notification appears.
            notification = NotificationCompat.Builder(context, "普通")
                .setContentTitle(message.notificationTitle)  //标题
                .setContentText(message.notificationContent)  //内容
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_logo)
                .setDefaults(Notification.DEFAULT_SOUND) //动效：铃声
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_SOUND) //默认铃声
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setLargeIcon(
                    BitmapFactory.decodeResource(context.resources, R.mipmap.ic_logo)
                ) //设置大图标
                .build()
        }
        // The fixed id 1 means a new notification replaces the one still showing instead of adding
        // another.
        manager.notify(1, notification)
        // 两秒后撤掉悬浮通知并停止计时
        var i = 0
        // Ticks come at 0 s, 2 s, 4 s and so on. The counter becomes 1 at 0 s and 2 at 2 s, so the
        // cancel runs about two seconds after notify.
        val ter = Observable.interval(0, 2, TimeUnit.SECONDS)
        val subscribe = ter.doOnSubscribe { disposable = it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The returned Disposable is not kept. The timer is stopped only through the disposable
        // field.
        subscribe.subscribe { l ->
            i++
            if (i == 2) {
                manager.cancel(1)
                disposable?.dispose()
                i = 0
            }
        }
    }

    /**
     * Clicks on notification action buttons are accepted and ignored.
     */
    override fun onMultiActionClicked(context: Context, intent: Intent) {
    }
}
