/*
 * Wraps a native conference room handle and keeps a process-wide list so that obtain hands back
 * one Room per room id. Native events arrive at the private SDKListener, which packs each one into
 * an Android Message for a Handler bound to the main looper; handleMessage then calls the user's
 * Listener, or the JoinResultListener for join results. join sets up the native listener and a
 * network prober before the native join, while leave and close remove the prober and the user
 * listener. dispose frees the native listener and room handle, and any event that arrives after
 * that is dropped.
 */
package rtc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * 表示会议的类。
 * 参加音视频会议的用户，一般需要创建该对象并通过join加入到会议,体验相关功能。
 */
public class Room {

	private static final String TAG = "Room";

	/**
	 * Handle returned by nativeobtain. It is non-zero from construction until dispose sets it back
	 * to 0, and dispose uses that 0 to skip a second release.
	 */
	private long nativeobj;
	/**
	 * User callback set by setListener. leave, close, dispose and a failed join all set it to
	 * null, and from then on handleMessage passes on only join results.
	 */
	private Listener listener4cb = null;
	/**
	 * Main-looper Handler that all native callbacks are posted to. SDKListener drops events while
	 * it is null, which is the case once dispose has run.
	 */
	private Handler listenerHandler = null;
	/**
	 * Java object handed to nativeCreateListener. Native callbacks land here and are forwarded to
	 * listenerHandler as Messages.
	 */
	private SDKListener listener4native = null;
	/**
	 * One-shot join callback stored by join. When it is set, join results go to it in place of
	 * listener4cb.
	 */
	private JoinResultListener joinResult = null;
	/**
	 * Pixel format for the mixed-video callback. It is held only on the Java side and defaults to
	 * I420; setOption and getOption read and write it without calling native code.
	 */
	private FakeVideoCapturer.FourccType video_mixerdata_callback_format = FakeVideoCapturer.FourccType.ft_I420;
	/**
	 * Shared registry of live rooms, created lazily by obtain. Changes to it are synchronized on
	 * the list itself.
	 */
	private static List<Room> rooms;
	/**
	 * Modules registered through addModule. destoryRoom and clearRooms dispose them and clear the
	 * list before the room leaves.
	 */
	private List<Module> modules = new LinkedList<Module>();
	private NetworkProberLister _netProber = null;

	/**
	 * initHandler must run before the native room exists, so that listener4native and
	 * listenerHandler are ready for the first callback. A zero handle is turned into a
	 * RuntimeException, which obtain catches and maps to null.
	 */
	private Room(String roomId) {
		initHandler();
		nativeobj = nativeobtain(roomId);
		if (0 == nativeobj) {
			throw new RuntimeException("Failed to Create Room!");
		}
		Tlog.i(TAG, "Room, roomId:" + roomId + "this=" + this + ",nativeobj=" + nativeobj);
	}

	/**
	 * 获取会议对象。
	 * 根据roomId 获取一个Room，已存在则返回已有对象。
	 *
	 * @param roomId 会议号。例："1234"。
	 * @return Room 会议对象。失败为null。
	 */
	public static Room obtain(String roomId) {
		// Returns null with no side effects if the engine is not working or the id is null. The id
		// is trimmed before lookup, so " 1234 " and "1234" find the same room.
		if (!AVDEngine.instance().isWorking()) {
			Tlog.e(TAG, "obtain, AVDEngine not in working.");
			return null;
		}
		if (null == roomId) {
			Tlog.e(TAG, "obtain, roomId is null.");
			return null;
		}
		roomId = roomId.trim();
		Tlog.d(TAG, "obtain, roomId:" + roomId + ",rooms=" + (null == rooms ? "0" : rooms.size()));
		if (null == rooms) {
			rooms = new LinkedList<Room>();
		}
		// The search compares against each room's native-reported id from getRoomId, not a cached
		// Java string. The lock is released between the search and the add below.
		synchronized (rooms) {
			for (Room r : rooms) {
				if (r.getRoomId().equals(roomId)) {
					Log.i(TAG, "obtain1111: room" + r);
					return r;
				}
			}
		}
		Room room = null;
		try {
			room = new Room(roomId);
		} catch (Exception e) {
			Tlog.e(TAG, "obtain, new Room exception:" + e.toString());
			return null;
		}
		synchronized (rooms) {
			rooms.add(room);
		}
		Tlog.v(TAG, "obtain, out:");
		return room;
	}

	/**
	 * Disposes every module, leaves, and releases every room, then empties the registry. A
	 * registry that was never created is a no-op.
	 */
	static protected void clearRooms() {
		if (null == rooms) {
			return;
		}
		Tlog.w(TAG, "clearRooms, rooms:" + rooms.size());
		synchronized (rooms) {
			for (Room room : rooms) {
				for (Module module : room.modules) {
					module.dispose();
				}
				room.modules.clear();
				room.leave(0);
				room.dispose();
			}
			rooms.clear();
		}
	}

	/**
	 * Follows the same order as clearRooms for a single room: modules first, then leave(0), then
	 * removal from the registry, then release of the native objects. A null room is ignored.
	 */
	public static void destoryRoom(Room room){
		Tlog.i(TAG, "destoryRoom, room:" + room);
		if (null == room) {
			return;
		}

		for (Module module : room.modules) {
			synchronized (module) {
				module.dispose();
			}
		}
		room.modules.clear();
		room.leave(0);
		synchronized (rooms) {
			rooms.remove(room);
		}
		room.dispose();
		Tlog.i(TAG, "destoryRoom, out:");
	}

	/**
	 * Reports false when obtain has never created the registry, as well as when the registry is
	 * empty.
	 */
	static protected boolean hasRooms() {
		if (null == rooms) {
			return false;
		}
		return !rooms.isEmpty();
	}

	/**
	 * 设置会议对象的回调事件监听类。
	 * 通过Listener可以获取会议中的各种事件信息，参见Room.Listener。
	 * @param listener 事件回调接口处理器。
	 * @return 错误码，0成功。
	 */
	public int setListener(Listener listener) {
		Tlog.d(TAG, "setListener, nativeRoom:" + nativeobj + ",listener:" + listener);
		// Passing null clears the callback but keeps any native listener in place. A non-null
		// listener makes sure the native listener exists. The method returns 0 in every case.
		listener4cb = listener;
		if (null != listener4cb) {
			initNativeListener();
		}
		Tlog.v(TAG, "setListener, out:");
		return 0;
	}

	/**
	 * Native listener handle, 0 until initNativeListener creates one and again after dispose frees
	 * it.
	 */
	private long nativeListener;
	private void initNativeListener() {
		// The non-zero check makes repeated setListener or join calls create and register the
		// native listener only once.
		if (0 !=nativeListener) {
			return;
		}
		nativeListener = nativeCreateListener(listener4native);
		nativesetListener(nativeListener);
		Tlog.d(TAG, "initNativeListener, Create nativelistener:"+nativeListener);
	}

	/**
	 * 加入〜会议，创建Room指定的会议
	 *
	 * @param user 待加入会议的用户，由User提供。
	 * @param appRoomId 会议号（外部）。
	 * @param joinResult  加入〜会议的事件回调接口。
	 * @return 返回错误码。
	 */
	public int join(User user, String appRoomId, JoinResultListener joinResult) {
		// A null user returns 1008 before any state changes, so joinResult and the prober stay as
		// they were.
		if (null == user) {
			Tlog.w(TAG, "join, user is null.");
			return 1008;
		}
		Tlog.i(TAG, "join, user:" + user.toString()
				+ ",joinresult:"+joinResult
				+"this="+this
				+ ",nativeobj=" +nativeobj
				+ ",nativeListener="+nativeListener);
		// The callback, native listener and prober are set up before nativejoin, so the join
		// result posted back through the handler finds joinResult already stored.
		joinJava(joinResult);
		int ret = nativejoin(user, appRoomId);
		Tlog.i(TAG, "join, out:");
		return ret;
	}

	/**
	 * 用token方式加入〜会议，创建Room指定的会议
	 *
	 * @param user 待加入会议的用户，由User提供。
	 * @param appRoomId 会议号（外部）。
	 * @param joinResult  加入〜会议的事件回调接口。
	 * @param token 加入会议使用的token。
	 * @return 返回错误码。
	 */
	public int join(User user, String appRoomId, JoinResultListener joinResult,String token) {

		// Same checks and setup as the plain join. Only the native call differs, adding the token.
		if (null == user) {
			Tlog.w(TAG, "join, user is null.");
			return 1008;
		}
		Tlog.i(TAG, "joinWithToken, user:" + user.toString()
				+ ",joinresult:"+joinResult
				+"this="+this
				+ ",nativeobj=" +nativeobj
				+ ",nativeListener="+nativeListener);
		joinJava(joinResult);
		int ret = nativejoinWithToken(user, appRoomId,token);
		Tlog.i(TAG, "join, out:");
		return ret;
	}

	/**
	 * Replaces any earlier joinResult, so only the latest join's callback receives the result.
	 */
	private void joinJava(JoinResultListener joinResult) {
		this.joinResult = joinResult;
		if (0 == nativeListener ) {
			initNativeListener();
		}
		beginNetProber();
	}

	/**
	 * 退出〜会议。
	 */
	public int leave(int token) {
		Tlog.i(TAG, "leave,this=" + this + ",nativeobj=" + nativeobj + ",nativeListener=" +nativeListener);

		// The Java-side cleanup runs before nativeleave, so events that come back during the leave
		// reach no user listener, apart from join results.
		closeleaveJava();
		int ret =  nativeleave(token);
		Tlog.i(TAG, "leave, out:");
		return ret;
	}

	/**
	 * Unregisters the network prober if one exists. If unregistering throws, the exception is
	 * logged and _netProber stays set. The user listener is cleared in both cases.
	 */
	private void closeleaveJava() {
		if (null != _netProber) {
			try {
		        NetworkProber.instance().unregisterReceiver(_netProber);
		        _netProber = null;
	        } catch (Exception e) {
	        	Tlog.e(TAG, "_netProber.unregisterReceiver,Exception e=" + e.toString());
	        }
		}
        listener4cb = null;
	}
	/**
	 * 关闭会议。
	 */
	public int close() {
		Tlog.i(TAG, "close,this=" + this + ",nativeobj=" + nativeobj + ",nativeListener=" +nativeListener);
		// Same prober cleanup as closeleaveJava, but here the user listener is cleared only after
		// nativeclose returns.
		if (null != _netProber) {
			try {
		        NetworkProber.instance().unregisterReceiver(_netProber);
		        _netProber = null;
	        } catch (Exception e) {
	        	Tlog.e(TAG, "_netProber.unregisterReceiver,Exception e=" + e.toString());
	        }
		}
		int ret =  nativeclose();
        listener4cb = null;
		Tlog.i(TAG, "close, out:");
		return ret;
	}

	/**
	 * 重新加入会议
	 */
	public int reJoin(){
		Tlog.i(TAG, "reJoin,");
		return nativereJoin();
	}

	/**
	 * 踢出用户。
	 * @param token 踢出原因。
	 * @param uid 用户的ID。
	 * @return 返回错误码。
	 */
	public int kickoutUser(int token, String uid) {
		Tlog.i(TAG, "kickoutUser, reason:" + token + ",userId:"+uid);
		int ret = nativekickoutUser(token, uid);
		Tlog.v(TAG, "kickoutUser, out:");
		return ret;
	}
	
	/**
	 * 房间是否已经初始化。
	 */
	public boolean isWorking() {
		return nativeisWorking();
	}

	public int updateRoomStatus(RoomInfo.RoomStatus status){
		Tlog.d(TAG, "updateRoomStatus, status:" + status);
		// Sends the enum ordinal to native code, so reordering RoomInfo.RoomStatus constants
		// changes the value native code receives.
		return nativeupdateRoomStatus(status.ordinal());
	}
	public RoomInfo.RoomStatus getRoomStatus(){
		return nativegetRoomStatus();
	}

	/**
	 * 获取会议ID(内部)
	 * @return 会议ID（内部）。
	 */
	public String getRoomId() {
		return nativegetRoomId();
	}

	/**
	 * 获取会议ID(外部发送)
	 * @return 会议ID（外部）。
	 */
	public String getAppRoomId() {
		return nativegetAppRoomId();
	}

	/**
	 * 获取会议名称
	 * @return 会议名称。
	 */
	public String getRoomName() {
		return nativeGetRoomName();
	}

	/**
	 * 获取会议主题。
	 * @return 
	 * 		会议的主题。
	 */
    public String getRoomTopic() {
    	return nativegetRoomTopic();
    }
    public RoomInfo getRoomInfo(){
    	return nativegetRoomInfo();
    }

	/**
	 * 广播消息。
	 * 其他人在{@link Room.Listener#onPublicData(byte[], int, String)}接收到该消息。
     * @param data
     *     发送的内容。
     * @param len
     *     发送的内容的大小。
     * @return
     *     返回错误码。0成功，其他失败
     */
	public int sendPublicData(byte[] data, int len) {
		Tlog.d(TAG, "sendPublicData len: " + len);
		return nativesendPublicData(data, len);
	}

	/**
	 * 私聊用户。
	 * 发送自定义消息给指定用户，指定用户通过{@link Room.Listener#onPrivateData(byte[], int, String)} 接收。
     * @param data
     *     消息内容。
     * @param len
     *     消息内容长度。
     * @param uid
     *     要发送用户的ID
     * @return
     *     返回错误码。
     */
	public int sendPrivateData(byte[] data, int len, String uid) {
		Tlog.d(TAG, "sendPrivateData len=" + len + ", toId=" + uid);
		return nativesendPrivateData(data, len, uid);
	}

	/**
	 * 获取会议的应用数据。
     * @param key
     *     获取指定KEY的应用数据。
	 * @return 返回应用自定义数据。
	 */
	public String getAppData(String key) {
		// String concatenation never returns a null reference: if native code returns null, the
		// caller gets the four-letter string "null".
		return  "" + nativegetAppData(key);
	}

	/**
	 * 更新会议的应用数据。
     * @param key
     *     应用数据的KEY。
     * @param value
     *     应用的自定义数据。
     * @return 返回错误码。
     */
	public int updateAppData(String key, String value) {
		Tlog.d(TAG, "updateAppData, key:" + key + ",value:" + value);
		return nativeupdateAppData(key, value);
	}

	/**
	 * 打开统计功能
	 * @param enable 是否使能
     * @return
     *     返回错误码
	 */
	public int enableStats(boolean enable){
		Tlog.i(TAG, "enableStats, isEnable:" + enable);
		return nativeenableStats(enable); 
	}
	/**
	 * 获取会议的状态和统计信息。
	 * 需要打开开关{@link Room#enableStats(boolean)}
	 */
	public NetworkStats.RoomStats getRoomStats() {
		return nativegetRoomStats();
	}

	/**
	 * 获取会议中媒体的统计信息。
     * 需要打开开关{@link Room#enableStats(boolean)}
     * @param streamID
     *     流的ID。
     * @return
     *     媒体的状态/统计信息
	 */
	public NetworkStats.MediaStats getMediaStats(String streamID) {
		return nativegetMediaStats(streamID);
	}
	/**
	 * 获取会议中音频的统计信息。
	 * 需要打开开关{@link Room#enableStats(boolean)}
	 */
	public NetworkStats.MediaStats getAudioStats() {
		return nativegetAudioStats();
	}

	/**
	 *  会议的设置.
	 */
	public enum Option {
		/**
		 * getValue, not the ordinal, is what crosses to native code. The two differ from
		 * ro_websocket_channel on: its value is 14 but its ordinal is 13, and
		 * ro_custom_mcu_address is 100 but ordinal 15.
		 */
		ro_video_drop_data(0), // bool.true or false
		ro_audio_drop_data(1), // bool.
		ro_media_use_dtls(2),// bool.false or true
		ro_room_reconnect_times(3), //int.
		ro_room_connect_timeout(4), //int
		ro_audio_auto_subscribe(5), // bool.
		ro_audio_option_codec(6), // "iLBC" or "OPUS"
		ro_audio_mixerdata_callback_buffered(7), // bool.
		ro_video_default_camera(8), // "back" or "front",
		ro_room_auto_rejoin(9), // bool
		ro_room_rejoin_times(10), // int
		ro_room_options_apply(11), // int
		ro_video_mixerdata_callback_format(12), // "I420", "NV21", "YV12" or "NV12", kept on the Java side
		ro_websocket_channel(14), // socket通道设置
		ro_signal_crpyto(15),//信令加密类型设置
		ro_custom_mcu_address(100); // string

		private int value;
		private Option(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
	// 上层属性参数设置的接口
	public int setOption(Option type, String svalue) {
		Tlog.i(TAG, "setOption, type:" + type + ",svalue:" + svalue);
		// This option never reaches native code. Only the exact uppercase names are accepted, so
		// "nv21" returns 1004 and leaves the format unchanged, while "NV21" returns 0.
		if (Option.ro_video_mixerdata_callback_format == type) {
			boolean rs = false;
			if (svalue.equals("I420")) {
				video_mixerdata_callback_format = FakeVideoCapturer.FourccType.ft_I420;
				rs = true;
			} else if(svalue.equals("NV21")) {
				video_mixerdata_callback_format = FakeVideoCapturer.FourccType.ft_NV21;
				rs = true;
			} else if(svalue.equals("YV12")) {
				video_mixerdata_callback_format = FakeVideoCapturer.FourccType.ft_YV12;
				rs = true;
			}else if(svalue.equals("NV12")) {
				video_mixerdata_callback_format = FakeVideoCapturer.FourccType.ft_NV12;
				rs = true;
			}
			return rs ? 0 : 1004;
		}
		// Every other option is passed to native code as its numeric value along with the raw
		// string.
		return nativesetOption(type.getValue(), svalue);
	}

	/**
	 * 获取设置
	 */
	public String getOption(Option opt) {
		if (Option.ro_video_mixerdata_callback_format == opt) {
			// Maps the stored format back to the name that setOption accepts. Any other FourccType
			// constant yields the empty string.
			switch (video_mixerdata_callback_format) {
			case ft_I420:
				return "I420";
			case ft_NV21:
				return "NV21";
			case ft_NV12:
				return "NV12";
			case ft_YV12:
				return "YV12";
			default:
				return "";
			}
		}
		return nativegetOption(opt.getValue());
	}
	protected int getIntOption(Option opt) {
		// Answers only the mixer-format option, as the FourccType ordinal. Every other option
		// returns -1 without asking native code.
		if (Option.ro_video_mixerdata_callback_format == opt) {
			return this.video_mixerdata_callback_format.ordinal();
		}
		return -1;
	}

	/**
	 * 创建假的device ID。
	 */
	public String createFakeDeviceID(String fakeDeviceID) {
		Tlog.i(TAG, "createFakeDeviceID, fakeId:" + fakeDeviceID);
		return nativecreateFakeDeviceID(fakeDeviceID);
	}
	public int obtain2(String roomId, boolean flag) {
		return nativeobtain2(roomId, flag);
	}

	/**
	 * 快速加入〜会议。
     *
     * @param roomId 会议号。
     * @param appRoomId 会议号（外部）。
     * @param jsonConfig 加入会议可选参数（JSON）。
     * @param user 待加入会议的用户。
     * @param join_cb_mid 加入回调的模块ID。
     * @return
     *      返回错误码
     */
    public int joinEfficient(String roomId, String appRoomId, String jsonConfig, User user, String join_cb_mid) {
        return nativejoinEfficient(roomId, appRoomId, jsonConfig, user, join_cb_mid);
    }

    public int joinEfficient2(String roomId, String jsonConfig, User user, String join_cb_mid) {
        return nativejoinEfficient2(roomId, jsonConfig, user, join_cb_mid);
    }

	/**
	 * 获取会议的某个功能，不存在时创建。
	 * @param type
	 * 		参见Module.Type。
	 * @return Module。
	 */
	protected Module getModule(Module.Type type) {
		// Reuses the first registered module of this type; otherwise it defers to
		// Module.createModule. getModule itself never adds to the modules list.
		Module m = findModule(type);
		if (null == m) {
			m = Module.createModule(this, type);
		}
		return m;
	}

	protected void addModule(Module module) {
		modules.add(module);
	}
	protected Module findModule(Module.Type type) {
		// Linear scan that returns the first match, so if two modules share a type, the later one
		// is never found here.
		for (Module m : modules) {
			if (type == m.getType()) {
				return m;
			}
		}
		return null;
	}

	protected void dispose() {
		// Synchronized and idempotent: once nativeobj is 0, later calls return straight away.
		synchronized (this) {
			if (0 == nativeobj){
				return;
			}
			Tlog.i(TAG, "Room dispose ");
			listener4cb = null;
			if (null != _netProber) {
				try {
					NetworkProber.instance().unregisterReceiver(_netProber);
					_netProber = null;
				} catch (Exception e) {
					Tlog.e(TAG, "NetworkProber.instance().unregisterReceiver,Exception e=" + e.toString());
				}

			}

			// The native room is told to drop its listener before that listener is freed, so it no
			// longer holds the handle when nativeFreeListener releases it.
			nativesetListener(0);
			Tlog.v(TAG, "Room dispose release native...");
			if (0 != nativeListener) {
				nativeFreeListener(nativeListener);
				nativeListener=0;
			}
			if(0 != nativeobj){
				nativerelease(nativeobj);
				nativeobj=0;
			}
			// With the handler null, any callback still arriving at SDKListener is discarded
			// instead of being posted.
			listenerHandler = null;
			listener4native = null;
			Tlog.i(TAG, "Room dispose, out:");
		}
	}

	private void beginNetProber() {
		// Registers at most once per room until closeleaveJava, close or dispose clears
		// _netProber. The receiver only logs status changes.
		if (null == _netProber) {
			_netProber = new NetworkProberLister();
			NetworkProber.instance().registerReceiver(_netProber);
		}
	}
	class NetworkProberLister implements NetworkProber.Listener {
		@Override
		public void onNetworkChanged(NetworkProber.Status status) {
			Tlog.i(TAG, "onNetworkChanged status=" + status);
		}
	}

	private boolean initHandler(){
		Tlog.i(TAG,"initHandler listener4native:"+listener4native+",listenerHandler="+listenerHandler);
		if(null == listener4native){
			listener4native = new SDKListener();
		}
		if (null != listenerHandler) {
			return true;
		}
		// The handler is built through AVDEngine.runOnLoopThreadSync, so listenerHandler is set
		// when initHandler returns. It is bound to the main looper, so handleMessage and every
		// user callback run on the main thread.
		AVDEngine.runOnLoopThreadSync(new Runnable(){
			@Override
			public void run() {
				initHandler_main();
			}
		});
		return true;
	}
	private boolean initHandler_main(){
		listenerHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Tlog.v(TAG, "handleMessage, msg:"+msg.toString());
				// Join results pass even with no user listener, because they may go to joinResult.
				// Every other case runs only when listener4cb is non-null, which guards the direct
				// calls below.
				if (null != listener4cb || msgType_onJoinResult == msg.what) {
					switch (msg.what) {
					case msgType_onJoinResult: {
						if (null != joinResult) {
							joinResult.onJoinResult(msg.arg1);
						} else {
							if (null != listener4cb) {
								listener4cb.onJoinResult(msg.arg1);
							}
						}
						// A non-zero join code removes the prober and the user listener, so after
						// a failed join only a new join or setListener brings callbacks back.
						if(0 != msg.arg1){
							closeleaveJava();
						}
					}break;
					case msgType_onLeaveIndication:{
						// The listener is captured first because leave(0) clears listener4cb
						// through closeleaveJava. Without the copy, onLeaveIndication would never
						// reach the user.
						Listener cb = listener4cb;
						leave(0);
						if (null != cb){
							cb.onLeaveIndication(msg.arg1,(String)msg.obj);
						}
					}break;
					case msgType_onPublicData: {
						listener4cb.onPublicData(msg.getData().getByteArray("data"), msg.getData().getInt("len"), msg.getData().getString("fromId"));
					} break;
					case msgType_onPrivateData: {
						listener4cb.onPrivateData(msg.getData().getByteArray("data"), msg.getData().getInt("len"), msg.getData().getString("fromId"));
					} break;
					case msgType_onAppDataNotify: {
						listener4cb.onAppDataNotify(msg.getData().getString("key"), msg.getData().getString("value"));
					} break;
					case msgType_onRoomStatusNotify: {
						// The enum is rebuilt from the ordinal that SDKListener put in arg1, so
						// the constant order must stay the same on both sides.
						listener4cb.onRoomStatusNotify(RoomInfo.RoomStatus.values()[msg.arg1]);
					} break;
					case msgType_OnConnectionStatus: {
						listener4cb.onConnectionStatus(ConnectionStatus.values()[msg.arg1]);
					} break;
					case msgType_OnOutgoingInviteStatusNotify: {
						listener4cb.onOutgoingInviteStatusNotify(msg.getData().getInt("type"),
								msg.getData().getString("roomId"), msg.getData().getString("addr"),
								msg.getData().getInt("status"), msg.getData().getString("amsg"));
					} break;
					case msgType_onStreamKeepAliveTimeoutNotify: {
						listener4cb.onStreamKeepAliveTimeoutNotify(msg.getData().getString("userId"), msg.getData().getString("userName"),
								msg.getData().getInt("mediaType"), msg.getData().getString("deviceId"), msg.getData().getInt("ssrc"));
					} break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		return true;
	}

	/**
	 * Message.what codes; the handler's switch reads these same constants, and each must stay
	 * distinct.
	 */
	private final int msgType_onJoinResult = 1;
	private final int msgType_onLeaveIndication = 2;
	private final int msgType_onPublicData = 3;
	private final int msgType_onPrivateData = 4;
	private final int msgType_onAppDataNotify = 5;
	private final int msgType_onRoomStatusNotify = 6;
	private final int msgType_OnConnectionStatus = 7;
	private final int msgType_OnOutgoingInviteStatusNotify = 8;
	private final int msgType_onStreamKeepAliveTimeoutNotify = 9;

	/**
	 * Each overload targets listenerHandler and stores its fields in a Bundle under fixed keys.
	 * handleMessage reads exactly those keys back, so renaming one side silently yields null or 0.
	 */
	private Message obtainMessage(int type, String key, String value) {
		Message msg = Message.obtain(listenerHandler);
		msg.what = type;
		Bundle args = new Bundle();
		args.putString("key", key);
		args.putString("value", value);
		msg.setData(args);
		return msg;
	}
	private Message obtainMessage(int type, byte[] data, int len, String fromId) {
		Message msg = Message.obtain(listenerHandler);
		msg.what = type;
		Bundle args = new Bundle();
		args.putInt("len", len);
		args.putString("fromId", fromId);
		args.putByteArray("data", data);
		msg.setData(args);
		return msg;
	}
	private Message obtainMessage(int type, int bin_inbound, String roomId, String addr, int status, String amsg) {
		Message msg = Message.obtain(listenerHandler);
		msg.what = type;
		Bundle args = new Bundle();
		args.putInt("type", bin_inbound);
		args.putInt("status", status);
		args.putString("roomId", roomId);
		args.putString("addr", addr);
		args.putString("amsg", amsg);
		msg.setData(args);
		return msg;
	}
	/**
	 * SDKListener passes the stream id as userId, so it travels under the "userId" key and comes
	 * out as the first argument of onStreamKeepAliveTimeoutNotify.
	 */
	private Message obtainMessage(int type, String userId, String userName, int mediaType, String deviceId, int ssrc) {
		Message msg = Message.obtain(listenerHandler);
		msg.what = type;
		Bundle args = new Bundle();
		args.putString("userId", userId);
		args.putString("userName", userName);
		args.putInt("mediaType", mediaType);
		args.putString("deviceId", deviceId);
		args.putInt("ssrc", ssrc);
		msg.setData(args);
		return msg;
	}
	/**
	 * 会议的连接状态。
	 */
	public enum ConnectionStatus {
		/**
		 * Sent as an ordinal in Message.arg1 and rebuilt with values(), so reordering these
		 * constants changes the status that is delivered.
		 */
		ready, //准备
		connecting, // 正在连接到信令
		connected, //已经连接到信令服务器
		connectFailed, // 信令连接失败			
		dataConnecting, // 数据连接中
		dataConnected
	}

	public enum OutgoingInviteType {
		;
	}

	public enum OutgoingStatus {
		;
	}

	/**
	 * Native-facing bridge. Each callback returns quietly if listenerHandler is null, and
	 * otherwise posts a Message so that the user's Listener runs on the main thread rather than on
	 * the calling native thread.
	 */
	private class SDKListener implements Listener {
		@Override
		public void onJoinResult(int error_code) {
			if (null == listenerHandler) {
				return;
			}
			Message msg = Message.obtain(listenerHandler,msgType_onJoinResult,error_code,0);
			listenerHandler.sendMessage(msg);
		}
		@Override
		public void onLeaveIndication(int error_code,String errorReason) {
			if (null == listenerHandler) {
				return;
			}
			// The error reason rides in Message.obj and the code in arg1, which is where the
			// onLeaveIndication case reads them.
			Message msg = Message.obtain(listenerHandler,msgType_onLeaveIndication,error_code,0,errorReason);
			listenerHandler.sendMessage(msg);
		}

		@Override
		public void onPublicData(byte[] data, int len,
								 String fromId) {
			if (null == listenerHandler) {
				return;
			}
			Message msg = obtainMessage(msgType_onPublicData, data, len, fromId);
			listenerHandler.sendMessage(msg);
		}

		@Override
		public void onPrivateData(byte[] data, int len,
								  String fromId) {
			if (null == listenerHandler) {
				return;
			}
			Message msg = obtainMessage(msgType_onPrivateData, data, len, fromId);
			listenerHandler.sendMessage(msg);
		}
		@Override
		public void onAppDataNotify(String key, String data) {
			if (null == listenerHandler) {
				return;
			}
			Message msg = obtainMessage(msgType_onAppDataNotify, key, data);
			listenerHandler.sendMessage(msg);
		}
		@Override
		public void onRoomStatusNotify(RoomInfo.RoomStatus status) {
			if (null == listenerHandler) {
				return;
			}
			// Only the ordinal travels in arg1; handleMessage turns it back into a RoomStatus
			// constant.
			Message msg = Message.obtain(listenerHandler,msgType_onRoomStatusNotify,status.ordinal(),0);
			listenerHandler.sendMessage(msg);
		}

		@Override
		public void onConnectionStatus(ConnectionStatus reason) {
			if (null == listenerHandler) {
				return;
			}
			Message msg = Message.obtain(listenerHandler,msgType_OnConnectionStatus,reason.ordinal(),0);
			listenerHandler.sendMessage(msg);
		}

		@Override
		public void onOutgoingInviteStatusNotify(int type, String roomId, String addr, int status, String amsg){
			if (null == listenerHandler) {
				return;
			}
			Message msg = obtainMessage(msgType_OnOutgoingInviteStatusNotify,type,roomId,addr,status,amsg);
			listenerHandler.sendMessage(msg);
		}

		@Override
		public void onStreamKeepAliveTimeoutNotify(String streamID, String userName, int mediaType, String deviceID, int ssrc) {
			if (null == listenerHandler) {
				return;
			}
			Message msg = obtainMessage(msgType_onStreamKeepAliveTimeoutNotify, streamID, userName, mediaType, deviceID, ssrc);
			listenerHandler.sendMessage(msg);
		}
	}

	private native int nativesetListener(long listener);
	private native int nativesetOption(int opt,String optvalue);
	private native String nativegetOption(int opt);
	private native String nativeGetRoomName();
	private native boolean nativeisWorking();
	private native int nativeupdateRoomStatus(int status);
	private native int nativejoin(User user,String appRoomId);
	private native int nativejoinWithToken(User user,String appRoomId,String token);
	private native int nativeleave(int token);
	private native int nativeclose();
	private native RoomInfo.RoomStatus nativegetRoomStatus();
    private native String nativegetRoomId();
    private native String nativegetAppRoomId();
    private native String nativegetRoomTopic();
    private native RoomInfo nativegetRoomInfo();
	private native int nativeupdateAppData(String key, String value);
	private native String nativegetAppData(String key);
	private native int nativekickoutUser(int reason, String uid);
	private native int nativereConnect();
	private native int nativereJoin();
	private native int nativesendPublicData(byte[] data, int len);
	private native int nativesendPrivateData(byte[] data, int len, String toId);
	private native int nativeenableStats(boolean enable);
	private native NetworkStats.RoomStats nativegetRoomStats();
	private native NetworkStats.MediaStats nativegetMediaStats(String mid);
	private native NetworkStats.MediaStats nativegetAudioStats();

	private native String nativecreateFakeDeviceID(String fakeDeviceID);
    protected native int nativeobtain2(String roomid, boolean is_use_produce);

    protected native int nativejoinEfficient(String roomId, String appRoomId, String jsonConfig, User user, String join_cb_mid);
    protected native int nativejoinEfficient2(String roomId, String jsonConfig, User user, String join_cb_mid);

	/**
	 * Returns the native room handle; the constructor treats 0 as failure. nativerelease and
	 * nativeFreeListener take handles from nativeobtain and nativeCreateListener.
	 */
	private static native long nativeobtain(String roomId);
	private static native void nativerelease(long nativeObj);
	private static native long nativeCreateListener(Listener cb);
	private static native void nativeFreeListener(long privateData);

	protected native long nativegetMSvrLive();
	protected native long nativegetMUserManager();
	protected native long nativegetMChat();
	protected native long nativegetMWhiteboard();
	protected native long nativegetMVideo();
	protected native long nativegetMAudio();
	protected native long nativegetMScreen();
	protected native long nativegetMLocalRecord();
	
	// END native

    /**
     * 加入〜会议的事件回调接口。
     * 用户申请会议后的回调接口，判断是否加入成功。
     */
    public interface JoinResultListener {
		/**
		 * 加入〜会议，成功或失败。
		 * @param error_code - 返回错误码。
		 */
		void onJoinResult(int error_code);
	}
	/**
	 * 会议的回调事件监听类。
	 * 通过Listener可以获取会议中的各种事件信息。
	 */
	public interface Listener{

		/**
		 * 加入〜会议，成功或失败回调接口，加入会议的结果通知。
		 * @param error_code - 错误码。
		 */
		void onJoinResult(int error_code);

		/**
		 * 退出了会议的通知。
		 * @param reason
		 * 		退会理由。
		 * @param errorReason
		 * 		退会原因。
		 */
		public void onLeaveIndication(int reason,String errorReason);

		/**
		 * 接收到广播消息。
     * @param data
     *    收到的数据
     * @param len
     *    数据的大小
     * @param fromId
     *    发送者的id
     */
    void onPublicData(byte[] data, int len, String fromId);

    /**
     * 接收到自定义消息。
     */
    void onPrivateData(byte[] data, int len, String fromId);
    /**
     * 接收到会议的应用数据变化。
     * 通过{@link Room#updateAppData(String, String) }变更后，各方收到此消息。
     * @param key
     * 		key。
     * @param value
     * 		value。
     */
    void onAppDataNotify(String key, String value);
    /**
     * 会议状态改变时回调。
     * @param status
     *          改变后的状态 {@link RoomInfo}。
     */
    public void onRoomStatusNotify(RoomInfo.RoomStatus status);

    /**
     * 会议连接状态改变时回调。
     *
     * @param status
     *            连接状态。
     */
    void onConnectionStatus(ConnectionStatus status);
    /**
     * 拨出状态通知。
     */
    void onOutgoingInviteStatusNotify(int type, String roomId, String addr, int status, String amsg);
    /**
     * 任何流保活超时通知
     */
    void onStreamKeepAliveTimeoutNotify(String streamId,String userName,int mediaType,String deviceId,int ssrc);
}
}
