/*
 * Adds viewer-side behaviour on top of Livecast, which is built here with false as its second
 * argument. The public calls log their input, store what later calls need, and return the native
 * call's int result. A second listener receives viewer events through ViewerListenerHandler, which
 * dispatches codes 200, 201 and 202 to it and then passes every message to the base handler.
 */
package rtc;

import android.os.Message;

public class LivecastViewer extends Livecast {
	private static final String TAG = "LivecastViewer";

	public interface Listener {
		void onDialogueResult(int errCode);
		void onRtmpPlay(String playUrl);
		void onRtmpStop();
	}
	protected LivecastViewer(String name) {
		super(name, false);
	}

	protected String mPlayUrl;
	protected VideoRenderer mRender;
	
	/**
	 * Stores the Java listener first, then registers the base class's native listener handle for
	 * viewer events, so the handler finds it set when the first message arrives.
	 */
	public int setListener2(Listener listener) {
		Tlog.i(TAG, "setListener2, nativeListener:" + nativeListener + ",listener:" + listener);
		listener4cb2 = listener;
		return nativeviewersetListener2(nativeListener);
	}
	public int setBroadcasterId(String broadcasterId) {
		Tlog.i(TAG, "setBroadcasterId, broadcasterId=" + broadcasterId);
		return nativesetBroadcasterId(broadcasterId);
	}
	/**
	 * render must be non-null, because its native handle is read before the native call; the URL
	 * and renderer are kept in fields.
	 */
	public int watchRoom(String playUrl, VideoRenderer render) {
		Tlog.i(TAG, "watchRoom, playUrl=" + playUrl + ",render=" + render);
		mPlayUrl = playUrl;
		mRender = render;
		return nativewatchRoom(playUrl, render.nativeRender());
	}
	public int dialogue() {
		Tlog.i(TAG, "dialogue, render=" + mRender);
		return nativedialogue();
	}

	/**
	 * Unregisters the viewer callbacks with a 0 handle and drops the listener before the base
	 * teardown runs.
	 */
	protected void dispose() {
		nativeviewersetListener2(0);
		listener4cb2 = null;
		super.dispose();
	}
	
	protected Listener listener4cb2 = null;
	
	protected class ViewerListenerHandler extends ListenerHandler {
		@Override
		public void handleMessage(Message msg) {
			Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
			// listener4cb2 is called whenever it is set, even if the base listener listener4cb is
			// null.
			if (listener4cb == null && listener4cb2 == null) {
				super.handleMessage(msg);
				return;
			}
			// Code 201 carries the play URL as a String in obj, and code 200 carries its result in
			// arg1; other codes skip this switch.
			if (listener4cb2 != null) {
				switch (msg.what) {
					case 201:
						listener4cb2.onRtmpPlay((String)msg.obj);
						break;
					case 202:
						listener4cb2.onRtmpStop();
						break;
					case 200:
						listener4cb2.onDialogueResult(msg.arg1);
						break;
				}
			}
			super.handleMessage(msg);
		}
	};

	protected boolean initHandler() {
		super.initHandler();
		// If the base call already left a handler in place, that handler is kept and no
		// ViewerListenerHandler is made.
		if (listenerHandler != null)
			return true;
		AVDEngine.runOnLoopThreadSync(new Runnable() {
			@Override
			public void run() {
				initHandler_main();
			}
		});

		return true;
	}

	private boolean initHandler_main() {
		listenerHandler = new ViewerListenerHandler();
		return true;
	}
}
