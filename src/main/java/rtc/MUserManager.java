/*
 * Wraps a room's native user manager: lookups and updates of users and of the local user are
 * forwarded straight to native calls, and getParticipants also reorders the list it gets back.
 * Native user events reach SDKListener, which turns each one into a Message posted to a
 * main-looper Handler. handleMessage then calls the application Listener set by setListener. The
 * native listener is created in the constructor through initNativeListener, is created again by
 * setListener if dispose has freed it, and is freed by dispose.
 */
package rtc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MUserManager extends Module{
	private final static String TAG = "MUserManager";

	/**
	 * Handle from nativeCreateListener; 0 means none, which lets initNativeListener create it and
	 * keeps dispose from freeing it twice.
	 */
	private long nativeListener = 0;
	private Listener listener4cb = null;
	private Handler listenerHandler = null;
	private SDKListener listener4native = null;
	
	private final static int msg_onUserJoinNotify = 1;
	private final static int msg_onUserLeaveNotify = 2;
	private final static int msg_onUserUpdateNotify = 3;
	private final static int msg_onUserStatusNotify = 4;
    private final static int msg_onUserDataNotify = 5;
	private final static int msg_onUserLeaveExceptionNotify = 6;

    protected MUserManager(Room rm) {
		super(rm, Type.usermanager, rm.nativegetMUserManager());
		Tlog.d(TAG, "UserManager, nativeUserManager:"+nativeobj);

		// Creating the native listener here means user events are posted even before any
		// application Listener is set; handleMessage drops them while listener4cb is null.
		initNativeListener();
	}

    public static MUserManager getUserManager(final Room rm) {
        return (MUserManager)rm.getModule(Type.usermanager);
    }

    @Override
    protected void dispose() {
        if (0 != nativeListener) {
            nativeFreeListener(nativeListener);
        }

        nativeListener = 0;
        nativeobj = 0;
    }


    /**
     * Always returns true. A null listener only clears listener4cb; a non-null one also recreates
     * the native listener if dispose has zeroed nativeListener.
     */
    public boolean setListener(Listener l) {
		Tlog.d(TAG, "setListener, listener:" +l +",listener4native="+listener4native+",listenerHandler="+listenerHandler);
		listener4cb = l;

		if (null != l) {
		    initNativeListener();
		}
		Tlog.v(TAG, "setListener, out");
		return true;
	}

    /**
     * Handler and listener4native are prepared before nativeCreateListener so the native side gets
     * a non-null SDKListener.
     */
    private void initNativeListener() {
	    if (0 != nativeListener) return;

	    initHandler(); // init
        nativeListener = nativeCreateListener(listener4native);
        Tlog.d(TAG, "initNativeListener, Create nativelistener:" +nativeListener);
    }

	public int updateUser(final User user) {
		return nativeupdateUser(user);
	}

	public boolean hasUser(String userId) {
		return nativehasUser(userId);
	}

	public User getUser(String userId) {
		return nativegetUser(userId);
	}

	public User getHost() {

		return nativegetHost();
	}

	public User getSelfUser() {
    	return nativegetSelfUser();
	}

    public String getSelfUserId() {
	    return nativegetSelfUserId();
    }

    public String getSelfUserData() {
	    return nativegetSelfUserData();
    }

	public int updateSelfUserData(final String userData) {
    	return nativeupdateSelfUserData(userData);
	}

    public int updateUserName(String userId, String name) {
	    return nativeupdateUserName(userId, name);
    }

	public int updateSelfUserStatus(int status) {
    	return nativeupdateSelfUserStatus(status);
	}

	public int getParticipantsCount() {
    	return nativegetParticipantsCount();
	}

	/**
	 * A null result from native becomes a new empty list. Otherwise the returned list is sorted in
	 * place so users with video on come first; Collections.sort is stable, so order is otherwise
	 * kept: [A off, B on, C off, D on] becomes [B, D, A, C]. Lists shorter than 2 are returned
	 * unsorted.
	 */
	public List<User> getParticipants(int start, int count) {
		List<User> lst = nativegetParticipants(start, count);
		Tlog.d(TAG, "getParticipants, count="+(null == lst? 0 : lst.size()));
		if (null == lst) return new ArrayList<User>();

		if (lst.size() >= 2) {
			Collections.sort(lst, new Comparator<User>() {
				@Override
				public int compare(User a, User b) {
					if (a.getStatus().isVideoOn() && !b.getStatus().isVideoOn()) {
						return -1;
					}
					if (!a.getStatus().isVideoOn() && b.getStatus().isVideoOn()) {
						return 1;
					}
					return 0;
				}
			});
		}
		return lst;
	}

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
	 * Handler on the main looper, so Listener callbacks run on the main thread.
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
		        case msg_onUserJoinNotify:
		            listener4cb.onUserJoinNotify((User)msg.obj);
		            break;

		        case msg_onUserLeaveNotify:
		            listener4cb.onUserLeaveNotify((User)msg.obj);
		            break;

		        case msg_onUserUpdateNotify:
		            listener4cb.onUserUpdateNotify((User)msg.obj);
		            break;

		        case msg_onUserStatusNotify:
					listener4cb.onUserStatusNotify(msg.arg1, (String)msg.obj);
					break;

                case msg_onUserDataNotify:
                    // User data travels in a Bundle rather than obj because two strings are
                    // carried; the keys must match those written in obtainMessage.
                    listener4cb.onUserDataNotify(msg.getData().getString("userData"), msg.getData().getString("fromId"));
                    break;

				case msg_onUserLeaveExceptionNotify:
					// This what code maps to the two-argument onUserLeaveNotify overload, with the
					// error taken from arg1.
					listener4cb.onUserLeaveNotify(msg.arg1, (User)msg.obj);
					break;
		        }
		        super.handleMessage(msg);
		    }
		};
		return true;
	}

	/**
	 * Builds a data-event Message holding data under "userData" and fromId under "fromId", the
	 * keys handleMessage reads back.
	 */
	private Message obtainMessage(int what, String data, String fromId) {
		Message msg = Message.obtain(listenerHandler);
		msg.what = what;

		Bundle bunder = new Bundle();
		bunder.putString("userData", data);
        bunder.putString("fromId", fromId);
		msg.setData(bunder);
		return msg;
	}

	/**
	 * Each callback returns without posting while listenerHandler is null; otherwise it posts one
	 * Message whose what code selects the matching case in handleMessage.
	 */
	private class SDKListener implements Listener {
		public SDKListener() {
		}

		@Override
		public void onUserJoinNotify(User newUser) {
		    if (null == listenerHandler) {
		        return;
		    }

		    Message msg = Message.obtain(listenerHandler, msg_onUserJoinNotify, newUser);
		    listenerHandler.sendMessage(msg);
		    return;
		}

        @Override
        public void onUserLeaveNotify(final User leaveUser) {
            if (null == listenerHandler) {
                return;
            }

            Message msg = Message.obtain(listenerHandler, msg_onUserLeaveNotify, leaveUser);
            listenerHandler.sendMessage(msg);
            return;
        }

		@Override
		public void onUserLeaveNotify(int error, final User leaveUser) {
			if (null == listenerHandler) {
				return;
			}

			// The error is stored in both arg1 and arg2; handleMessage reads only arg1.
			Message msg = Message.obtain(listenerHandler, msg_onUserLeaveExceptionNotify, error, error, leaveUser);
			listenerHandler.sendMessage(msg);
			return;
		}

		@Override
		public void onUserUpdateNotify(final User updateUser) {
			if (null == listenerHandler) {
		        return;
		    }
			
		    Message msg = Message.obtain(listenerHandler, msg_onUserUpdateNotify, updateUser);
		    listenerHandler.sendMessage(msg);
		    return;
		}

		@Override
		public void onUserStatusNotify(int status, String userId) {
		    if (null == listenerHandler) {
		        return;
		    }

		    // Status goes in arg1 and the user id in obj, matching the msg_onUserStatusNotify
		    // case.
		    Message msg = Message.obtain(listenerHandler, msg_onUserStatusNotify, status, 0, userId);
		    listenerHandler.sendMessage(msg);
		}

        @Override
        public void onUserDataNotify(String data, String fromId) {
            if (null == listenerHandler) {
                return;
            }

            Message msg = obtainMessage(msg_onUserDataNotify, data, fromId);
            listenerHandler.sendMessage(msg);
        }

    }

	/**
	 * onUserLeaveNotify is overloaded: the one-argument form receives msg_onUserLeaveNotify
	 * events, the form with an error code receives msg_onUserLeaveExceptionNotify events.
	 */
	public interface Listener {
		void onUserJoinNotify(final User user);
		
		void onUserLeaveNotify(final User user);

		void onUserLeaveNotify(int error, final User user);
		
		void onUserUpdateNotify(final User user);

		void onUserStatusNotify(int status, String userId);

        void onUserDataNotify(String data, String fromId);

	}
	
	private native long nativeCreateListener(Listener listener);
	private native void nativeFreeListener(long jnilistener);

	private native int nativeupdateUser(User user);
	private native int nativeupdateUserName(String userId, String name);
	private native boolean nativehasUser(String userId);
	private native User nativegetUser(String userId);
	private native User nativegetHost();
	private native String nativegetSelfUserId();
	private native String nativegetSelfUserData();
	private native User nativegetSelfUser();
	private native int nativegetParticipantsCount();
	private native List<User> nativegetParticipants(int start, int count);
	private native int nativeupdateSelfUserData(String userData);
	private native int nativeupdateSelfUserStatus(int status);

}
