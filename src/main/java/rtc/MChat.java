/*
 * Wraps a room's chat module: sending and history queries go straight to native methods, and
 * incoming messages come back the other way. Native code is handed an SDKListener, which wraps
 * each received Message in an android.os.Message and posts it to a Handler on the main looper.
 * That Handler calls whatever Listener was last passed to setListener. The native listener is
 * normally created from the constructor and freed by dispose, so setListener only swaps the
 * app-level target.
 */
package rtc;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class MChat extends Module{
    private static final String TAG = "MChat";

    /**
     * Codes for the main-thread Handler messages; handleMessage maps each code to one Listener
     * method.
     */
    private static final int msg_onPublicMessage = 1;
    private static final int msg_onPrivateMessage = 2;

    /**
     * Looks up the module the room holds under Type.chat and casts it; the cast throws
     * ClassCastException if that slot holds another Module type.
     */
    public static MChat getChat(Room room){
        return (MChat) room.getModule(Type.chat);
    }

    // =================for sdk =======================
    protected MChat(Room room) {
        // The native chat handle comes from the room and is kept as nativeobj by the Module base.
        // initNativeListener runs right after so incoming messages have a path before any app
        // listener is set.
        super(room, Type.chat, room.nativegetMChat());
        Tlog.d(TAG, "MChat, nativeChat:"+ nativeobj);
        initNativeListener();
    }

    @Override
    protected void dispose(){
        // Frees the native listener at most once. Zeroing the handle makes a repeated dispose skip
        // the free and lets initNativeListener create a new one.
        if (0 != nativeListener){
            nativeFreeListener(nativeListener);
            nativeListener = 0;
        }
        nativeobj = 0;
    }
    //==============================================

    public interface Listener{
        void onPublicMessage(Message message);
        void onPrivateMessage(Message message);
    }

    /**
     * Holds one chat message; only the text can change after construction.
     */
    public static class Message{
        public int getTimeStamp() {
            return timestamp;
        }

        public String getFromId() {
            return fromId;
        }

        public String getFromName() {
            return fromName;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        private int timestamp;
        private String fromId;
        private String fromName;
        private String message;

        public Message(int timestamp, String fromId, String fromName, String message){
            this.timestamp = timestamp;
            this.fromId = fromId;
            this.fromName = fromName;
            this.message = message;
        }

        @Override
        public String toString() {
            // fromName is not included in this text.
            String content = "Message: ts="+ timestamp +
                    ",from=" + fromId +
                    ",msg=" + message;
            return content;
        }
    }

    /**
     * Returns the native result code unchanged; the text is not checked on the Java side.
     */
    public int sendPublicMessage(String message){
        Tlog.d(TAG, "MChat, sendPublicMessage, message:"+message);

        return nativesendPublicMessage(message);
    }

    public int sendPrivateMessage(String message, String toId){
        Tlog.d(TAG, "MChat, sendPrivateMessage, "
                +"message:"+message
                +",toId:"+toId);
        return nativesendPrivateMessage(message, toId);
    }

    /**
     * The flag and range arguments go to native code as given, and the list returned is the one
     * the native layer builds.
     */
    public List<Message> getPublicHistoryMessage(boolean from, int begindex, int ncount){
        Tlog.d(TAG, "MChat, getPublicHistoryMessage, "
                +"begindex:"+begindex
                +",ncount:"+ncount);
        return nativegetPublicHistoryMessage(from, begindex, ncount);
    }

    public List<Message> getPrivateHistoryMessage(String from, boolean flag, int begindex, int ncount){
        Tlog.d(TAG, "MChat, getPrivateHistoryMessage, "
                +"begindex:"+begindex
                +",ncount:"+ncount);
        return nativegetPrivateHistoryMessage(from, flag, begindex, ncount);
    }


    /**
     * Always returns true. A null listener only clears the app target; the native listener and
     * Handler stay in place, and later messages are dropped in handleMessage.
     */
    public boolean setListener(Listener listener){
        Tlog.d(TAG, "setListener, listener:" + listener
                +",listener4native="+listener4native+",listenerHandler="+listenerHandler);

        this.listener4cb = listener;
        // initNativeListener returns at once when the constructor already produced a nonzero
        // native handle.
        if (null != listener){
            initNativeListener();
        }

        Tlog.v(TAG, "setListener, out:");
        return true;
    }


    //============ private method=======================
    private boolean initHandler() {

        // SDKListener has to exist before nativeCreateListener runs in initNativeListener, because
        // it is the object handed to native code.
        if (null == listener4native){
            listener4native = new SDKListener();
        }

        // The Handler is built once and reused by later calls.
        if (null != listenerHandler){
            return true;
        }

        // Because the Handler is bound to the main looper explicitly, its messages are handled on
        // the main thread whichever thread builds it.
        AVDEngine.runOnLoopThreadSync(new Runnable() {
            @Override
            public void run() {
                initHandler_main();
            }});

        return true;
    }

    // Callbacks from native are forwarded to the main thread through this handler.
    private boolean initHandler_main() {
        listenerHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(android.os.Message msg) {

                Tlog.v(TAG, "handleMessage, msg:"+msg.toString());
                // With no app listener set, the message is passed to the base Handler and goes no
                // further.
                if (null == listener4cb){
                    super.handleMessage(msg);
                    return ;
                }

                // msg.obj is the chat Message posted by SDKListener; unknown codes are ignored.
                switch (msg.what) {
                    case msg_onPublicMessage:
                        listener4cb.onPublicMessage((Message) msg.obj);
                        break;
                    case msg_onPrivateMessage:
                        listener4cb.onPrivateMessage((Message) msg.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        return true;
    }



    /**
     * A nonzero handle means native code already holds a listener, so repeated calls do nothing.
     * initHandler runs first so listener4native is non-null when it is passed to
     * nativeCreateListener.
     */
    protected void initNativeListener(){
        if (0 != nativeListener){
            return ;
        }

        initHandler();
        nativeListener = nativeCreateListener(listener4native);
        Tlog.d(TAG, "initNativeListener, Create nativelistener:"+nativeListener);
    }

    /**
     * Receives callbacks from native code and reposts them to listenerHandler. If the Handler is
     * not built yet, the message is discarded.
     */
    private class SDKListener implements Listener{

        public SDKListener(){
        }

        @Override
        public void onPublicMessage(Message message) {
            if (null == listenerHandler){
                return;
            }

            // Message.obtain takes a pooled android.os.Message targeted at listenerHandler, with
            // what set to the code and obj to the chat message.
            android.os.Message msg = android.os.Message.obtain(listenerHandler, msg_onPublicMessage, message );
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onPrivateMessage(Message message) {
            if (null == listenerHandler){
                return;
            }

            android.os.Message msg = android.os.Message.obtain(listenerHandler, msg_onPrivateMessage, message );
            listenerHandler.sendMessage(msg);
        }
    }

    //=================Native===========================
    private long nativeListener = 0;
    /**
     * App listener: replaced by setListener and read on the main thread in handleMessage.
     */
    private Listener listener4cb = null;
    private Handler listenerHandler = null;
    /**
     * The object registered with native code; this field keeps it reachable from Java.
     */
    private SDKListener listener4native = null;

    private native void nativeFreeListener(long nativeListener);
    private native long nativeCreateListener(Listener listener);

    private native int nativesendPublicMessage(String message);
    private native int nativesendPrivateMessage(String message, String toId);
    private native List<Message> nativegetPublicHistoryMessage(boolean from, int begindex, int ncount);
    private native List<Message> nativegetPrivateHistoryMessage(String uId, boolean from, int begindex, int ncount);
}
