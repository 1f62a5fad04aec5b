/*
 * Every switch goes through audio(), which sets communication mode again first. isBluetoothA2dpOn
 * only reads the state and leaves the mode alone.
 */
package cn.ralsavo.lanwon.utils

import android.content.Context
import android.media.AudioManager

/**
 * Where the call's sound goes (earpiece, loudspeaker or a Bluetooth headset), set on the system
 * AudioManager in communication mode.
 */
object AudioUtils {

    private fun audio(context: Context): AudioManager =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).apply { mode = AudioManager.MODE_IN_COMMUNICATION }

    fun changeToReceiver(context: Context) = audio(context).run {
        // SCO is stopped first, so the Bluetooth link is released before the switch.
        stopBluetoothSco()
        isBluetoothScoOn = false
        isSpeakerphoneOn = false
    }

    fun changeToSpeaker(context: Context) = audio(context).run {
        stopBluetoothSco()
        isBluetoothScoOn = false
        isSpeakerphoneOn = true
    }

    fun changeToHeadset(context: Context) = audio(context).run {
        isSpeakerphoneOn = false
        // The speaker is turned off first, and the SCO link is started before its flag is set.
        startBluetoothSco()
        isBluetoothScoOn = true
    }

    fun isBluetoothA2dpOn(context: Context): Boolean =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isBluetoothA2dpOn
}
