/*
 * Routes audio output among the loudspeaker, a wired headset and a Bluetooth headset through one
 * lazily built instance. init records whether the speaker is on as the hands-free preference,
 * registers a receiver for headset plug, Bluetooth headset connection and SCO state broadcasts,
 * and opens a headset profile proxy when a headset is already connected. Once the proxy connects,
 * audio moves to Bluetooth SCO. When a headset leaves, the speaker state is restored from the
 * hands-free preference. uninit undoes the receiver, the proxy and the SCO state.
 */
package rtc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AudioRoute {
    private static final String TAG = "AudioRoute";

    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioMode {
    }

    /**
     * Holder class: INSTANCE is built on the first instance() call, so the constructor sees
     * whatever AVDEngine context exists at that moment.
     */
    private static class Builder {
        static final AudioRoute INSTANCE = new AudioRoute();
    }

    public static AudioRoute instance() {
        return Builder.INSTANCE;
    }

    private AudioManager audioManager;

    private BluetoothAdapter bluetoothAdapter;

    private BluetoothManager bluetoothManager;

    private BluetoothHeadset bluetoothHeadset;

    private boolean isRegisterReceiver;

    /**
     * Hands-free preference: seeded from the speaker state in init, changed by setHandFree, and
     * reapplied when a wired or Bluetooth headset disconnects.
     */
    private boolean isHandFree = false;

    private boolean autoRoute;

    private int preMode = AudioManager.MODE_NORMAL;

    /**
     * When false, init, uninit and setHandFree return at once; the other methods still act.
     */
    boolean isEnable = true;

    /**
     * Without an AVDEngine context at first use, audioManager stays null for the life of the
     * singleton. The methods that check it then do nothing or return false or 0.
     */
    private AudioRoute() {
        if (AVDEngine.instance().getContext() != null) {
            audioManager = (AudioManager) AVDEngine.instance().getContext().getSystemService(Context.AUDIO_SERVICE);
            preMode = audioManager.getMode();
        }
    }

    public void enable(boolean enable) {
        isEnable = enable;
    }

    public void init() {
        if (!isEnable) return;
        if (audioManager != null) {
            isHandFree = audioManager.isSpeakerphoneOn();

            initBluetoothAdapter();
            registerBluetoothReceiver();
            // A headset that is already connected sends no connection broadcast.
            if (isBluetoothAdapterOpened()
                    && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                startBluetoothProxy();
            }
        }
    }

    public void uninit() {
        if (!isEnable) return;
        // The flag guards unregistering, since unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if (AVDEngine.instance().getContext() != null && isRegisterReceiver) {
            AVDEngine.instance().getContext().unregisterReceiver(bluetoothReceiver);
            isRegisterReceiver = false;
        }

        isHandFree = false;
        autoRoute = false;
        // The proxy is closed before SCO is stopped; stopBluetoothHeadset still needs
        // bluetoothHeadset, which stopBluetoothProxy does not clear.
        stopBluetoothProxy();
        stopBluetoothHeadset();
    }

    private void setSpeakerOn(boolean isCheck) {
        Tlog.i(TAG, "setSpeakerOn, isCheck=" + isCheck);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(isCheck);
        }
    }


    public boolean isHandFree() {
        return isHandFree;
    }

    public void setHandFree(boolean handFree) {
        Tlog.i(TAG, "setHandFree in.");
        if (!isEnable) return;
        // Ignored while a wired or Bluetooth output is present, and isHandFree is then left as is.
        // For example, setHandFree(true) with a wired headset plugged in changes neither the
        // preference nor the speaker.
        if (isConnectPlugInEarphone() || isConnectBluetooth()) {
            return;
        }
        Tlog.i(TAG, "setHandFree: " + handFree);
        isHandFree = handFree;
        setSpeakerOn(handFree);
    }

    public boolean isAutoRoute() {
        return autoRoute;
    }

    public void setAutoRoute(boolean autoSwitch) {
        autoRoute = autoSwitch;
    }

    public int getSpeakerVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        return 0;
    }

    public void setSpeakerVolume(int volume) {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
        }
    }

    private void initBluetoothAdapter() {
        if (AVDEngine.instance().getContext() != null) {//needs api>=18
            bluetoothManager = (BluetoothManager) AVDEngine.instance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
    }

    private boolean isBluetoothAdapterOpened() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Asks for the headset profile proxy asynchronously; bluetoothListener receives it in
     * onServiceConnected.
     */
    private void startBluetoothProxy() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (AVDEngine.instance().getContext() != null) {
                bluetoothAdapter.getProfileProxy(AVDEngine.instance().getContext(), bluetoothListener, BluetoothProfile.HEADSET);
            }
        }
    }

    private void stopBluetoothProxy() {
        if (bluetoothAdapter != null && bluetoothHeadset != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothHeadset.HEADSET, bluetoothHeadset);
        }
    }

    private void stopBluetoothHeadset() {
        if (audioManager != null && bluetoothAdapter != null && bluetoothHeadset != null) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    /**
     * Needs a connected headset proxy and an enabled adapter. It turns the speaker off first so
     * SCO carries the audio.
     */
    private void switchBluetoothEarphone() {
        if (audioManager != null && bluetoothAdapter != null && bluetoothHeadset != null
                && bluetoothAdapter.isEnabled()) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
    }

    private void registerBluetoothReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);

        if (AVDEngine.instance().getContext() != null) {
            AVDEngine.instance().getContext().registerReceiver(bluetoothReceiver, intentFilter);
            isRegisterReceiver = true;
        }
    }

    /**
     * Below API 23 this uses isWiredHeadsetOn; from API 23 it scans the current outputs for wired
     * headphones or a wired headset.
     */
    private boolean isConnectPlugInEarphone() {
        if (audioManager == null) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn();
        } else {
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < audioDevices.length; i++) {
                AudioDeviceInfo deviceInfo = audioDevices[i];
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Below API 23 this checks the SCO and A2DP flags; from API 23 it scans the current outputs
     * for a Bluetooth SCO or A2DP device.
     */
    private boolean isConnectBluetooth() {
        if (audioManager == null) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
        } else {
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < audioDevices.length; i++) {
                AudioDeviceInfo deviceInfo = audioDevices[i];
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    return true;
                }
            }
        }
        return false;
    }

    private BluetoothProfile.ServiceListener bluetoothListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // Only the HEADSET profile is handled: its proxy is stored and audio is routed to it
            // at once.
            if (profile == BluetoothProfile.HEADSET) {
                Tlog.i(TAG, "蓝牙-> onServiceConnected");
                bluetoothHeadset = (BluetoothHeadset) proxy;
                switchBluetoothEarphone();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                Tlog.i(TAG, "蓝牙-> onServiceDisconnected");
                bluetoothHeadset = null;
            }
        }
    };

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Starting from an empty string keeps a null value out of the switch: a null intent
            // gives "" and a null action gives "null", and neither matches any case.
            String action = "";
            if (intent != null) {
                action = action + intent.getAction();
            }
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // state 1 means plugged in and 0 means unplugged. Bluetooth output takes
                    // precedence, so the speaker changes only when no Bluetooth output is present.
                    if (intent.hasExtra("state")) {
                        int state = intent.getIntExtra("state", 0);
                        if (state == 1) {
                            Tlog.i(TAG, "有线耳机： 已连接");
                            if (!isConnectBluetooth()) {
                                setSpeakerOn(false);
                            }
                        } else if (state == 0) {
                            Tlog.i(TAG, "有线耳机： 已断开");
                            if (!isConnectBluetooth()) {
                                setSpeakerOn(isHandFree);
                            }
                        }
                    }
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
                    Log.i(TAG, "蓝牙耳机状态: " + state);
                    switch (state) {
                        case BluetoothHeadset.STATE_CONNECTED:// 表示已连接上蓝牙耳机
                            startBluetoothProxy();
                            break;
                        case BluetoothHeadset.STATE_DISCONNECTED:// 表示与蓝牙耳机断开连接
                            stopBluetoothProxy();
                            stopBluetoothHeadset();
                            // The speaker comes on only if no wired headset is plugged in and
                            // hands-free is preferred. For example, isHandFree true with no wired
                            // headset gives setSpeakerOn(true).
                            setSpeakerOn(!isConnectPlugInEarphone() && isHandFree);
                            break;
                    }
                    break;
            }
        }

    };

    /**
     * AudioMode is an empty source-only annotation, so any int reaches AudioManager.setMode
     * unchecked; without an AudioManager nothing happens.
     */
    public void setAudioMode(@AudioMode int mode) {
        if (audioManager != null) {
            audioManager.setMode(mode);
        }
    }
}
