/*
 * Java front end for a native live-broadcast room, obtained by room id as either main or non-main.
 * Each public operation logs and forwards to a native method on the room handle. Status, publish,
 * dialogue and RTMP events from native code reach SDKListener, which packs them into Handler
 * Messages for the application Listener. A static rooms list supports lookup by id and bulk
 * teardown. A NetworkProber listener asks the native room to reconnect on any status other than
 * disconnected, and dispose releases the prober, native listener and native room in that order.
 */
package rtc;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

public class Livecast {
    public interface Listener {
        // status of livecast (eg:connected, video inited)
        void onLivecastStatus(LivecastStatus status);
    }
    public enum LivecastStatus {
        lc_init,
        lc_connecting,
        lc_livecast,
        lc_dialogue,
        lc_reconnecting,
    }

    /**
     * initHandler runs before the native room is obtained, so listener4native already exists when
     * setListener wraps it. A zero handle from nativeobtain makes the constructor throw.
     */
    protected Livecast(String roomId, boolean isMain) {
        initHandler();
        nativeobj = nativeobtain(roomId, isMain);
        if (0 == nativeobj) {
            throw new RuntimeException("Failed to Create Livecast!");
        }

        // init
        AudioRoute.instance();

        Tlog.i(TAG, "Livecast, roomId:" + roomId
                + "this="+this
                + ",nativeobj=" + nativeobj
        );
    }
    public MUserManager getUserManager(){
        return null;
    }
    /**
     * Only looks up: walks rooms under its lock and returns the first Livecast whose getRoomId(),
     * read from native code, equals id. Returns null when none does, and a null id matches
     * nothing. The list is created on the first call.
     */
    protected static Livecast obtain(String id) {
        if (rooms == null) {
            rooms = new LinkedList<Livecast>();
        }
        //1. try to find from the rooms
        synchronized (rooms) {
            for (Livecast it : rooms) {
                if (it.getRoomId().equals(id)) {
                    return it;
                }
            }
        }
        return null;
    }

    /**
     * Disposes every listed room and empties the list under its lock, so a concurrent obtain
     * cannot return a room that is being torn down.
     */
    protected static void clearRooms() {
        if (rooms == null) {
            return;
        }

        Tlog.i(TAG, "clearRooms, rooms:" + rooms.size());
        synchronized (rooms) {
            for (Livecast it : rooms) {
                it.dispose();
            }
            rooms.clear();
        }
    }

    private static final String TAG = "Livecast";
    /**
     * Removes the room under the list lock but disposes it outside the lock, so native release
     * does not hold up lookups.
     */
    public static void destoryRoom(Livecast room) {
        Tlog.i(TAG, "destoryRoom, room:" + room);
        if (room == null) return;
        synchronized (rooms) {
            rooms.remove(room);
        }
        room.dispose();
        Tlog.v(TAG, "destoryRoom, out:");
    }

    //return ErrorCode
    public int setListener(Listener listener) {
        Tlog.i(TAG, "setListener, nativeRoom:" + nativeobj + ",listener:" + listener);
        listener4cb = listener;
        if(0 == nativeListener) {
            nativeListener = nativeCreateListener(listener4native);
            nativesetListener(nativeListener);
        }
        Tlog.v(TAG, "setListener, out:");
        return 0;
    }
    public boolean isDialogue() { return nativeisDialogue(); }
    public int hangup() {
        Tlog.i(TAG, "hangup, " );
        return nativehangup();
    }

    public int captureImage(String fileName, int quality) {
        Tlog.i(TAG, "captureImage, fileName:" + fileName + ",quality:" + quality );
        return nativecaptureImage( fileName, quality );
    }
    public LivecastStatus getLiveStatus() { return nativegetLiveStatus(); }
    public String getRoomId() {return nativegetRoomId();}
    public int muteMicrophone(boolean bmute) {
        Tlog.i(TAG, "muteMicrophone,isMute=" + bmute);
        return nativemuteMicrophone(bmute);
    }
    public int switchCamera(){
        Tlog.i(TAG, "switchCamera," );
        return nativerswitchCamera();
    }
    /**
     * A null capturer is sent to native code as handle 0.
     */
    public int setVideoSource(FakeVideoCapturer capturer) {
        Tlog.i(TAG, "setVideoSource,vcapturer=" + capturer);
        return  nativesetVideoSource(capturer == null ? 0 : capturer.getNativeobj());
    }

    /**
     * Room.Option crosses to native code as its ordinal, so the native side depends on that enum's
     * declaration order. getOption uses the same mapping.
     */
    public int setOption(Room.Option type, String svalue) {
        Tlog.i(TAG, "setOption, type:" + type + ",svalue:" + svalue);
        return nativersetOption(type.ordinal(), svalue);
    }
    public String getOption(Room.Option type) {
        return nativergetOption(type.ordinal());
    }


    protected long nativeobj = 0;
    protected long nativeListener = 0;
    /**
     * Registry shared by obtain, clearRooms and destoryRoom; it stays null until obtain first
     * runs.
     */
    protected static List<Livecast> rooms = null;

    /**
     * The network listener is unregistered first so no reconnect starts during release. The native
     * room is then told to drop its listener, nativesetListener(0), before that listener is freed,
     * and only then is the room released. Zeroing each handle keeps the native frees from running
     * twice.
     */
    protected void dispose() {
        Tlog.d(TAG, "Room dispose " );
        listener4cb = null;

        if(_netProber != null) {
            NetworkProber.instance().unregisterReceiver(_netProber);
            _netProber = null;
        }
        nativesetListener(0);
        if(0 != nativeListener) {
            nativeFreeListener(nativeListener);
            nativeListener = 0;
        }
        if(0 != nativeobj) {
            nativerelease(nativeobj);
            nativeobj = 0;
        }

        listenerHandler = null;
        listener4native = null;
        Tlog.d(TAG, "dispose, out:");
    }

    protected Listener listener4cb = null;
    protected Handler listenerHandler = null;
    protected SDKListener listener4native = null;

    /**
     * Any status other than Network_Diconnected triggers nativereConnect on this room.
     */
    class NetworkProberLister implements NetworkProber.Listener{
        @Override
        public void onNetworkChanged( NetworkProber.Status status ) {
            Tlog.v(TAG, "onNetworkChanged status=" + status);
            if(status != NetworkProber.Status.Network_Diconnected) {
                Livecast.this.nativereConnect();
            }
        }
    }
    protected NetworkProberLister _netProber = null;
    /**
     * Registers at most one prober listener per room, and dispose unregisters it.
     */
    protected void beginNetProber() {
        if(_netProber == null) {
            _netProber = new NetworkProberLister();
            NetworkProber.instance().registerReceiver(_netProber);
        }
    }
    /**
     * Implements the room, MainBroadcaster and LivecastViewer listener interfaces, so one object
     * can receive all three kinds of event. Each callback does nothing while listenerHandler is
     * null. Otherwise int values travel in arg1 and the RTMP url in obj.
     */
    protected class SDKListener implements Listener, MainBroadcaster.Listener, LivecastViewer.Listener {
        public SDKListener(){
        }


        @Override
        public void onLivecastStatus(LivecastStatus status) {
            if (listenerHandler == null) {
                return;
            }
            // Enum values cross the message as their ordinal, and ListenerHandler rebuilds them
            // with values()[arg1]: lc_livecast travels as 2 and comes back as lc_livecast.
            Message msg = Message.obtain(listenerHandler, msg_onLivecastStatus, status.ordinal(), 0);
            listenerHandler.sendMessage(msg);
        }
        @Override
        public void onPublishResult(int error) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onPublishResult, error, 0);
            listenerHandler.sendMessage(msg);
        }
        @Override
        public void onDialogueResult(int errorCode) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onDialogueResult, errorCode, 0);
            listenerHandler.sendMessage(msg);
        }
        @Override
        public void onRtmpPlay(String url) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onRtmpPlay, url);
            listenerHandler.sendMessage(msg);
        }
        @Override
        public void onRtmpStop() {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onRtmpStop);
            listenerHandler.sendMessage(msg);
        }
    }

    /**
     * These are instance fields, but as final primitives with constant initializers they are
     * constant variables, which lets ListenerHandler use them as case labels. Removing final would
     * break that switch.
     */
    protected final int msg_onLivecastStatus = 1;
    protected final int msg_onPublishResult = 100;
    protected final int msg_onDialogueResult = 200;
    protected final int msg_onRtmpPlay = 201;
    protected final int msg_onRtmpStop = 202;

    protected boolean initHandler() {
        if(listener4native == null) {
            listener4native = new SDKListener();
        }
        return true;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it. Only
     * msg_onLivecastStatus is dispatched here; publish, dialogue and RTMP messages reach
     * super.handleMessage without a callback.
     */
    protected class ListenerHandler extends Handler {
        public ListenerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
            if (listener4cb == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case msg_onLivecastStatus:
                    listener4cb.onLivecastStatus(LivecastStatus.values()[msg.arg1]);
                    break;
            }
            super.handleMessage(msg);
        }
    }
    protected static native long nativeobtain(String roomid,boolean isMaster);
    protected static native void nativerelease(long nativeRoom);
    protected native int nativepublish(String roomid, long nativeListener2);
    protected native int nativesetListener(long nativeListener);

    protected static native long nativeCreateListener(Listener listener);
    protected static native void nativeFreeListener(long native_listener);

    protected native int nativehangup();
    protected native boolean nativeisDialogue();
    protected native int nativedialogue();
    protected native String nativegetRoomId();
    protected native int nativeunpublish();
    protected native int nativesetLiveMainVideo(String userId);
    protected native int nativesetLiveVideoTypeaSize(int width, int height, int type);
    protected native int nativesetLiveVideoBackgroud(String userId);
    protected native int nativeaddLiveSubVideo(String userId, int index, float x, float y, float width, float height) ;
    protected native void nativeclearLiveSubVideos();
    protected native void nativeremoveLiveSubVideo(String userId) ;
    protected native int nativeupdateLiveSubVideo(String userId, int index, float x, float y, float width, float height);
    protected native int nativesetLiveVideoScaleType(int scaletype) ;
    protected native int nativesetVideoSource(long nativecapturer);

    protected native int nativecaptureImage(String filename, int compress);
    protected native LivecastStatus nativegetLiveStatus();
    protected native int nativerswitchCamera();
    protected native int nativemuteMicrophone(boolean ison);
    protected native int nativekickoutUser(int userid, String reason);
    protected native List<VideoDevice> nativegetPublishedVideos();

    protected native int nativemainbdsetListener2(long nativeListener2);
    protected native int nativeviewersetListener2(long nativeListener2);
    protected native int nativewatchRoom(String roomid, long nativeListener2);
    protected native long nativegetMUserManager();
    protected native int nativeautoLayoutParams( boolean autolayout,float topmargin,float bottommargin, float leftmargin, float rightmargin );
    protected native int nativereConnect();
    protected native int nativesetBroadcasterId(String roomId);
    protected native String nativergetOption(int type);
    protected native int nativersetOption(int type, String svalue);

}
