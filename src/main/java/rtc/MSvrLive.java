/*
 * Wraps a room's native live-broadcast module: the public methods log their arguments, reject a
 * null or empty live id where checked, and forward to native calls that return an int result code.
 * Results arrive later through SDKListener, which is handed to the native side by
 * nativeCreateListener. Each callback becomes a Message posted to a Handler on the main looper,
 * whose handleMessage unpacks it and calls the application Listener set by setListener. The native
 * listener and the handler are created on the first setListener call, which the constructor makes
 * with null, and dispose frees the native listener. VideoItem and MixVideos hold the layout passed
 * to mixMedia4Live.
 */
package rtc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

public class MSvrLive extends Module{
    private static final String TAG = "MSvrLive";

    /**
     * Handle returned by nativeCreateListener; 0 means no native listener exists yet, which is
     * what setListener tests before creating one.
     */
    private long nativeListener = 0;
    /**
     * Application callback; while null, handleMessage drops every posted event.
     */
    private Listener listener4cb = null;
    /**
     * Main-looper handler; until it exists, every SDKListener callback returns without posting, so
     * results arriving before initHandler_main has run are lost.
     */
    private Handler listenerHandler = null;
    /**
     * Single SDKListener instance given to native code; created in initHandler before
     * nativeCreateListener needs it.
     */
    private SDKListener listener4native = null;

    /**
     * Message what codes, one per Listener callback; each value is matched by a case in
     * handleMessage.
     */
    private final static int msg_onCreateLive = 1;
    private final static int msg_onSelectMedia4Live = 2;
    private final static int msg_onMixMedia4Live = 3;
    private final static int msg_onPauseResumeLive = 4;
    private final static int msg_onLiveInfo = 5;
    private final static int msg_onDeleteLive = 6;

    /**
     * Calling setListener(null) here creates the handler and the native listener at construction,
     * so later setListener calls only swap listener4cb.
     */
    protected MSvrLive(Room rm) {
        super(rm, Type.chat, rm.nativegetMSvrLive());
        Tlog.d(TAG, "MSvrLive, nativeSvrLive:"+nativeobj);

        setListener(null);
    }

    public static MSvrLive getSvrLive(final Room rm) {
        return (MSvrLive) rm.getModule(Module.Type.svrlive);
    }

    /**
     * Frees the native listener at most once: zeroing nativeListener keeps a second dispose from
     * freeing the same handle, and a later setListener would create a new one.
     */
    @Override
    protected void dispose() {
        if (0 != nativeListener) {
            nativeFreeListener(nativeListener);
        }

        nativeListener = 0;
        nativeobj = 0;
    }

    /**
     * Always returns true. The callback is stored before the nativeListener check, so replacing or
     * clearing it takes effect even when the native listener already exists.
     */
    public boolean setListener(Listener l) {
        Tlog.d(TAG, "setListener, listener:" +l +",listener4native="+listener4native+",listenerHandler="+listenerHandler);
        listener4cb = l;

        if (0 == nativeListener) {
            initHandler(); // init
            nativeListener = nativeCreateListener(listener4native);
            Tlog.d(TAG, "setListener, Create nativelistener:" +nativeListener);
        }
        Tlog.v(TAG, "setListener, out:");
        return true;
    }


    /**
     * info.toString() is evaluated for the log line, so a null info throws NullPointerException
     * before the native call is made.
     */
    public int createLive(AVDLive.LiveInfo info) {
        Tlog.d(TAG, "createLive, info:" +info.toString());
        return nativecreateLive(info);
    }

    public int selectMedia4Live(final String lvbc_id, final String selectedVideo, final String audioUserId) {
        Tlog.d(TAG, "selectMedia4Live, lvbc_id:" +lvbc_id +",selectedVideo:" +selectedVideo + ",audioUserId:" + audioUserId);
        return nativeselectMedia4Live(lvbc_id, selectedVideo, audioUserId);
    }

    /**
     * As in createLive, mixs.toString() runs first, so a null mixs throws before reaching native
     * code.
     */
    public int mixMedia4Live(final String lvbc_id, MixVideos mixs, final String audioUserId) {
        Tlog.d(TAG, "mixMedia4Live, lvbc_id:" +lvbc_id +",mixs:" +mixs.toString() + ",audioUserId:" + audioUserId);
        return nativemixMedia4Live(lvbc_id, mixs, audioUserId);
    }

    /**
     * A null or empty liveId returns 1008 at once with no native call; otherwise the native result
     * code is returned as is. getLiveInfo and deleteLive below follow the same rule.
     */
    public int pauseResumeLive(String liveId, boolean resume) {
        Tlog.d(TAG, "pauseResumeLive, liveId:" +liveId +",isResume:" +resume);
        if (null == liveId || liveId.isEmpty()) {
            Tlog.e(TAG, "pauseResumeLive, invalid liveId.");
            return 1008;
        }

        return nativepauseResumeLive(liveId, resume);
    }

    public int getLiveInfo(String liveId) {
        Tlog.d(TAG, "getLiveInfo, liveId:" +liveId);
        if (null == liveId || liveId.isEmpty()) {
            Tlog.e(TAG, "getLiveInfo, invalid liveId.");
            return 1008;
        }

        return nativegetLiveInfo(liveId);
    }

    public int deleteLive(String liveId) {
        Tlog.d(TAG, "deleteLive, liveId:" +liveId);
        if (null == liveId || liveId.isEmpty()) {
            Tlog.e(TAG, "deleteLive, invalid liveId.");
            return 1008;
        }

        return nativedeleteLive(liveId);
    }


    /**
     * Returns true in every path. listener4native is set up first because setListener passes it to
     * nativeCreateListener right after this returns; the handler is only built when none exists,
     * through the Runnable given to AVDEngine.runOnLoopThreadSync.
     */
    private boolean initHandler() {
        if (null == listener4native) {
            listener4native = new SDKListener();
        }

        if (null != listenerHandler) {
            return true;
        }

        AVDEngine.runOnLoopThreadSync(new Runnable() {
            @Override
            public void run() {
                initHandler_main();
            }
        });
        return true;
    }

    /**
     * The Handler is bound to Looper.getMainLooper(), so every Listener callback runs on the main
     * thread. Messages carry the error code in arg1 and the payload, a LiveInfo or a live id
     * string, in obj; a what value with no case just falls through to super.handleMessage.
     */
    private boolean initHandler_main() {
        listenerHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" +msg.toString());

                if (null == listener4cb) {
                    super.handleMessage(msg);
                    return;
                }

                switch (msg.what) {
                    case msg_onCreateLive:
                        listener4cb.onCreateLive(msg.arg1, (AVDLive.LiveInfo)msg.obj);
                        break;

                    case msg_onSelectMedia4Live:
                        listener4cb.onSelectMedia4Live(msg.arg1, (String)msg.obj);
                        break;

                    case msg_onMixMedia4Live:
                        listener4cb.onMixMedia4Live(msg.arg1, (String)msg.obj);
                        break;

                    case msg_onPauseResumeLive:
                        listener4cb.onPauseResumeLive(msg.arg1, (String)msg.obj);
                        break;

                    case msg_onLiveInfo:
                        listener4cb.onLiveInfo(msg.arg1, (AVDLive.LiveInfo)msg.obj);
                        break;

                    case msg_onDeleteLive:
                        listener4cb.onDeleteLive(msg.arg1, (String)msg.obj);
                        break;


                }
                super.handleMessage(msg);
            }
        };
        return true;
    }

    /**
     * Each callback packs its arguments into a Message with the matching what code, errorCode in
     * arg1 and the payload in obj, and posts it to listenerHandler; nothing reaches listener4cb
     * directly from here.
     */
    private class SDKListener implements Listener {
        public SDKListener() {
        }

        @Override
        public void onCreateLive(int errorCode, AVDLive.LiveInfo liveInfo) {
            if (null == listenerHandler) {
                return;
            }

            Message msg = Message.obtain(listenerHandler, msg_onCreateLive, errorCode, 0, liveInfo);
            listenerHandler.sendMessage(msg);
            return;
        }

        @Override
        public void onPauseResumeLive(int errorCode, String liveId) {
            if (null == listenerHandler) {
                return;
            }

            Message msg = Message.obtain(listenerHandler, msg_onPauseResumeLive, errorCode, 0, liveId);
            listenerHandler.sendMessage(msg);
            return;
        }

        @Override
        public void onLiveInfo(int errorCode, AVDLive.LiveInfo liveInfo) {
            if (null == listenerHandler) {
                return;
            }

            Message msg = Message.obtain(listenerHandler, msg_onLiveInfo, errorCode, 0, liveInfo);
            listenerHandler.sendMessage(msg);
            return;
        }

        @Override
        public void onDeleteLive(int errorCode, String liveId) {
            if (null == listenerHandler) {
                return;
            }

            Message msg = Message.obtain(listenerHandler, msg_onDeleteLive, errorCode, 0, liveId);
            listenerHandler.sendMessage(msg);
            return;
        }

        @Override
        public void onSelectMedia4Live(int errorCode, String liveId) {
            if (null == listenerHandler) {
                return;
            }

            Message msg = Message.obtain(listenerHandler, msg_onSelectMedia4Live, errorCode, 0, liveId);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onMixMedia4Live(int errorCode, String liveId) {
            if (null == listenerHandler) {
                return;
            }

            Message msg = Message.obtain(listenerHandler, msg_onMixMedia4Live, errorCode, 0, liveId);
            listenerHandler.sendMessage(msg);
        }
    }

    public interface Listener {
        void onCreateLive(int errorCode, AVDLive.LiveInfo liveInfo);
        void onPauseResumeLive(int errorCode, String liveId);
        void onLiveInfo(int errorCode, AVDLive.LiveInfo liveInfo);
        void onDeleteLive(int errorCode, String liveId);
        void onSelectMedia4Live(int errorCode, String liveId);
        void onMixMedia4Live(int errorCode, String liveId);
    }

    /**
     * Position, size, stacking order and alpha of one video in a mix. The no-argument constructor
     * sets the render type to Scale_Aspect_Fit; the six-argument one leaves alpha at 0 and render
     * at null, so its toString prints r:null, and no setter changes render afterwards.
     */
    public static class VideoItem {
        String id;
        float x, y, width, height;
        int zorder, alpha;
        VideoRenderer.ScalingType render;

        VideoItem() {
            x = y = width = height = 0;
            alpha = zorder = 0;
            render = VideoRenderer.ScalingType.Scale_Aspect_Fit;
        }
        VideoItem(String id0, float x0, float y0, float w0, float h0, int z0) {
            id = id0; x = x0; y = y0; width = w0; height = h0; zorder = z0;
        }

        public String getId() {
            return  id;
        }

        public void setId(String id0) {
            id = id0;
        }

        public float getX() { return x; }
        public void setX(float x0) { this.x = x0;}
        public float getY() { return y; }
        public void setY(float y0) {this.y = y0;}
        public float getWidth() { return width; }
        public void setWidth(float w0) {this.width = w0;}
        public float getHeight() { return height; }
        public void setHeight(float h0) {this.height = h0;}

        public int getZorder() { return zorder; }
        public void setZorder(int z) {this.zorder = z;}

        public int getAlpha() { return alpha; }
        public void setAlpha(int a) {this.alpha = a;}

        public VideoRenderer.ScalingType getRenderType() {
            return render;
        }

        @Override
        public String toString() {
            return "video--" + "id:" +id + " x:" +x + " y:" +y + " w:" +width + " h:" +height + " z:" +zorder + " r:" +render;
        }
    }

    /**
     * Output size, background colour, bitrate, frame rate and video list of a mix. The
     * three-argument constructor takes width, then height, then bitrate, and leaves background
     * colour and fps at 0.
     */
    public static class MixVideos {
        List<VideoItem> videos;
        int mixHeight;
        int mixWidth;
        int backgroundColor;
        int outBitrate;
        int outFps;

        public MixVideos() {
            mixHeight = 0; mixWidth = 0;
            backgroundColor = 0; outBitrate = outFps = 0;
        }
        public MixVideos(int w, int h, int bps) {
            mixWidth = w; mixHeight = h; outBitrate = bps;
            backgroundColor = 0; outFps = 0;
        }

        public int getMixWidth() { return mixWidth; }
        public void setMixWidth(int width) { mixWidth = width; }

        public int getMixHeight() { return mixHeight; }
        public void setMixHeight(int height) { mixHeight = height; }

        public int getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(int col) { backgroundColor = col; }

        public int getOutBitrate() { return outBitrate; }
        public void setOutBitrate(int bps) { outBitrate = bps; }

        public int getOutFps() { return outFps; }
        public void setOutFps(int fps) { outFps = fps; }

        /**
         * Returns the field itself, not a copy; it stays null unless code in this package assigns
         * it, since no setter exists.
         */
        public List<VideoItem> getVideos() { return videos; }

        @Override
        public String toString() {
            // Items are appended with no separator between them, for example "videos: video--id:a
            // ...video--id:b ...".
            StringBuffer sb = new StringBuffer("MixVideos mw:"+mixWidth+",mh:"+mixHeight+",clr:"+backgroundColor+",bps:"+outBitrate+",fps:"+outFps);
            sb.append(" videos: ");
            // An unassigned videos list is logged as an empty list.
            if (null != videos) {
                for (VideoItem item : videos) {
                    sb.append(item.toString());
                }
            }
            return sb.toString();
        }
    }

    /**
     * Creates the native-side listener wrapping the given Java Listener; the returned handle must
     * be released with nativeFreeListener, which dispose does.
     */
    private native long nativeCreateListener(Listener listener);
    private native void nativeFreeListener(long jnilistener);

    private native int nativecreateLive(AVDLive.LiveInfo info);
    private native int nativepauseResumeLive(String liveId, boolean resume);
    private native int nativegetLiveInfo(String liveId);
    private native int nativedeleteLive(String liveId);
    private native int nativeselectMedia4Live(String live_id, String user_id, String audioUserId);
    private native int nativemixMedia4Live(String live_id, MixVideos mixs, String audioUserId);

}
