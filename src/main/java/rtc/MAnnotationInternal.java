/*
 * Wraps a native annotation object for whiteboards and forwards board-keyed operations (add,
 * update, remove, undo, redo, clear, list) to native methods that return int codes or a list. For
 * change notifications, setListener stores the user listener and creates a native listener once,
 * bound to the inner SDKListener. SDKListener packs each event's board id and annotation string
 * into a Bundle message and posts it to a main-looper Handler. That Handler then calls the user
 * listener on the main thread. AnnotationStr and its nested classes are plain mutable holders for
 * one annotation's style, geometry, text and points.
 */
package rtc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

public class MAnnotationInternal {

	private static final String TAG = "MAnnotationInternal";
	private long nativeobj;
	/**
	 * Handle of the native listener, where 0 means none exists: initNativeListener checks it so it
	 * creates only one, and freeListener sets it back to 0.
	 */
	private long nativeListener = 0;
	/**
	 * User listener. While it is null, handled messages go only to the default Handler behaviour.
	 */
	private Listener listener4cb = null;
	/**
	 * Main-looper Handler, created lazily once. SDKListener drops events while it is still null.
	 */
	private Handler listenerHandler = null;
	/**
	 * Bridge object handed to native code when the native listener is created. It is made once and
	 * reused.
	 */
	private SDKListener listener4native = null;

	private static native boolean nativeisSupported(long obj);
	private native int nativeremoveAnnotationObj(String boardid, String objectId);
	private native int nativeundo(String boardId);
	private native int nativeredo(String boardId);
	private native int nativeclear(String boardId);
	private native int nativeaddAnnotationStr(String boardId,String annotation);
	private native int nativeupdateAnnotationStr(String boardId,String annotation);
	private native LinkedList<String> nativegetAnnotationList(String boardId);

	public MAnnotationInternal(long obj) {
		nativeobj = obj;
		Tlog.d(TAG, "new MAnnotationInternal, obj=" + nativeobj);
	}
	/**
	 * Static and given the handle directly, so support can be checked before a wrapper is built.
	 */
	public static boolean isSupported(long obj){
        Tlog.d(TAG, "MAnnotationInternal, isSupported ");
        return nativeisSupported(obj);
    }
    public int removeAnnotationObj(String boardid, String objectId) {
        Tlog.d(TAG, "MAnnotationInternal, removeAnnotationObj ");
        return nativeremoveAnnotationObj(boardid, objectId);
    }
    public int undo(String boardId) {
        Tlog.d(TAG, "MAnnotationInternal, undo ");
        return nativeundo(boardId);
    }
    public int redo(String boardId) {
        Tlog.d(TAG, "MAnnotationInternal, redo ");
        return nativeredo(boardId);
    }
    public int clearAnnotations( String boardId) {
        Tlog.d(TAG, "clearAnnotations");
        return nativeclear(boardId);
    }
    public int addAnnotationObj(String boardId,String annotation){
        Tlog.d(TAG, "addAnnotationObj");
        return nativeaddAnnotationStr(boardId, annotation);
    }
    public int updateAnnotationObj( String boardId, String annotation){
        Tlog.d(TAG, "updateAnnotationObj");
        return nativeupdateAnnotationStr(boardId, annotation);
    }
    /**
     * The list built by native code is returned as it is.
     */
    public LinkedList<String> getAnnotationList(String boardId){
        Tlog.d(TAG, "getAnnotationList()");
        return 	nativegetAnnotationList(boardId);
    }
	/**
	 * A non-null listener creates the native listener on first use only. Passing null just clears
	 * the user listener, and an existing native listener stays registered. Returns true in every
	 * case.
	 */
	public boolean setListener(Listener listener) {
		Tlog.d(TAG, "setListener, listener:" + listener + ",listener4native=" + listener4native + ",listenerHandler=" + listenerHandler);
		listener4cb = listener;
		if (listener != null) {
			initNativeListener();
			Tlog.d(TAG, "setListener, Create nativelistener:" + nativeListener);
		}
		return true ;
	}
	/**
	 * Frees the native listener only while a user listener is set. The stored handle value is reset
	 * to 0 afterwards.
	 */
	public void freeListener() {
		if (listener4cb != null) {
			nativeFreeListener(nativeListener);
			Tlog.d(TAG, "freeListener, Free nativelistener:" + nativeListener);
			nativeListener = 0;
		}
	}
	/**
	 * Does nothing while a handle exists. The handler and SDKListener are set up first, so the
	 * native side receives a non-null bridge and its callbacks have a handler to post to.
	 */
	public void initNativeListener() {
		if (0 != nativeListener)
			return;
		initHandler();
		nativeListener = nativeCreateListener(listener4native);
		Tlog.d(TAG, "initNativeListener, Create nativelistener:" + nativeListener);
	}
	private boolean initHandler() {
		// The SDKListener is created even when the handler already exists, so a later native
		// listener never gets null.
		if (listener4native == null)
			listener4native = new SDKListener();
		if (listenerHandler != null)
			return true;
		// The Handler itself is built by the Runnable that AVDEngine.runOnLoopThreadSync is given.
		AVDEngine.runOnLoopThreadSync(new Runnable() {
			@Override
			public void run() {
				initHandler_main();
			}
		});

		return true;
	}
	private boolean initHandler_main() {
		// Bound to the main looper, so user callbacks run on the main thread from whichever thread
		// the native side reports.
		listenerHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Tlog.d(TAG, "handleMessage, msg:" + msg.toString());
				if (listener4cb == null) {
					super.handleMessage(msg);
					return;
				}
				// Each code calls the listener method for the same event, reading the two Bundle
				// keys written by obtainMessage. Unknown codes call nothing, and every message
				// then reaches the default handler.
				switch (msg.what) {
					case msg_onAnnotationDelNotifiy:
						listener4cb.onAnnotationDelNotify(msg.getData().getString("j_boardId"),msg.getData().getString("annotationStr"));
						break;
					case msg_onAnnotationAddNotifiy:
						listener4cb.onAnnotationAddNotifyStr(msg.getData().getString("j_boardId"),msg.getData().getString("annotationStr"));
						break;
					case msg_onAnnotationUpdateNotifiy:
						listener4cb.onAnnotationUpdateNotifyStr(msg.getData().getString("j_boardId"), msg.getData().getString("annotationStr"));
						break;
					case msg_onAnnotationClearNotfiy:
						listener4cb.onAnnotationClearNotify(msg.getData().getString("j_boardId"),msg.getData().getString("annotationStr"));
						break;
				}
				super.handleMessage(msg);
			}
		};
		return true;
	}
	/**
	 * Builds a message targeted at listenerHandler and stores the strings under the keys
	 * handleMessage reads. For example, code 2 with board "b1" ends up as
	 * onAnnotationAddNotifyStr("b1", annotationStr) on the main thread.
	 */
	private Message obtainMessage(int what,String boardId,String annotationStr){
		Message msg = Message.obtain(listenerHandler);
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putString("j_boardId", boardId);
		bundle.putString("annotationStr", annotationStr);
		msg.setData(bundle);
		return msg;
	}
	private native long nativeCreateListener(Listener listener);

	private native void nativeFreeListener(long nativeListener);

	/**
	 * Receiver the native listener is created with. Each callback turns its two strings into a
	 * message and posts it, instead of calling the user listener on the native caller's thread.
	 */
	private class SDKListener implements Listener {
		public SDKListener() {
		}
		@Override
		public void onAnnotationDelNotify(String boardId, String annotationStr) {
			// Drops the event while no handler exists, since there is nowhere to post it. The same
			// guard opens each callback below.
			if (null == listenerHandler)
				return;
			Message msg = obtainMessage(msg_onAnnotationDelNotifiy, boardId, annotationStr);
			listenerHandler.sendMessage(msg);
		}

		@Override
		public void onAnnotationAddNotifyStr(String boardId, String annotationStr) {
			if (null == listenerHandler)
				return;
			Message msg = obtainMessage(msg_onAnnotationAddNotifiy,boardId,annotationStr);
			listenerHandler.sendMessage(msg);
		}
		@Override
		public void onAnnotationUpdateNotifyStr(String boardId, String annotationStr) {
			if (null == listenerHandler)
				return;
				Message msg = obtainMessage(msg_onAnnotationUpdateNotifiy,boardId,annotationStr);
				listenerHandler.sendMessage(msg);
		}

		@Override
		public void onAnnotationClearNotify(String boardId, String annotationStr) {
			if (null == listenerHandler)
				return;
				Message msg = obtainMessage(msg_onAnnotationClearNotfiy,boardId,annotationStr);
				listenerHandler.sendMessage(msg);
		}
	}
	/**
	 * Annotation change callbacks for a board, each receiving the board id and the annotation
	 * string, delivered on the main thread by the handler.
	 */
	public interface Listener {
		public void onAnnotationDelNotify(String boardId,String annotationStr);
		public void onAnnotationAddNotifyStr(String boardId,String annotationStr);
		public void onAnnotationUpdateNotifyStr(String boardId,String annotationStr);
		public void onAnnotationClearNotify(String boardId, String annotationStr);
	}

	/**
	 * Private message codes linking each SDKListener callback to its handleMessage case. They only
	 * need to be distinct from one another.
	 */
	final static private int msg_onAnnotationDelNotifiy 	=	0x1;
	final static private int msg_onAnnotationAddNotifiy 	=	0x2;
	final static private int msg_onAnnotationUpdateNotifiy  =   0x3;
	final static private int msg_onAnnotationClearNotfiy    =   0x4;

	/*定义批注对象存储类*/
	public static class AnnotationStr {
		/**
		 * Style and geometry of one annotation, paired with its point array. The constructor and
		 * setters store the references without copying.
		 */
		public Annotationbase annotationbase;
		public MPoint[] points;

		public AnnotationStr( Annotationbase annotationbase, MPoint[] points) {

			this.annotationbase = annotationbase;
			this.points = points;
		}

		public Annotationbase getAnnotationbase() {
			return annotationbase;
		}

		public void setAnnotationbase(Annotationbase annotationbase) {
			this.annotationbase = annotationbase;
		}

		public MPoint[] getPoints() {
			return points;
		}

		public void setPoints(MPoint[] points) {
			this.points = points;
		}

		/**
		 * Holds an annotation's ids, tool type, line width and arrow, three rectangles, two
		 * colours and optional text info. The fields are package-private and also reachable
		 * through accessors.
		 */
		public static class Annotationbase {
			MColor fill_color_;
			MColor line_color_;
			Rect display_rect_;
			int line_arrow_;
			String object_id_;
			String annotation_id_;
			Txtinfo txtinfo;
			Rect annotation_rect_;
			Rect object_rect_;
			String user_id_;
			int tool_type_;
			int line_width_;

			/**
			 * Sets only the tool type. The other references stay null and the other ints stay 0
			 * until setters fill them.
			 */
			public Annotationbase(int tool_type_) {
				this.tool_type_ = tool_type_;
			}

			/**
			 * Leaves txtinfo null, and differs from the next constructor only in that.
			 */
			public Annotationbase(String annotation_id_, String user_id_, int line_width_, int line_arrow_, String object_id_, int tool_type_,
								  Rect annotation_rect_, Rect display_rect_, Rect object_rect_, MColor fill_color_, MColor line_color_) {
				this.annotation_id_ = annotation_id_;
				this.user_id_ = user_id_;
				this.line_width_ = line_width_;
				this.line_arrow_ = line_arrow_;
				this.object_id_ = object_id_;
				this.tool_type_ = tool_type_;
				this.annotation_rect_ = annotation_rect_;
				this.display_rect_ = display_rect_;
				this.object_rect_ = object_rect_;
				this.fill_color_ = fill_color_;
				this.line_color_ = line_color_;
			}

			public Annotationbase(String annotation_id_, String user_id_, int line_width_, int line_arrow_, String object_id_, int tool_type_, Rect annotation_rect_, Rect display_rect_, Rect object_rect_, Txtinfo txtinfo, MColor fill_color_, MColor line_color_) {
				this.annotation_id_ = annotation_id_;
				this.user_id_ = user_id_;
				this.line_width_ = line_width_;
				this.line_arrow_ = line_arrow_;
				this.object_id_ = object_id_;
				this.tool_type_ = tool_type_;
				this.annotation_rect_ = annotation_rect_;
				this.display_rect_ = display_rect_;
				this.object_rect_ = object_rect_;
				this.txtinfo = txtinfo;
				this.fill_color_ = fill_color_;
				this.line_color_ = line_color_;
			}

			public String getAnnotation_id_() {
				return annotation_id_;
			}

			public void setAnnotation_id_(String annotation_id_) {
				this.annotation_id_ = annotation_id_;
			}

			public String getUser_id_() {
				return user_id_;
			}

			public void setUser_id_(String user_id_) {
				this.user_id_ = user_id_;
			}

			public int getLine_width_() {
				return line_width_;
			}

			public void setLine_width_(int line_width_) {
				this.line_width_ = line_width_;
			}

			public int getLine_arrow_() {
				return line_arrow_;
			}

			public void setLine_arrow_(int line_arrow_) {
				this.line_arrow_ = line_arrow_;
			}

			public String getObject_id_() {
				return object_id_;
			}

			public void setObject_id_(String object_id_) {
				this.object_id_ = object_id_;
			}

			public int getTool_type_() {
				return tool_type_;
			}

			public void setTool_type_(int tool_type_) {
				this.tool_type_ = tool_type_;
			}

			public Rect getAnnotation_rect_() {
				return annotation_rect_;
			}

			public void setAnnotation_rect_(Rect annotation_rect_) {
				this.annotation_rect_ = annotation_rect_;
			}

			public Rect getDisplay_rect_() {
				return display_rect_;
			}

			public void setDisplay_rect_(Rect display_rect_) {
				this.display_rect_ = display_rect_;
			}

			public Rect getObject_rect_() {
				return object_rect_;
			}

			public void setObject_rect_(Rect object_rect_) {
				this.object_rect_ = object_rect_;
			}

			public Txtinfo getTxtinfo() {
				return txtinfo;
			}

			public void setTxtinfo(Txtinfo txtinfo) {
				this.txtinfo = txtinfo;
			}

			public MColor getFill_color_() {
				return fill_color_;
			}

			public void setFill_color_(MColor fill_color_) {
				this.fill_color_ = fill_color_;
			}

			public MColor getLine_color_() {
				return line_color_;
			}

			public void setLine_color_(MColor line_color_) {
				this.line_color_ = line_color_;
			}

			@Override
			public String toString() {
				return "Annotationbase{" +
						"annotation_id_='" + annotation_id_ + '\'' +
						", user_id_='" + user_id_ + '\'' +
						", line_width_=" + line_width_ +
						", line_arrow_=" + line_arrow_ +
						", object_id_='" + object_id_ + '\'' +
						", tool_type_=" + tool_type_ +
						", annotation_rect_=" + annotation_rect_ +
						", display_rect_=" + display_rect_ +
						", object_rect_=" + object_rect_ +
						", textInfo=" + txtinfo +
						", fill_color_=" + fill_color_ +
						", line_color_=" + line_color_ +
						'}';
			}

			/**
			 * Four channel ints kept exactly as given, with no range check; the constructor order
			 * is a, r, g, b.
			 */
			public static class MColor {
				int a;
				int r;
				int g;
				int b;

				public MColor(int a, int r, int g, int b) {
					this.a = a;
					this.r = r;
					this.g = g;
					this.b = b;
				}

				public int getA() {
					return a;
				}

				public void setA(int a) {
					this.a = a;
				}

				public int getR() {
					return r;
				}

				public void setR(int r) {
					this.r = r;
				}

				public int getB() {
					return b;
				}

				public void setB(int b) {
					this.b = b;
				}

				public int getG() {
					return g;
				}

				public void setG(int g) {
					this.g = g;
				}
			}

			public static class Txtinfo {
				int font_size;
				FontColor fontColor;
				/**
				 * Stored by reference in the constructor and in setContents, so later changes to
				 * the caller's list show here.
				 */
				List<String> contents;

				public Txtinfo(int font_size, FontColor fontColor, List<String> contents) {
					this.font_size = font_size;
					this.fontColor = fontColor;
					this.contents = contents;
				}

				public int getFont_size() {
					return font_size;
				}

				public void setFont_size(int font_size) {
					this.font_size = font_size;
				}

				public List<String> getContents() {
					return contents;
				}

				public void setContents(List<String> contents) {
					this.contents = contents;
				}

				public FontColor getFontColor() {
					return fontColor;
				}

				public void setFontColor(FontColor fontColor) {
					this.fontColor = fontColor;
				}

				@Override
				public String toString() {
					return "Txtinfo{" +
							"font_size=" + font_size +
							", fontColor=" + fontColor +
							", contents=" + contents +
							'}';
				}

				/**
				 * Same four-channel layout and argument order as MColor, plus a readable toString.
				 */
				public static class FontColor {
					int a;
					int r;
					int g;
					int b;

					public FontColor(int a, int r, int g, int b) {
						this.a = a;
						this.r = r;
						this.g = g;
						this.b = b;
					}

					public int getA() {
						return a;
					}

					public void setA(int a) {
						this.a = a;
					}

					public int getR() {
						return r;
					}

					public void setR(int r) {
						this.r = r;
					}

					public int getB() {
						return b;
					}

					public void setB(int b) {
						this.b = b;
					}

					public int getG() {
						return g;
					}

					public void setG(int g) {
						this.g = g;
					}

					@Override
					public String toString() {
						return "FontColor{" +
								"a=" + a +
								", r=" + r +
								", g=" + g +
								", b=" + b +
								'}';
					}
				}


			}

			/**
			 * The constructor takes bottom, left, right, top in that order, so callers must match
			 * it; no check ties left to right or top to bottom.
			 */
			public static class Rect {
				int bottom;
				int left;
				int right;
				int top;

				public Rect(int bottom, int left, int right, int top) {
					this.bottom = bottom;
					this.left = left;
					this.right = right;
					this.top = top;
				}

				public int getBottom() {
					return bottom;
				}

				public void setBottom(int bottom) {
					this.bottom = bottom;
				}

				public int getLeft() {
					return left;
				}

				public void setLeft(int left) {
					this.left = left;
				}

				public int getRight() {
					return right;
				}

				public void setRight(int right) {
					this.right = right;
				}

				public int getTop() {
					return top;
				}

				public void setTop(int top) {
					this.top = top;
				}
			}
		}

		public static class MPoint {
			/**
			 * Leaves x and y at 0.
			 */
			public MPoint() {
			}

			public MPoint(int x, int y) {
				this.x = x;
				this.y = y;
			}
			/**
			 * Copies the two coordinates, so later changes to the source point do not affect this
			 * one. A null argument throws NullPointerException.
			 */
			public void setPoint(MPoint mPoint) {
				this.x = mPoint.getX();
				this.y = mPoint.getY();
			}

			int x;
			int y;

			public int getX() {
				return x;
			}

			public void setX(int x) {
				this.x = x;
			}

			public int getY() {
				return y;
			}

			public void setY(int y) {
				this.y = y;
			}

			@Override
			public String toString() {
				return "MPoint{" +
						"x=" + x +
						", y=" + y +
						'}';
			}
		}
	}
}
