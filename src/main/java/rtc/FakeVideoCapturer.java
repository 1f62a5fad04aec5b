/*
 * Feeds externally produced video frames to native code through a native capturer handle, and
 * relays native start and stop events to an application Listener on the Android main thread. The
 * constructor builds an internal SDKListener and a main-looper Handler before it creates the
 * native listener and capturer. dispose frees both handles. SDKListener updates misRunning and
 * posts msg_onStart or msg_onStop, and the Handler calls the application listener if one is still
 * set. The format chosen at creation decides whether raw frames or encoded H.264 frames are
 * accepted.
 */
package rtc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class FakeVideoCapturer {
    private static final String TAG = "FakeVideoCapturer";
    private boolean misRunning;
    private FourccType mfourFormat;

    public enum FourccType {
        ft_I420,
        ft_YV12,
        ft_NV21,
        ft_NV12,
        ft_YUY2,
        ft_UYVY,
        ft_MJPG,
        ft_ARGB,
        ft_24BG,
        ft_H264
    }

    public interface Listener {
        /**
         * Notify callback to be called when the client is ready for use.
         */
        void onStart();

        /**
         * Notify callback to be called when the client is stopped.
         */
        void onStop();
    }
    /**
     * Turns any exception from construction, such as a zero native handle, into a null return, so
     * callers must check for null rather than catch.
     */
    public static FakeVideoCapturer Create(FourccType fourFormat, boolean isScreen, Listener listener) {
        Tlog.i(TAG, "Create FakeVideoCapturer: listener=" + listener + ",fourFormat=" + fourFormat+",isScreen=" + isScreen);
        FakeVideoCapturer capturer = null;
        try {
            capturer = new FakeVideoCapturer(listener, fourFormat, isScreen);
        } catch (Exception e) {
            Tlog.e(TAG, "Create FakeVideoCapturer failed. e:" + e.toString());
            return null;
        }

        Tlog.i(TAG, "Create FakeVideoCapturer success.");
        return capturer;
    }

    public static void destoryCapturer(FakeVideoCapturer capturer) {
        Tlog.d(TAG, "destoryVideoCapturer, capturer:" + capturer);
        if(capturer == null) return;

        capturer.dispose();
        Tlog.v(TAG, "destoryVideoCapturer, out:");
    }

    /**
     * Reports the flag set by SDKListener callbacks, not the nativeisRunning query. It stays false
     * until native code reports onStart.
     */
    public boolean isRunning() { return misRunning; }
    public int inputCapturedFrame( long nativeCapturer, int width, int height, byte[] data, int stride, int rotation , boolean fixRotation  )
    {
        return inputCapturedFrame(nativeCapturer, width, height, data, stride, rotation,  fixRotation, mfourFormat );

    }
    /**
     * FourccType crosses to native code as its ordinal, so the enum's order is part of the
     * contract: ft_NV21 is sent as 2, and reordering or inserting constants changes what native
     * code receives. ft_H264 is refused with Err_Not_Available because encoded data goes through
     * inputEncodedFrame.
     */
    public int inputCapturedFrame( long nativeCapturer, int width, int height, byte[] data, int stride, int rotation , boolean fixRotation, FourccType formattype )
    {
        if(FourccType.ft_H264 == formattype ){
            return ErrorCode.Err_Not_Available;
        }
        return nativeinputCapturedFrame(nativeCapturer, formattype.ordinal(), width, height, data, stride, rotation,  fixRotation );
    }
    /**
     * The reverse check: only a capturer created with ft_H264 accepts encoded frames. Any other
     * creation format returns Err_Not_Available without calling native code.
     */
    public int inputEncodedFrame( long nativeCapturer, int width, int height, byte[] data, int stride )
    {
        if(FourccType.ft_H264 != mfourFormat ){
            return ErrorCode.Err_Not_Available;
        }
        return nativeinputEncodedFrame(nativeCapturer, width, height, data, stride );
    }
    public long nativeCapture() { return nativeobj; }
    protected long getNativeobj() { return nativeobj; }

    private long nativeobj = 0;
    /**
     * Native listener handle that wraps listener4native. dispose frees it after the capturer
     * created with it.
     */
    private long nativeListener = 0;
    private Listener listener4cb = null;
    private Handler listenerHandler = null;
    private SDKListener listener4native = null;

    /**
     * Order matters here: initHandler must run first, because nativeCreateListener is given
     * listener4native, which initHandler creates. If the capturer cannot be created, the listener
     * handle is freed before the throw so it does not outlive the failed object.
     */
    protected FakeVideoCapturer(Listener listener, FourccType fourFormat,  boolean isScreen) {
        Tlog.d(TAG, "FakeVideoCapturer in");
        listener4cb = listener;
        if(0 == nativeListener) {
            initHandler();
            nativeListener = nativeCreateListener(listener4native);
            Tlog.d(TAG, "FakeVideoCapturer, Create nativelistener:" + nativeListener);
        }

        if(0 == nativeListener) {
            throw new RuntimeException("Failed to Create FakeVideoCapturer nativeListener!");
        }

        nativeobj = nativeCreateVideoCapturer(nativeListener, fourFormat.ordinal(), isScreen);
        if (0 == nativeobj) {
            nativeFreeListener(nativeListener);
            throw new RuntimeException("Failed to Create native FakeVideoCapturer!");
        }

        misRunning = false;
        mfourFormat = fourFormat;
        Tlog.d(TAG, "FakeVideoCapturer, this=" + this + ",nativeobj=" + nativeobj + ",nativeListener=" + nativeListener);
    }

    /**
     * The capturer is released before the listener it was created with. listener4cb is cleared
     * first, so any onStart or onStop message still queued on the main thread is consumed without
     * reaching the application.
     */
    protected void dispose() {
        Tlog.d(TAG, "FakeVideoCapturer dispose " );
        listener4cb = null;
        if(0 != nativeobj) {
            nativeFreeVideoCapturer(nativeobj);
            nativeobj = 0;
        }
        if(0 != nativeListener) {
            nativeFreeListener(nativeListener);
            nativeListener = 0;
        }

        listenerHandler = null;
        listener4native = null;

        Tlog.d(TAG, "FakeVideoCapturer dispose, out:");
    }

    private class SDKListener implements Listener {
        public SDKListener(){
        }

        /**
         * misRunning is set before the message is posted, so isRunning already shows the new state
         * when the application callback runs.
         */
        @Override
        public void onStart() {
            misRunning = true;
            Tlog.i(TAG, "SDKListener onStart");
            if(listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onStart);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onStop() {
            Tlog.i(TAG, "SDKListener onStop");
            misRunning = false;
            if(listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onStop);
            listenerHandler.sendMessage(msg);
        }
    }

    /**
     * Shared between SDKListener, which posts these codes, and the main-looper handler, which
     * switches on them.
     */
    private static final int msg_onStart = 1;
    private static final int msg_onStop  = 2;

    /**
     * Repeat calls reuse the existing SDKListener and Handler. Handler creation is handed to
     * AVDEngine.runOnLoopThreadSync, and the Handler is bound to the main looper whichever thread
     * runs it.
     */
    private boolean initHandler() {
        if(listener4native == null) {
            listener4native = new SDKListener();
        }

        if(listenerHandler != null) {
            return true; //has been inited
        }
        AVDEngine.runOnLoopThreadSync(new Runnable() {
            @Override
            public void run() {
                initHandler_main();
            }
        });
        return true;
    }
    private boolean initHandler_main() {
        listenerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
                if (listener4cb == null) {
                    super.handleMessage(msg);
                    return;
                }
                switch (msg.what) {
                    case msg_onStart:
                        listener4cb.onStart();
                        break;
                    case msg_onStop:
                        listener4cb.onStop();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        return true;
    }

    private native long nativeCreateListener(Listener listener);
    private native void nativeFreeListener(long native_listener);
    private native long nativeCreateVideoCapturer(long nativeListener, int format, boolean isScreen);
    private native void nativeFreeVideoCapturer(long native_capturer);
    private native boolean nativeisRunning();
    private native int nativeinputCapturedFrame(long nativeCapturer, int format, int width, int height, byte[] data, int stride, int rotation,  boolean fixRotation );
    private native int nativeinputEncodedFrame( long nativeCapturer,int len,int type, byte[] data, int bytesRead );

}
