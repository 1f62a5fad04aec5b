/*
 * Holds one process-wide native audio capturer handle, created on the first call to instance(),
 * and forwards captured and AAC frames to native methods.
 */
package rtc;

public class FakeAudioCapturer {
    private static final String TAG = "FakeAudioCapturer";

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE on the first access to this class,
     * which makes creation lazy and thread-safe without locks.
     */
    private static class SingletonHolder {
        static final FakeAudioCapturer INSTANCE = new FakeAudioCapturer();
    }
    public static FakeAudioCapturer instance() {
        return SingletonHolder.INSTANCE;
    }
    public static void destoryCapturer(FakeAudioCapturer capturer) {
        Tlog.d(TAG, "destoryAudioCapturer, capturer:" + capturer);
        if(capturer == null) return;
        Tlog.v(TAG, "destoryAudioCapturer, out:");
    }

    public long nativeCapture() { return nativeobj; }

    private long nativeobj = 0;

    /**
     * Throws when native creation returns 0. Inside the holder, this reaches callers of instance()
     * as an ExceptionInInitializerError, and later calls fail with NoClassDefFoundError.
     */
    private FakeAudioCapturer() {

        nativeobj = nativeCreateAudioCapturer();
        if (0 == nativeobj) {
            throw new RuntimeException("Failed to Create FakeAudioCapturer!");
        }
    }
    /**
     * Zeroing the handle after the free makes a second dispose call a no-op.
     */
    protected void dispose() {
        if(0 != nativeobj) {
            nativeFreeAudioCapturer(nativeobj);
            nativeobj = 0;
        }
    }

    public boolean isRunning() { return nativeisRunning(); }
    public int enable(boolean enable) { return nativeenable(enable); }
    /**
     * Takes the target handle as an argument instead of using this object's nativeobj, so the
     * caller chooses which native capturer receives the frame.
     */
    public int inputCapturedFrame( long nativeCapturer,int len, int type, byte[] data, int bytesRead )
    {
        return nativeinputCapturedFrame(nativeCapturer, len, type, data,  bytesRead);
    }
    public int inputAACFrame(long nativeCapturer, int samplerate, int len, byte[] data, int bytesRead, int stype)
    {
        return nativeinputAACFrame(nativeCapturer, samplerate, len, data, bytesRead, stype );
    }
    private native int nativeinputAACFrame( long nativeCapturer, int samplerate, int len, byte[] data, int bytesRead , int stype);
    private native int nativeinputCapturedFrame( long nativeCapturer,int len, int type, byte[] data, int bytesRead  );
    private native int nativeenable(boolean enable);
    private native boolean nativeisRunning();

    private native long nativeCreateAudioCapturer();
    private native void nativeFreeAudioCapturer(long native_capturer);
}
