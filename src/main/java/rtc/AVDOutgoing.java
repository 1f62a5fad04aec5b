/*
 * Wraps a native outgoing-user service as a lazily created singleton. Create, destroy and query
 * calls are logged and passed straight to native methods, and their int return is handed back
 * unchanged. Results arrive later through an SDKListener that native code reaches via
 * nativeListener. It packs each result into a Message for a Handler bound to the main looper,
 * which unpacks it and calls the Listener given to setListener. setListener must be called with a
 * non-null listener before any result can be delivered; calling it with null frees the native
 * listener, and later results are dropped.
 */
package rtc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

public class AVDOutgoing {

    /*
    * 呼出用户管理接口
    * */
    private static class SingletonHolder {
        /**
         * Built on the first instance() call. If the constructor throws, class initialization
         * fails, and later instance() calls in the same process fail too rather than retrying.
         */
        static final AVDOutgoing INSTANCE = new AVDOutgoing();
    }

    public static AVDOutgoing instance() {
        return SingletonHolder.INSTANCE;
    }

    private long nativeobj = 0;                //对象
    /**
     * Handle to the native listener object, or 0 when none exists; initWithCB and dispose both
     * treat 0 as "not created".
     */
    private long nativeListener = 0;            //listener
    private static final String TAG = "AVDOutgoing";

    private Listener listener4cb = null;        //CallBack 回调接口，供sdk外部用户使用
    private Handler listenerHandler = null;
    private SDKListener listener4native = null; //用于jni解析然后回调

    private AVDOutgoing() {
        nativeobj = nativegetAVDOutgoing();
        // A zero handle means the native side failed, so construction aborts rather than leaving
        // an object whose native calls have nothing to act on.
        if (0 == nativeobj)
            throw new RuntimeException("Failed to Create AVDOutgoing!");
    }

    //设置Listener接口，设置完成后则准备调用。
    public boolean setListener(Listener listener) {
        Tlog.d(TAG, "setListener, listener:" + listener +
                ",listener4native=" + listener4native + ",listenerHandler=" + listenerHandler);
        // Null acts as an unregister request, and anything else installs the listener; the method
        // returns true either way.
        if (null == listener)
            dispose();
        else
            initWithCB(listener);

        Tlog.v(TAG, "setListener, out:");
        return true;
    }

    /**
     * 创建一个呼出用户
     *
     * @param roomId
     * @param user：       创建此分机的使用者
     * @param user_address ：想要创建的分机的地址，可以是Sip地址、xxxfac地址
     * @param loginName    ：如果此分机可以作为normal用户登录，则填写一个loginName作为登录的账号
     * @param reserved     ：预留字段，供未来使用
     * @param assist       ：assist信息，留作分机的注册空间的可读信息
     * @return
     */
    public int
    createOutgoingUser(String roomId, User user,
                       String user_address, String loginName,
                       String reserved, String assist) {
        // user must be non-null, since its id is read for this log line before the native call.
        Tlog.i(TAG, "createOutgoingUser, roomId:" + roomId +
                ",userid=" + user.getUserId() +
                ",user_address=" + user_address + ",loginName=" + loginName
                + ",assist=" + assist);

        return nativecreateOutgoingUser(roomId, user, user_address, loginName, reserved, assist);
    }


    /**
     * 销毁一个呼出用户
     *
     * @param roomId
     * @param userId
     * @param user_address
     * @return
     */
    public int destoryOutgoingUser(String roomId, String userId, String user_address) {
        Tlog.i(TAG, "destoryOutgoingUser, roomId:" + roomId
                + ",userid=" + userId + ",user_address=" + user_address);

        return nativedestoryOutgoingUser(roomId, userId, user_address);
    }


    /**
     * 上层查询某个房间内的呼出用户
     *
     * @param roomId
     * @return
     */
    public int getOutgoingUsers(String roomId) {
        Tlog.i(TAG, "getOutgoingUsers, roomId:" + roomId);
        return nativegetOutgoingUsers(roomId);
    }


    /*******************       以下部分是私有函数、私有变量等       **********************/
    protected void dispose() {
        // The native listener is freed before the Java fields are cleared. Once listenerHandler is
        // null, SDKListener callbacks return early. A message already queued still reaches
        // handleMessage, finds listener4cb null and is dropped.
        if (0 != nativeListener) {
            nativeFreeListener(nativeListener);
            nativeListener = 0;
        }

        listener4cb = null;
        listenerHandler = null;
        listener4native = null;
    }

    protected void initWithCB(Listener listener) {
        listener4cb = listener;
        // Only the first registration, or the first after dispose, builds the handler and the
        // native listener. A later call just swaps listener4cb, so results already queued go to
        // the newest listener.
        if (0 == nativeListener) {
            initHandler();
            nativeListener = nativeCreateListener(listener4native);
            Tlog.d(TAG, "initWithCB, Create nativelistener:" + nativeListener);
        }

    }

    //for native to call, 供sdk c++层调用的
    private class SDKListener implements Listener {
        public SDKListener() {
        }

        @Override
        public void onCreateOutgoingUser(int result, String roomId, String user_id, String user_address) {
            // Callbacks that arrive before the handler exists or after dispose are discarded.
            if (listenerHandler == null)
                return;

            // Create and destroy results carry their strings in a Bundle built by obtainMessage1,
            // under the keys result, roomId, userId and userAddress.
            Message msg = obtainMessage1(msg_onCreateOutgoingUser, result, roomId, user_id, user_address);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onDestoryOutgoingUser(int result, String roomId, String user_id, String user_address) {
            if (listenerHandler == null)
                return;

            Message msg = obtainMessage1(msg_onDestoryOutgoingUser, result, roomId, user_id, user_address);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onGetOutgoingUsers(int result, String user_filter, List<User> users) {
            if (listenerHandler == null)
                return;

            // result rides in arg1 and the user list in obj; user_filter is not put into the
            // message.
            Message msg = Message.obtain(listenerHandler, msg_onGetOutgoingUsers, result, 0, users);
            listenerHandler.sendMessage(msg);
        }
    }

    /**
     * Creates the SDKListener once and the Handler only when it is missing, so calls after the
     * first change nothing.
     */
    private boolean initHandler() {
        if (listener4native == null)
            listener4native = new SDKListener();

        if (listenerHandler != null)
            return true;

        // Handler construction is handed to AVDEngine.runOnLoopThreadSync; the Handler is bound to
        // the main looper whichever thread builds it.
        AVDEngine.runOnLoopThreadSync(
                new Runnable() {
                    @Override
                    public void run() {
                        initHandler_main();
                    }
                }
        );

        return true;
    }

    private boolean initHandler_main() {
        // Every result therefore reaches the Listener on the main thread, one message at a time in
        // send order.
        listenerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
                // With no listener registered, the message goes to the base Handler and is
                // otherwise ignored.
                if (listener4cb == null) {
                    super.handleMessage(msg);
                    return;
                }

                switch (msg.what) {
                    case msg_onCreateOutgoingUser: {
                        listener4cb.onCreateOutgoingUser(msg.getData().getInt("result"),
                                msg.getData().getString("roomId"),
                                msg.getData().getString("userId"),
                                msg.getData().getString("userAddress"));
                    }
                    break;

                    case msg_onDestoryOutgoingUser: {
                        listener4cb.onDestoryOutgoingUser(msg.getData().getInt("result"),
                                msg.getData().getString("roomId"),
                                msg.getData().getString("userId"),
                                msg.getData().getString("userAddress"));
                    }
                    break;

                    case msg_onGetOutgoingUsers: {
                        // The roomId argument here is always an empty string, because the list
                        // message carries no room id.
                        listener4cb.onGetOutgoingUsers(msg.arg1, "", (List<User>) msg.obj);
                    }
                    break;

                }

                super.handleMessage(msg);
            }
        };

        return true;
    }

    private Message obtainMessage1(int what, int result, String roomId, String userId, String userAddress) {
        // Callers have already checked listenerHandler, so the message gets it as its target.
        Message msg = Message.obtain(listenerHandler);
        msg.what = what;

        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        bundle.putString("roomId", roomId);
        bundle.putString("userId", userId);
        bundle.putString("userAddress", userAddress);
        msg.setData(bundle);

        return msg;
    }

    /**
     * what codes shared by SDKListener and handleMessage; each value must stay distinct.
     */
    private static final int msg_onCreateOutgoingUser = 1;
    private static final int msg_onDestoryOutgoingUser = 2;
    private static final int msg_onGetOutgoingUsers = 3;

    /*****************************************************************/
    public interface Listener {
        void onCreateOutgoingUser(int result, String roomId,
                                  String user_id, String user_address);

        void onDestoryOutgoingUser(int result, String roomId,
                                   String user_id, String user_address);

        void onGetOutgoingUsers(int result, String roomId, List<User> users);
    }

    //jni method
    private static native long nativegetAVDOutgoing();

    /**
     * Receives the SDKListener for native code to call and returns the handle kept in
     * nativeListener.
     */
    private native long nativeCreateListener(Listener listener);

    private native void nativeFreeListener(long pListener);

    private native int nativecreateOutgoingUser(String roomId, User user,
                                                String user_address, String loginName, String reserved, String assist);

    private native int nativedestoryOutgoingUser(String roomId, String userId, String user_address);

    private native int nativegetOutgoingUsers(String roomId);
}
