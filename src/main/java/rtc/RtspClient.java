/*
 * Wraps a native RTSP client object whose handle lives in nativeobj. create() builds one through
 * the private constructor and returns null when the native side yields no handle; destoryClient
 * later releases it through dispose. Between these, start and stop drive the session, setRender
 * and the capture setters hand over the native handles of renderer and capturer objects, and the
 * enable methods pass boolean switches for encoded, YUV and PCM callbacks. Each forwards to a
 * native method on this object and returns its int result unchanged, apart from the null checks
 * that return -1.
 */
package rtc;

import android.util.Log;

public class RtspClient {
    private static final String TAG = "RtspClient";
    /**
     * Native handle; 0 means not yet created or already released, and dispose uses it as its
     * guard.
     */
    private long nativeobj = 0;

    /**
     * The private constructor throws when nativecreate returns 0; that exception is caught here,
     * so a failed creation shows up as a null return instead of a throw.
     */
    public static RtspClient create() {
        Log.i(TAG, "RtspClient::create ");
        RtspClient client;
        try {
            client = new RtspClient();
        } catch (Exception e) {
            Log.e(TAG, "Create RtspClient failed. e:" + e.toString());
            return null;
        }

        Log.i(TAG, "Create RtspClient success.");
        return client;
    }

    /**
     * A null client is ignored; otherwise the native object is released and the handle zeroed, so
     * destroying the same client twice does nothing the second time.
     */
    public static void destoryClient(RtspClient client) {
        Log.d(TAG, "RtspClient::destoryClient, client:" + client);
        if (null == client) {
            return;
        }

        client.dispose();
        Log.v(TAG, "destoryClient, out:");
    }

    /**
     * The password is kept out of the log line and passed only to the native call.
     */
    public int start(String uri, String username, String password) {
        Log.d(TAG, "RtspClient::start " + ", uri:" + uri + "username:" + username + "password:***");
        return nativestart(uri, username, password);
    }

    public int stop() {
        Log.d(TAG, "RtspClient::stop ");
        return nativestop();
    }

    /**
     * A null renderer gets -1 before any native call; otherwise the renderer's native handle, not
     * the Java object, goes to native code.
     */
    public int setRender(VideoRenderer render) {
        Log.d(TAG, "RtspClient::setRender, render:" + render);
        if (null == render) {
            Log.e(TAG, "setRender, render is null.");
            return -1;
        }

        return nativesetRender(render.nativeRender());
    }

    /**
     * Same contract as setRender: null yields -1, else the capturer's native handle is passed.
     */
    public int setAudioCapture(FakeAudioCapturer capture) {
        Log.d(TAG, "RtspClient::setAudioCapture, capture:" + capture);
        if (null == capture) {
            Log.e(TAG, "setAudioCapture, capture is null.");
            return -1;
        }

        return nativesetAudioCapture(capture.nativeCapture());
    }

    public int setVideoCapture(FakeVideoCapturer capture) {
        Log.d(TAG, "RtspClient::setVideoCapture, capture:" + capture);
        if (null == capture) {
            Log.e(TAG, "setVideoCapture, capture is null.");
            return -1;
        }

        return nativesetVideoCapture(capture.nativeCapture());
    }

    /**
     * The flag goes straight to native code and its int result comes back as is, as with the other
     * three enable methods.
     */
    public int enableVideoCallbackEncoded(boolean callbackEncodedData) {
        Log.d(TAG, "RtspClient::enableVideoCallbackEncoded, callbackEncodedData:" + callbackEncodedData);

        return nativeenableVideoCallbackEncoded(callbackEncodedData);
    }

    public int enableVideoCallbackYUV(boolean callbackYUVData) {
        Log.d(TAG, "RtspClient::enableVideoCallbackYUV, callbackYUVData:" + callbackYUVData);

        return nativeenableVideoCallbackYUV(callbackYUVData);
    }

    public int enableAudioCallbackEncoded(boolean callbackEncodedData) {
        Log.d(TAG, "RtspClient::enableAudioCallbackEncoded, callbackEncodedData:" + callbackEncodedData);

        return nativeenableAudioCallbackEncoded(callbackEncodedData);
    }

    public int enableAudioCallbackPCM(boolean callbackPcmData) {
        Log.d(TAG, "RtspClient::enableAudioCallbackPCM, callbackPcmData:" + callbackPcmData);

        return nativeenableAudioCallbackPCM(callbackPcmData);
    }

    /**
     * Private so construction goes through create(), which turns this exception into a null
     * result.
     */
    private RtspClient() {
        nativeobj = nativecreate();
        if (nativeobj == 0) {
            throw new RuntimeException("Failed to Create FakeAudioCapturer!");
        }
    }

    /**
     * Frees the native object at most once per handle: the zero check skips a released object and
     * the reset marks it released.
     */
    protected void dispose() {
        if (0 != nativeobj) {
            nativedestroy(nativeobj);
            nativeobj = 0;
        }
    }

    //declare native method
    private static native long nativecreate();

    private static native void nativedestroy(long obj);

    private native int nativestart(String uri, String username, String password);

    private native int nativestop();

    private native int nativesetRender(long nativerender);

    private native int nativesetAudioCapture(long nativecapture);

    private native int nativesetVideoCapture(long nativecapture);

    private native int nativeenableVideoCallbackEncoded(boolean callbackEncodedData);

    private native int nativeenableVideoCallbackYUV(boolean callbackYUVData);

    private native int nativeenableAudioCallbackEncoded(boolean callbackEncodedData);

    private native int nativeenableAudioCallbackPCM(boolean callbackPcmData);
}
