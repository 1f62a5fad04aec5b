/*
 * Runs a foreground service that keeps a WebSocket open to the teach endpoint for the logged-in
 * user and reconnects on every start command. onCreate creates a silent low-importance channel,
 * enters the foreground and registers an event-bus observer. onStartCommand calls initWebsocket,
 * which rewrites the host in serverUri and opens a socket with a fresh EchoWebSocketListener. That
 * listener decodes incoming messages and posts them under "teach_message". It also keeps the
 * client init message and from then on sends a keep-alive every five seconds on its own timer,
 * while onDestroy closes the socket and removes the observer.
 */
package cn.ralsavo.lanwon.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer

import cn.ralsavo.lanwon.bean.teach.ClientInitTeachMessage
import cn.ralsavo.lanwon.bean.teach.TeachClinetKeepLive
import cn.ralsavo.lanwon.bean.teach.TeachMessage
import cn.ralsavo.lanwon.bean.teach.TeachMessageEvent
import cn.ralsavo.lanwon.utils.MessageAdapterFactory
import cn.ralsavo.lanwon.utils.SpHelper

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.Timer
import java.util.TimerTask

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class TeachService : Service() {

    private var notificationManager: NotificationManager? = null

    private var webSocket : WebSocket? = null


    private val client: OkHttpClient = OkHttpClient()
    var account: String=""
    var password: String=""
    private val CHANNEL_ID = "超声示教服务"

    /**  服务地址  */
    var serverUri = "wss://teach.example:4433/ws/consult-us/teachWebsocket/"


    /**
     * Ignores every event; it is registered forever in onCreate and onDestroy removes this same
     * instance.
     */
    var observer = Observer<TeachMessageEvent> { }


    private fun keepAliveTrick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setOngoing(true)
                .setContentTitle("")
                .setSound(null)
                .setContentText("")
                .build()
            startForeground(1, notification)
        } else {
            startForeground(1, Notification())
        }
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_ID, NotificationManager.IMPORTANCE_LOW
            )
            channel.setSound(null, null);
            notificationManager?.createNotificationChannel(channel)
        }
        keepAliveTrick()

        LiveEventBus
            .config()
            .lifecycleObserverAlwaysActive(true)
            .autoClear(false)


        LiveEventBus.get("pushMessage", TeachMessageEvent::class.java)
            .observeForever(observer)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Runs on every start, so each start request replaces the current connection.
        initWebsocket()

        // 1 is START_STICKY; because the intent is not read, a restart with a null intent still
        // reconnects.
        return 1
    }

    private fun initWebsocket() {
        val hostname = serverUri.substringAfterLast("wss://", "/")
        var httpHost = SpHelper.getHttpHostAndPort();
        LogUtils.i("hostname:" + hostname + " httpHost:" + httpHost)
        val hostPort = hostname.substringBefore("/")

        if (!serverUri.contains(httpHost)) {
            // serverUri is changed in place, so later calls already contain httpHost and keep it.
            serverUri = serverUri.replace(hostPort, httpHost, true)
        }

        // The URL is serverUri followed directly by the login token, with no meeting code.
        val url = serverUri + SPUtils.getInstance().getString("login_token")
        LogUtils.i("hostname2:" + serverUri)


        val request: Request = Request.Builder().url(url).build()




        // A new listener for each connection, so the init message and keep-alive timer start fresh
        // each time.
        val listener: WebSocketListener = EchoWebSocketListener()
        webSocket?.cancel()
        webSocket = client.newWebSocket(request, listener)

    }



    /**
     * Nested rather than inner, so it cannot reach the service's fields and sends keep-alives on
     * the socket passed to its callbacks.
     */
    class EchoWebSocketListener : WebSocketListener() {
        var gson: Gson? = null
        var teachInitMessage: ClientInitTeachMessage? = null;
        /**
         * Each listener owns its Timer; once it is cancelled in onClosing or onFailure it cannot
         * be scheduled again.
         */
        private val timer: Timer = Timer()

        override fun onOpen(webSocket: WebSocket, response: Response?) {
            gson = GsonBuilder().registerTypeAdapterFactory(MessageAdapterFactory()).create()

            // Runs immediately and then every 5000 ms, but sends only after the init message has
            // supplied originalMeetingCode and userId.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    if (teachInitMessage != null) {
                        teachInitMessage?.content?.apply {

                            webSocket.send(GsonUtils.toJson(TeachClinetKeepLive(
                                originalMeetingCode, userId
                            )))
                        }
                    }

                }
            }, 0, 5 * 1000)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            output("Receiving: $text")

            // gson is null before onOpen, and in that case null is posted.
            val message = this.gson?.fromJson(text, TeachMessage::class.java)
            if (message is ClientInitTeachMessage) {
                teachInitMessage = message
            }
            // Every decoded message is posted, whether or not it is the init message.
            LiveEventBus.get<TeachMessage?>("teach_message").post(message)

        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            output("Closing: $reason")
            timer.cancel()
        }

        override fun onFailure(webSocket: WebSocket?, t: Throwable, response: Response?) {
            output("Error: " + t.message)
            // Stops keep-alives for a socket that has failed.
            timer.cancel()
        }

        private fun output(
            s: String
        ) {
            LogUtils.i("websocket:$s")
        }

    }

    /**
     * Returns false when no socket exists; OkHttp also returns false if the socket is closing or
     * its send queue is full.
     */
    fun sendMessage(s: String): Boolean{

        return webSocket?.send(s)?: false
    }

    fun closeMessage(): Boolean{
        return webSocket?.close(1000, "")?: false
    }
    override fun onDestroy() {
        super.onDestroy()
        // Closes with code 1000; the listener's timer stops only in its own onClosing or
        // onFailure.
        closeMessage()


        LiveEventBus.get("pushMessage", TeachMessageEvent::class.java)
            .removeObserver(observer)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
