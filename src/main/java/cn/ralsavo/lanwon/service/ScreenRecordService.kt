/*
 * Each start command posts an ongoing, low-importance notification and enters the foreground. It
 * then hands the consent intent to MeetingManager's video object and publishes the screen through
 * its screen object, and onDestroy unpublishes it. Both objects are nullable, so with no meeting
 * open the service only shows the notification.
 */
package cn.ralsavo.lanwon.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager
import rtc.MScreen

/**
 * Foreground service that holds the screen share's MediaProjection (Android lets only such a
 * service capture the screen): the user's consent (extras "code", "data") goes to the rtc SDK,
 * which publishes this device's screen in the current room until the service stops.
 */
class ScreenRecordService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The channel id doubles as its name; creating a channel that already exists leaves it in
        // place, so every start can make this call.
        val channel = "屏幕共享"
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_LOW))
        val notification = NotificationCompat.Builder(this, channel).setContentTitle("正在共享屏幕")
            .setSmallIcon(applicationInfo.icon).setOngoing(true).build()
        // From Android Q on, the media projection type is declared with startForeground, and the
        // service is foreground before the consent reaches the SDK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(2, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(2, notification)
        }
        val manager = MeetingManager.getInstance()
        manager.mVideo?.sendScreenIntent(intent?.getParcelableExtra("data"))
        manager.mScreen?.publishedScreens(MScreen.ScreenResolution.SCREEN_720P, 15, true)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // The share ends whenever the service stops, whatever stopped it.
        MeetingManager.getInstance().mScreen?.unpublishedScreens()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
