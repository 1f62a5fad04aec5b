/*
 * Manages a room's whiteboard module. It keeps one local board that this user creates and at most
 * one remote board shared by another user, and chooses which of them the attached WhiteboardView
 * shows. Board lists and operations live in native code. The Java side holds the local board, the
 * remote board and a working flag, and switches the view between the two boards as they are
 * created, shared, closed or removed. Native callbacks come in through an inner listener that
 * wraps each event in a Message for a main-looper Handler; the handler updates the view state and
 * then passes the event on to the app's Listener. Callers run getWhiteboard, then onAttachView,
 * then createLocalWhiteboard and shareLocalWhiteBoard; dispose frees native resources and release
 * clears the Java state.
 */
package rtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.UUID;

/**
 * Extends Module with the native handle fetched from the room. The constructor registers the
 * native listener at once, so native events already drive the view before an app Listener is set.
 */
public class MWhiteboard extends Module {
    private static final String TAG = "MWhiteboard";
    /**
     * The view the boards are drawn on. It is null until onAttachView and again after release, and
     * most methods return early or do nothing while it is null.
     */
    private WhiteboardView mBoardView;
    /**
     * Id of the local board, generated once as a random UUID by createLocalWhiteboard and reused
     * by later calls. release resets it to "" and removeBoard sets it to null; either way the next
     * create picks a new UUID.
     */
    private String mWhiteboardId = "";
    /**
     * Local board, built only once the view has a size. It stays null until then, and
     * hasLocalWhiteboardShared reports false while it is null.
     */
    private Whiteboard whiteboard; //local
    /**
     * Board shared by another user that the view last showed. closeRemoteBoard and release clear
     * it.
     */
    private Whiteboard remoteWhiteboard; //remote
    /**
     * True while some board, local or remote, is meant to be on screen; hasWhiteboardShared
     * returns it directly.
     */
    private boolean isWhiteboardWork;

    protected MWhiteboard(Room room) {
        super(room, Type.MWhiteboard, room.nativegetMWhiteboard() );
        Tlog.d(TAG, "MWhiteboard, nativegetMWhiteboard:" + nativeobj);
        // The native listener is created here once. A later setListener only swaps the app
        // callback, because initNativeListener returns at once when a native listener already
        // exists.
        initNativeListener();
        isWhiteboardWork = false;
    }

    /**
     * Static, so every instance shares it. getWhiteboard sets it, createBoard uses it to reach the
     * native create call, and release clears it.
     */
    private static MWhiteboard mWhiteboard;
    /**
     * Also static and shared. It is handed to the view on attach and on every setParams call,
     * replaced by getAnnotation, and cleared by dispose and release.
     */
    private static MAnnotationInternal annotationInternal;

    /**
     * 实例化模块白板
     *
     * @param room 房间
     * @return 模块白板
     */
    public static MWhiteboard getWhiteboard(Room room) {
        // The room returns its MWhiteboard module. Each call also asks native code for the
        // annotation object and, when one exists, wraps it in a new MAnnotationInternal kept in
        // the static field.
        mWhiteboard = (MWhiteboard) room.getModule(Type.MWhiteboard);
        annotationInternal = mWhiteboard.getAnnotation();
        return mWhiteboard;
    }

    /**
     * 获取本地白板
     *
     * @return 本地白板属性
     */
    public Whiteboard getWhiteboardParams() {
        return whiteboard;
    }

    /**
     * Asks native code to create the local board only when it is not already among the listed
     * boards; without a view nothing happens.
     */
    private void createBoard() {
        if (mBoardView == null) {
            return;
        }
        List<Whiteboard> whiteboards = getWhiteBoards();
        // Whiteboard does not override equals, so contains matches only the very object held in
        // whiteboard. A null list counts as not present. The create call goes through the static
        // mWhiteboard, which getWhiteboard must have set.
        if (whiteboards == null || !whiteboards.contains(whiteboard)) {
            mWhiteboard.createLocalWhiteBoard(whiteboard);
        }
    }

    /**
     * Native callbacks can arrive off the main thread, so view setup is posted to the main looper.
     * The runnable reads whiteboard when it runs, not when it is posted, and passes true so the
     * view treats the board as the local one.
     */
    private void initLocalWhiteboard() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mBoardView.setParams(whiteboard, annotationInternal, true);
                showOrHideWhiteboardView(true);
            }
        });
    }

    /**
     * What codes for the main-thread handler, one per Listener callback. SDKListener sets them and
     * handleMessage switches on them.
     */
    private static final int msg_onCreateBoardNotify		= 1;
    private static final int msg_onRemoveBoardNotify		    = 2;
    private static final int msg_onUpdateBoardNotify		    = 3;
    private static final int msg_onShareBoardNotify		= 4;
    private static final int msg_onCloseBoardNotify		= 5;
    private static final int msg_onCreateLocalBoardNotify	= 6;
    private static final int msg_onShareLocalBoardNotify	= 7;
    private static final int msg_onUpdateLocalBoardNotify	= 8;
    private static final int msg_onCloseLocalBoardNotify	= 9;
    private static final int msg_onRemoveLocalBoardNotify	= 10;

    /**
     * Handle of the native listener, 0 when none exists. initNativeListener creates one only while
     * this is 0, and dispose frees it.
     */
    private long nativeListener = 0;
    /**
     * The app's callback, read at every dispatch, so replacing it affects only messages handled
     * afterwards.
     */
    private Listener listener4cb = null;
    /**
     * Main-looper handler that receives the wrapped native events. While it is null, SDKListener
     * drops every event.
     */
    private Handler listenerHandler = null;
    /**
     * The Java listener handed to native code; it only forwards into listenerHandler.
     */
    private SDKListener listener4native = null;

    /**
     * 白板是否处于工作状态
     *
     * @return 是否在工作
     */
    public boolean hasWhiteboardShared() {
        return isWhiteboardWork;
    }

    /**
     * Context of the attached view, taken in onAttachView and cleared by release.
     */
    private Context context;

    /**
     * 创建本地白板
     *
     * @param whiteboardName 白板名称
     * @param whiteboardDescription 白板简介
     * @param initialColor 初始颜色
     * @return 白板id
     */
    public String createLocalWhiteboard(String whiteboardName, String whiteboardDescription, int initialColor) {
        Tlog.d(TAG, "MWhiteboard.createLocalWhiteboard()");
        // The working flag is set before any check, so it is true even when no view is attached
        // and nothing gets created.
        isWhiteboardWork = true;
        // TextUtils.isEmpty covers both the initial "" and the null left by removeBoard, so a
        // fresh UUID is made in either case. Otherwise the existing id is reused, and the board
        // keeps its identity across calls.
        if (TextUtils.isEmpty(mWhiteboardId)) {
            mWhiteboardId = UUID.randomUUID().toString();
        }
        // Without a view there is no size to build the board from, so only the id is returned.
        if (null == mBoardView) {
            return mWhiteboardId;
        }

        // First call: the board size comes from the view, which is known only after layout, so the
        // board is built inside a global layout callback.
        if (whiteboard == null) {
            //此监听为一次性监听，用于等待UI完成并获取绘制白板区域大小
            mBoardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the callback runs at most once, even if later code triggers
                    // more layout passes.
                    mBoardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // A zero width or height leaves whiteboard null and creates nothing, so the
                    // next call takes this branch again.
                    if (mBoardView.getWidth() != 0 && mBoardView.getHeight() != 0) {
                        Tlog.i(TAG, "Create whiteboard success, width=" + mBoardView.getWidth()
                            + ", height=" + mBoardView.getHeight());
                        // Uses the constructor without an owner name, with an empty remote
                        // background and window id 0. Each colour part is cast to byte and widened
                        // back to int, so values from 128 up turn negative. For initialColor
                        // 0xFF336699 the stored parts are a=-1, r=51, g=102, b=-103.
                        whiteboard = new Whiteboard(
                            mWhiteboardId,
                            getUserManager().getSelfUserId(),
                            whiteboardName,
                            whiteboardDescription,
                            "",
                            mBoardView.getWidth(),
                            mBoardView.getHeight(),
                            0,
                            (byte) Color.alpha(initialColor),
                            (byte) Color.red(initialColor),
                            (byte) Color.green(initialColor),
                            (byte) Color.blue(initialColor));
                        createBoard();
                    } else {
                        Tlog.w(TAG, "Create whiteboard params error, width=" + mBoardView.getWidth()
                            + ", height=" + mBoardView.getHeight());
                    }
                }
            });
        } else {
            // Later call: the existing board keeps its id and size. Its remote background URL is
            // copied from whichever listed board this user owns, and the last match wins when
            // several do.
            List<Whiteboard> whiteboardList = getWhiteBoards();
            for (Whiteboard board : whiteboardList) {
                if (getUserManager().getSelfUserId().equals(board.get_ownId())) {
                    whiteboard.set_remoteBgUrl(board.get_remoteBgUrl());
                }
            }
            // Title, description and colour are overwritten with the same byte casts as on
            // creation. createBoard then calls native create only if the board is not already
            // listed.
            whiteboard.set_title(whiteboardName);
            whiteboard.set_description(whiteboardDescription);
            whiteboard.set_a((byte) Color.alpha(initialColor));
            whiteboard.set_r((byte) Color.red(initialColor));
            whiteboard.set_g((byte) Color.green(initialColor));
            whiteboard.set_b((byte) Color.blue(initialColor));
            createBoard();
        }
        // Requests a layout pass; that pass fires the layout callback registered above when the
        // board does not exist yet.
        mBoardView.requestLayout();
        // The id comes back at once, possibly before the board object exists. getLocalWhiteboardId
        // returns null until the layout callback has built it.
        return mWhiteboardId;
    }

    /**
     * 创建本地白板（带背景图片）
     *
     * @param whiteboardName 白板名称
     * @param whiteboardDescription 白板简介
     * @param bgUrl 背景图片路径
     * @param initialColor 初始颜色
     * @return 白板id
     */
    public String createLocalWhiteboard(String whiteboardName, String whiteboardDescription, String bgUrl, int initialColor) {
        Tlog.d(TAG, "MWhiteboard.createLocalWhiteboard()");
        // Same flow as the overload without a background, with three differences: the board is
        // built even when the view measures zero, the owner's user name is stored, and the view is
        // shown at the end.
        isWhiteboardWork = true;
        if (TextUtils.isEmpty(mWhiteboardId)) {
            mWhiteboardId = UUID.randomUUID().toString();
        }
        if (null == mBoardView) {
            return mWhiteboardId;
        }

        if (whiteboard == null) {
            mBoardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The size is only logged here. A zero width or height still builds and
                    // creates the board with that size.
                    if (mBoardView.getWidth() != 0 && mBoardView.getHeight() != 0) {
                        Tlog.i(TAG, "Create whiteboard success, width=" + mBoardView.getWidth()
                            + ", height=" + mBoardView.getHeight());
                    } else {
                        Tlog.w(TAG, "Create whiteboard params error, width=" + mBoardView.getWidth()
                            + ", height=" + mBoardView.getHeight());
                    }
                    // Removed after the size check but before building, so the callback still runs
                    // only once.
                    mBoardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // bgUrl goes into the remote background field and the owner name comes from
                    // the current user. Colour parts follow the same byte casts as in the other
                    // overload.
                    whiteboard = new Whiteboard(
                        mWhiteboardId,
                        getUserManager().getSelfUserId(),
                        getUserManager().getSelfUser().getUserName(),
                        whiteboardName,
                        whiteboardDescription,
                        bgUrl,
                        mBoardView.getWidth(),
                        mBoardView.getHeight(),
                        0,
                        (byte) Color.alpha(initialColor),
                        (byte) Color.red(initialColor),
                        (byte) Color.green(initialColor),
                        (byte) Color.blue(initialColor));
                    createBoard();
                }
            });
        } else {
            // Existing board: only the background URL of the listed board owned by this user is
            // copied in; the bgUrl argument is used only when the board is first built.
            List<Whiteboard> whiteboardList = getWhiteBoards();
            for (Whiteboard board : whiteboardList) {
                if (getUserManager().getSelfUserId().equals(board.get_ownId())) {
                    whiteboard.set_remoteBgUrl(board.get_remoteBgUrl());
                }
            }
            whiteboard.set_title(whiteboardName);
            whiteboard.set_description(whiteboardDescription);
            whiteboard.set_a((byte) Color.alpha(initialColor));
            whiteboard.set_r((byte) Color.red(initialColor));
            whiteboard.set_g((byte) Color.green(initialColor));
            whiteboard.set_b((byte) Color.blue(initialColor));
            createBoard();
        }
        mBoardView.requestLayout();
        // Shows the view right away. On a first call it may show before the board exists, since
        // the board is built only after the layout pass.
        showOrHideWhiteboardView(true);
        return mWhiteboardId;
    }

    /**
     * 本地白板是否已共享
     *
     * @return  本地白板是否已共享
     */
    public boolean hasLocalWhiteboardShared() {
        // Searches the native shared list for mWhiteboardId. No local board, or a null or empty
        // list, gives false.
        if (whiteboard == null) {
            return false;
        }
        List<Whiteboard> sharedWhiteboardList = getSharedWhiteBoards();
        if (sharedWhiteboardList == null || sharedWhiteboardList.size() == 0) {
            return false;
        }
        for (Whiteboard board : sharedWhiteboardList) {
            // Matches on the stored id rather than on the board's own field; both hold the same
            // value once the board is built.
            if (board._boardId.equals(mWhiteboardId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断白板是否共享
     *
     * @param boardId 白板Id
     * @return 是否共享
     */
    public boolean isWhiteboardShared(String boardId) {
        // A null or empty id is rejected before native code is queried; otherwise the method scans
        // the shared list linearly by id.
        if (TextUtils.isEmpty(boardId)) {
            return false;
        }
        List<Whiteboard> sharedWhiteboardList = getSharedWhiteBoards();
        if (sharedWhiteboardList == null || sharedWhiteboardList.size() == 0) {
            return false;
        }
        for (Whiteboard board : sharedWhiteboardList) {
            if (board._boardId.equals(boardId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs when another user shares a board. It looks the board up in the full board list, not the
     * shared one, and makes it the remote board.
     */
    private void createRemoteWhiteboard(String boardId) {
        List<Whiteboard> list = nativegetWhiteBoards();
        if (list == null) {
            isWhiteboardWork = false;
            Tlog.e(TAG, "createRemoteWhiteboard -> whiteboard not exist_01");
            return;
        }
        for (Whiteboard board : list) {
            if (board._boardId.equals(boardId)) {
                // The working flag follows the lookup: true when the board is found, false when
                // the list is null or holds no such id.
                isWhiteboardWork = true;
                // The owner name is filled from the room's user manager using the owner id.
                // remoteWhiteboard is stored even when no view is attached.
                board.set_ownName(getUserManager().getUser(board.get_ownId()).getUserName());
                remoteWhiteboard = board;
                if (mBoardView != null) {
                    // false marks the board as not the local one.
                    mBoardView.setParams(remoteWhiteboard, annotationInternal, false);
                    showOrHideWhiteboardView(true);
                }
                return;
            }
        }
        Tlog.e(TAG, "createRemoteWhiteboard -> whiteboard not exist_02");
        isWhiteboardWork = false;
    }

    /**
     * Called from onAttachView to show a board that was shared before the view existed. Only the
     * first entry of the shared list is examined.
     */
    private void createRemoteWhiteboard() {
        if (mBoardView == null) {
            return;
        }
        List<Whiteboard> whiteboardList = getSharedWhiteBoards();
        // A null list is treated like an empty one, as in the other callers of
        // getSharedWhiteBoards.
        if (whiteboardList != null && whiteboardList.size() > 0) {
            // If that first board is not the local one, it becomes the remote board. The app hears
            // of it through onShareBoardNotify, called directly on the current thread rather than
            // through the handler.
            if( !whiteboardList.get(0).getBoardId().equals(mWhiteboardId)) {
                remoteWhiteboard = whiteboardList.get(0);
                remoteWhiteboard.set_ownName(getUserManager().getUserName(remoteWhiteboard.get_ownId()));
                mBoardView.setParams(remoteWhiteboard, annotationInternal, false);
                if (listener4cb != null) {
                    Tlog.d(TAG, "MWhiteboard.createRemoteWhiteboard()");
                    listener4cb.onShareBoardNotify(remoteWhiteboard);
                }
            } else {
                // The first shared board is the local one, so the view shows the local board
                // object.
                mBoardView.setParams(whiteboard, annotationInternal, true);
            }
            // Any shared board turns the working flag on and shows the view. No shared board turns
            // the flag off without hiding the view.
            isWhiteboardWork = true;
            showOrHideWhiteboardView(true);
        } else {
            isWhiteboardWork = false;
        }
    }

    /**
     * 用户退房回调
     *
     * @param user 用户对象
     */
    public void onUserLeave(User user) {
        // Every board owned by the leaving user is closed in the view and then removed in native
        // code. closeRemoteBoard ignores ids other than the current remote board, but
        // nativeremoveBoard still runs for each of them.
        List<Whiteboard> list = getWhiteBoards();
        if (list == null || list.size() == 0) {
            return;
        }
        for (Whiteboard board : list) {
            if (board._ownId.equals(user.getUserId())) {
                closeRemoteBoard(board._boardId);
                nativeremoveBoard(board._boardId);
            }
        }
    }

    /**
     * 白板可见性
     *
     * @return 可见性
     */
    public boolean isVisible() {
        // Reports false while no view is attached.
        if (mBoardView == null) {
            return false;
        }
        return mBoardView.getVisibility() == View.VISIBLE;
    }

    /**
     * 白板绘制工具条可见性
     *
     * @return 可见性
     */
    public boolean isDrawToolVisible() {
        if (mBoardView == null) {
            return false;
        }
        // Reads the draw-tool row inside the tool view, so it reflects that row only, not the
        // whole toolbar.
        return mBoardView.toolView.ll_draw_tool.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置白板控件
     *
     * @param whiteboardView 白板对象
     * @return 白板模块
     */
    public MWhiteboard onAttachView(WhiteboardView whiteboardView) {
        // A null view is logged and ignored; the module still returns itself, so chained calls go
        // on.
        if (null == whiteboardView) {
            Tlog.e(TAG, "MWhiteboard.onAttachView() , WhiteboardView is null !");
            return this;
        }
        Tlog.d(TAG, "MWhiteboard.onAttachView()");
        context = whiteboardView.getViewContext();
        mBoardView = whiteboardView;
        // The view gets the current user id and the shared annotation object before any board is
        // set on it.
        mBoardView.setUserId(getUserManager().getSelfUserId()).setAnnotationInternal(annotationInternal);
        // Shows any board that is already shared, so a view attached late still displays it.
        createRemoteWhiteboard();
        return this;
    }

    /**
     * 取白板控件
     *
     * @return 白板对象
     */
    public WhiteboardView getWhiteboardView() {
        return mBoardView;
    }

    @Override
    public void dispose() {
        Tlog.d(TAG, "MWhiteboard.dispose()");
        // The drawing surface is released first, while the view reference still exists.
        if (mBoardView != null && mBoardView.drawView != null) {
            mBoardView.drawView.release();
        }
        // A local board that is still shared is closed and removed in native code before the
        // native handles are zeroed below.
        if (whiteboard != null && hasLocalWhiteboardShared()) {
            nativecloseBoard(mWhiteboardId);
            nativeremoveBoard( mWhiteboardId);
        }

        // Freed only when one exists, then zeroed in every case, so initNativeListener could
        // create a new one.
        if (0 != nativeListener) {
            nativeFreeListener(nativeListener);
        }
        nativeListener = 0;

        // Inherited handle passed to super in the constructor; it is zeroed only after the last
        // native calls above.
        nativeobj = 0;

        // The annotation's listener is freed before the static reference is dropped.
        if (annotationInternal != null) {
            annotationInternal.freeListener();
            annotationInternal = null;
        }


        // release then clears the rest of the Java state, repeating some of the clearing done
        // above.
        release();
        return;
    }

    /**
     * 释放白板模块资源
     *
     */
    public void release() {
        Tlog.d(TAG, "MWhiteboard.release()");
        // Also clears both statics, so getWhiteboard must run again before the next local board
        // can be created.
        mBoardView = null;
        mWhiteboard = null;
        whiteboard = null;
        remoteWhiteboard = null;
        annotationInternal = null;
        // Reset to "" so the next createLocalWhiteboard generates a new id.
        mWhiteboardId = "";

        // Only forgets the native listener handle without freeing it; dispose frees it before
        // calling here. The listener fields are nulled, so a later setListener builds a new
        // handler and native listener.
        nativeListener = 0;
        listener4cb = null;
        listenerHandler = null;
        listener4native = null;

        context = null;
        isWhiteboardWork = false;
        // The toolbar preference returns to its default of shown.
        isShowToolbar = true;
        return;
    }

    public MAnnotationInternal getAnnotation() {
        // A 0 handle leaves the previous annotation in place, which may itself be null.
        long nativeannotationobj = nativegetAnnotation();
        if(0 != nativeannotationobj) {
            annotationInternal = new MAnnotationInternal(nativeannotationobj);
        }
        return annotationInternal;
    }

    /**
     * Returns the native result code unchanged.
     */
    private int createLocalWhiteBoard(Whiteboard board) {
        Tlog.d(TAG, "createBoard ");
        return nativecreateBoard(board);
    }

    /**
     * 共享本地白板
     *
     * @param boardId 白板id
     * @return 错误码
     */
    public int shareLocalWhiteBoard(String boardId) {
        Tlog.d(TAG, "shareBoard: " + boardId);
        // On result 0 the view is set up for the local board on the main thread. SDKListener does
        // the same when the native share event for the local id arrives.
        int ret = nativeshareBoard(boardId);
        if (ret == 0) {
            initLocalWhiteboard();
        }
        return ret;
    }

    /**
     * Conversions between dp, sp and pixels, based on the given context's display metrics.
     */
    public static class DisplayDimension {
        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        public static int dp2px(Context context, int dpValue) {
            // applyDimension multiplies by the density and the int cast truncates. For example, 10
            // dp at density 2.75 gives 27.5, returned as 27.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                    context.getResources().getDisplayMetrics());
        }

        /**
         * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
         */
        public static int sp2px(Context context, int spValue) {
            // Same as dp2px, but scaled by the font-scaled density.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                    context.getResources().getDisplayMetrics());
        }

        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
         */
        public static int px2dp(Context context, int pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the cast rounds positive input to the nearest value. For example,
            // 100 px at density 2.75 is 36.36; plus 0.5 gives 36.86, returned as 36.
            return (int) (pxValue / scale + 0.5f);
        }

        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
         */
        public static int px2sp(Context context, int pxValue) {
            // Divides by the scaled density and rounds to the nearest value.
            final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
            return (int) (pxValue / fontScale + 0.5f);
        }
    }

    /**
     * Colour packed in one long, with red in the lowest byte, then green, blue and alpha. It is a
     * non-static inner class, so instances need an enclosing MWhiteboard.
     */
    public class tagColor {
        public long color;
        public tagColor() {
            color = 0;
        }

        public tagColor(long value) {
            color = value;
        }

        public tagColor(char r, char g, char b, char a) {
            // r=0x12, g=0x34, b=0x56, a=0x78 packs to 0x78563412.
            color = r|((long)g << 8)|((long)b << 16)|((long)a << 24);
        }

        public long r() {
            // Each getter shifts its byte down and masks it with 0xFF, so it returns 0 to 255.
            return color & 0xFF;
        }

        public long g() {
            return (color >> 8) & 0xFF;
        }

        public long b() {
            return (color >> 16) & 0xFF;
        }

        public long a() {
            return (color >> 24) & 0xFF;
        }

        // RGB
        public long rgb() {
            // Keeps the red, green and blue bytes in the stored order, red lowest.
            return color & 0xFFFFFF;
        }

        public long argb() {
            // Reorders into the usual ARGB layout with blue lowest, so 0x78563412 becomes
            // 0x78123456.
            return b()|(g()<<8)|(r()<<16)|(a()<<24);
        }

        // set A, R, G, B
        public void setR(char r) {
            // ~0x000000FF is a negative int, which widens to a long with all high bits set, so
            // only the red byte is cleared and the rest is kept.
            color = ((color & ~0x000000FF) | ((long)r & 0xFF));
        }

        public void setG(char g) {
            // Same masking for green: the int mask widens with sign extension, so only bits 8 to
            // 15 are cleared.
            color = ((color & ~0x0000FF00) | (((long)g & 0xFF) << 8));
        }

        public void setB(char b) {
            // ~0x00FF0000 is negative as well, so only bits 16 to 23 are cleared.
            color = ((color & ~0x00FF0000) | (((long)b & 0xFF) << 16));
        }

        public void setA(char a) {
            // This mask is positive, so it clears every bit above the low 24, not only the alpha
            // byte, before the new alpha goes into bits 24 to 31.
            color = ((color & 0x00FFFFFF) | (((long)a & 0xFF) << 24));
        }

        public void set(char r, char g, char b, char a) {
            // Alpha is set first because setA clears all higher bits; the other setters keep
            // everything around their own byte.
            setA(a);
            setR(r);
            setG(g);
            setB(b);
        }
    }

    /**
     * 白板对象
     *
     */
    public static class Whiteboard  {
        /**
         * Plain data holder whose public fields, such as _boardId and _ownId, the outer class
         * reads directly; native list calls return the same type. Colour parts are ints, but
         * boards built here store byte-cast values, so they may be negative.
         */
        public String _boardId;
        public String _ownId;
        public String _ownName;


        public String _title;
        public String _description;
        public String _remoteBgUrl;
        public int     _width;
        public int     _height;
        /**
         * 0 for boards built by createLocalWhiteboard; attachBoard and detachBoard link a board to
         * a window id in native code.
         */
        public long    _wndid;
        public int _a;
        public int _r;
        public int _g;
        public int _b;

        /**
         * constructor
         *
         * @param boardId           白板唯一ID
         * @param ownId             白板创建人的ID
         * @param title             白板名称
         * @param description       白板简介
         * @param remoteBgUrl       远程背景图片URL
         * @param width             白板宽度
         * @param height            白板高度
         */
        public Whiteboard(String boardId, String ownId, String title, String description, String remoteBgUrl,
                          int width, int height, long wndid, int a, int r, int g, int b) {
            // The owner name stays null with this constructor. createRemoteWhiteboard fills it in
            // for boards it takes from native lists.
            this._boardId           = boardId;
            this._ownId             = ownId;
            this._title             = title;
            this._description       = description;
            this._remoteBgUrl       = remoteBgUrl;
            this._width             = width;
            this._height            = height;
            this._wndid             = wndid;
            this._a = a;
            this._r = r;
            this._g = g;
            this._b = b;
        }

        /**
         * constructor
         *
         * @param boardId           白板唯一ID
         * @param ownId             白板创建人的ID
         * @param ownName           白板创建人的名字
         * @param title             白板名称
         * @param description       白板简介
         * @param remoteBgUrl       远程背景图片URL
         * @param width             白板宽度
         * @param height            白板高度
         */
        public Whiteboard(String boardId, String ownId, String ownName, String title,String description, String remoteBgUrl,
                          int width, int height, long wndid, int a, int r, int g, int b) {
            this._boardId           = boardId;
            this._ownId             = ownId;
            this._ownName           = ownName;
            this._title             = title;
            this._description       = description;
            this._remoteBgUrl       = remoteBgUrl;
            this._width             = width;
            this._height            = height;
            this._wndid             = wndid;
            this._a = a;
            this._r = r;
            this._g = g;
            this._b = b;
        }

        /**
         * 获取创建白板用户ID
         *
         * @return 创建白板用户ID
         */
        public String get_ownId() {
            return _ownId;
        }

        /**
         * 设置创建白板用户ID
         *
         * @param _ownId 创建白板用户ID
         */
        public void set_ownId(String _ownId) {
            this._ownId = _ownId;
        }

        /**
         * 获取创建白板用户名
         *
         * @return 创建白板用户名
         */
        public String get_ownName() {
            return _ownName;
        }

        /**
         * 设置创建白板用户名
         *
         * @param _ownName 创建白板用户名
         */
        public void set_ownName(String _ownName) {
            this._ownName = _ownName;
        }

        /**
         * 获取白板id
         *
         * @return 白板id
         */
        public String getBoardId() {
            // Returns the same field as get_boardId.
            return _boardId;
        }

        /**
         * 获取白板图片url
         *
         * @return 白板图片url
         */
        public String get_remoteBgUrl() {
            return _remoteBgUrl;
        }

        /**
         * 设置白板图片url
         *
         * @param _remoteBgUrl 白板图片url
         */
        public void set_remoteBgUrl(String _remoteBgUrl) {
            this._remoteBgUrl = _remoteBgUrl;
        }

        /**
         * 获取白板描述
         *
         * @return 白板描述
         */
        public String get_description() {
            return _description;
        }

        /**
         * 设置白板描述
         *
         * @param _description 白板描述
         */
        public void set_description(String _description) {
            this._description = _description;
        }

        /**
         * 获取白板id
         *
         * @return 白板id
         */
        public String get_boardId() {
            return _boardId;
        }

        /**
         * 设置白板id
         *
         * @param _boardId 白板id
         */
        public void set_boardId(String _boardId) {
            this._boardId = _boardId;
        }

        /**
         * 获取白板名字
         *
         * @return 白板名字
         */
        public String get_title() {
            return _title;
        }

        /**
         * 设置白板名字
         *
         * @param _title 白板名字
         */
        public void set_title(String _title) {
            this._title = _title;
        }

        /**
         * 获取白板宽度
         *
         * @return 白板宽度
         */
        public int get_width() {
            return _width;
        }

        /**
         * 设置白板宽度
         *
         * @param _width 白板宽度
         */
        public void set_width(int _width) {
            this._width = _width;
        }

        /**
         * 获取白板高度
         *
         * @return 白板高度
         */
        public int get_height() {
            return _height;
        }

        /**
         * 设置白板高度
         *
         * @param _height 白板高度
         */
        public void set_height(int _height) {
            this._height = _height;
        }

        /**
         * 获取视频窗口id
         *
         * @return 视频窗口id
         */
        public long get_wndid() {
            return _wndid;
        }

        /**
         * 设置白板视频窗口ID
         *
         * @param _wndid 白板视频窗口ID
         */
        public void set_wndid(long _wndid) {
            this._wndid = _wndid;
        }

        /**
         * 获取alpha值
         *
         * @return alpha值
         */
        public int get_a() {
            return _a;
        }

        /**
         * 设置alpha值
         *
         * @param a alpha值
         */
        public void set_a(int a) {
            this._a = a;
        }

        /**
         * 获取红色值
         *
         * @return 红色值
         */
        public int get_r() {
            return _r;
        }

        /**
         * 设置红色值
         *
         * @param r 红色值
         */
        public void set_r(int r) {
            this._r = r;
        }

        /**
         * 获取绿色值
         *
         * @return 绿色值
         */
        public int get_g() {
            return _g;
        }

        /**
         * 设置绿色值
         *
         * @param g 绿色值
         */
        public void set_g(int g) {
            this._g = g;
        }

        /**
         * 获取蓝色值
         *
         * @return 蓝色值
         */
        public int get_b() {
            return _b;
        }

        /**
         * 设置蓝色值
         *
         * @param b 蓝色值
         */
        public void set_b(int b) {
            this._b = b;
        }

        /**
         * 转换白板为字符串
         * @return String
         */
        @Override
        public String toString() {
            // Lists every field; handleMessage logs boards through it.
            return "Whiteboard{" +
                "_boardId='" + _boardId + '\'' +
                ", _ownId='" + _ownId + '\'' +
                ", _ownName='" + _ownName + '\'' +
                ", _title='" + _title + '\'' +
                ", _description='" + _description + '\'' +
                ", _remoteBgUrl='" + _remoteBgUrl + '\'' +
                ", _width=" + _width +
                ", _height=" + _height +
                ", _wndid=" + _wndid +
                ", _a=" + _a +
                ", _r=" + _r +
                ", _g=" + _g +
                ", _b=" + _b +
                '}';
        }
    }

    /**
     * 将底层回调转发到主线程处理
     *
     */
    private class SDKListener implements Listener {


        /**
         * Each callback checks listenerHandler and drops the event while it is null. Otherwise it
         * wraps the arguments in a Message for the main thread, where handleMessage does the work.
         */
        @Override
        public void onCreateBoardNotify(Whiteboard board) {
            Tlog.d(TAG, "SDKListener -> onCreateBoardNotify()");
            if ( null == listenerHandler ) {
                return;
            }
            // Message.obtain takes a pooled message already aimed at the handler; the board
            // travels in obj.
            Message mesg = Message.obtain(listenerHandler, msg_onCreateBoardNotify, board);
            listenerHandler.sendMessage(mesg);
            return;
        }

        @Override
        public void onRemoveBoardNotify(String boardId) {
            Tlog.d(TAG, "SDKListener -> onRemoveBoardNotify()");
            if ( null == listenerHandler ) {
                return;
            }
            Message mesg = Message.obtain(listenerHandler, msg_onRemoveBoardNotify, boardId);
            listenerHandler.sendMessage(mesg);
            return;
        }

        @Override
        public void onUpdateBoardNotify(Whiteboard board) {
            Tlog.d(TAG, "SDKListener -> onUpdateBoardNotify()");
            if ( null == listenerHandler ) {
                return;
            }
            Message mesg = Message.obtain(listenerHandler, msg_onUpdateBoardNotify, board);
            listenerHandler.sendMessage(mesg);
            return;
        }

        @Override
        public void onShareBoardNotify(Whiteboard board) {
            Tlog.d(TAG, "SDKListener -> onShareBoardNotify()");
            // The local-share check runs before the handler check, so local view setup happens
            // even with no handler; initLocalWhiteboard posts to the main looper itself.
            // getLocalWhiteboardId is null when no local board exists, and equals then gives
            // false.
            if (board._boardId.equals(getLocalWhiteboardId())) {
                initLocalWhiteboard();
            }
            if ( null == listenerHandler ) {
                return;
            }
            Message mesg = Message.obtain(listenerHandler, msg_onShareBoardNotify, board);
            listenerHandler.sendMessage(mesg);
            return;
        }

        @Override
        public void onCloseBoardNotify(String boardId) {
            Tlog.d(TAG, "SDKListener -> onCloseBoardNotify()");
            if ( null == listenerHandler ) {
                return;
            }
            Message mesg = Message.obtain(listenerHandler, msg_onCloseBoardNotify, boardId);
            listenerHandler.sendMessage(mesg);
            return;
        }

        @Override
        public void onCreateLocalBoardNotify(int result, String boardId){
            Tlog.d(TAG, "SDKListener -> onCreateLocalBoardNotify()");
            if ( null == listenerHandler ) {
                return;
            }
            // The result goes into both arg1 and arg2; handleMessage reads only arg1, with the
            // board id in obj.
            Message mesg = Message.obtain(listenerHandler, msg_onCreateLocalBoardNotify, result, result, boardId);
            listenerHandler.sendMessage(mesg);
            return;
        }

        @Override
        public void onShareLocalBoardNotify(int result, String boardId){
            Tlog.d(TAG, "SDKListener -> onCreateLocalBoardNotify()");
            if ( null == listenerHandler ) {
                return;
            }
            Message mesg = Message.obtain(listenerHandler, msg_onShareLocalBoardNotify, result, result, boardId);
            listenerHandler.sendMessage(mesg);
            return;
        }

        @Override
        public void onUpdateLocalBoardNotify(int result, String boardId){
            Tlog.d(TAG, "SDKListener -> onUpdateLocalBoardNotify()");
            if ( null == listenerHandler ) {
                return;
            }
            Message mesg = Message.obtain(listenerHandler, msg_onUpdateLocalBoardNotify, result, result, boardId);
            listenerHandler.sendMessage(mesg);
            return;
        }

        @Override
        public void onCloseLocalBoardNotify(int result, String boardId){
            Tlog.d(TAG, "SDKListener -> onCloseLocalBoardNotify()");
            if ( null == listenerHandler ) {
                return;
            }
            Message mesg = Message.obtain(listenerHandler, msg_onCloseLocalBoardNotify, result, result, boardId);
            listenerHandler.sendMessage(mesg);
            return;
        }
        @Override
        public void onRemoveLocalBoardNotify(int result, String boardId) {
            Tlog.d(TAG, "SDKListener -> onRemoveLocalBoardNotify()");
            if ( null == listenerHandler ) {
                return;
            }
            Message mesg = Message.obtain(listenerHandler, msg_onRemoveLocalBoardNotify, result, result, boardId);
            listenerHandler.sendMessage(mesg);
            return;
        }
    }


    /**
     * listener
     * 设置白板回调监听对象
     *
     */
    public interface Listener {
        /**
         * 创建白板通知 回调函数
         *
         * @param board 白板对象
         *
         */
        void onCreateBoardNotify(Whiteboard board);

        /**
         *  删除白板通知 回调函数
         *
         * @param boardId   白板唯一ID
         *
         */
        void onRemoveBoardNotify(String boardId);

        /**
         * 更新白板通知 回调函数
         *
         * @param board 白板对象
         *
         */
        void onUpdateBoardNotify(Whiteboard board);

        /**
         * 共享白板通知 回调函数
         *
         * @param board 白板对象
         *
         */
        void onShareBoardNotify(Whiteboard board);

        /**
         * 关闭白板通知 回调函数
         *
         * @param boardId   白板唯一ID
         *
         */
        void onCloseBoardNotify(String boardId);

        /**
         * 创建本地共享通知 回调函数
         *
         * @param result  结果码
         * @param boardId 白板id
         *
         */
        void onCreateLocalBoardNotify(int result, String boardId);

        /**
         * 开始本地共享通知 回调函数
         *
         * @param result  结果码
         * @param boardId 白板id
         *
         */
        void onShareLocalBoardNotify(int result, String boardId);

        /**
         *  更新本地共享通知 回调函数
         *
         * @param result  结果码
         * @param boardId 白板id
         *
         */
        void onUpdateLocalBoardNotify(int result, String boardId);

        /**
         * 关闭本地共享通知 回调函数
         *
         * @param result  结果码
         * @param boardId 白板id
         *
         */
        void onCloseLocalBoardNotify(int result, String boardId);

        /**
         * 删除本地共享通知 回调函数
         *
         * @param result  结果码
         * @param boardId 白板id
         *
         */
        void onRemoveLocalBoardNotify(int result, String boardId);
    }

    /**
     * 关闭其他用户共享白板
     *
     * @param boardId 白板id
     *
     */
    public void closeRemoteBoard(String boardId) {
        // An id other than the shown remote board's is ignored. Otherwise it forgets the remote
        // board and falls back to the shared local board if there is one.
        // Otherwise it hides the view and marks the module idle. Without a view it does nothing.
        Tlog.d(TAG, "closeRemoteBoard, boardId=" + boardId);
        if (mBoardView == null) {
            return;
        }
        if (remoteWhiteboard != null && !remoteWhiteboard.getBoardId().equals(boardId)) {
            return;
        }
        // When no remote board is held, the id check above passes for any id, so the paint is
        // still cleared and the fallback below still runs.
        remoteWhiteboard = null;
        mBoardView.clearPaint();
        if (hasLocalWhiteboardShared()) {
            mBoardView.setParams(whiteboard, annotationInternal, true);
            showOrHideWhiteboardView(true);
        } else {
            isWhiteboardWork = false;
            showOrHideWhiteboardView(false);
        }
    }

    /**
     * Whether the toolbar is shown when the view goes from hidden to visible. showToolbar sets it
     * and release resets it to true.
     */
    private boolean isShowToolbar = true;

    /**
     * 关闭本地白板
     */
    public void closeLocalBoard() {
        Tlog.d(TAG, "closeLocalBoard ");
        // Nothing happens unless the local board is shared and a view is attached.
        if (!hasLocalWhiteboardShared() || mBoardView == null) {
            return;
        }
        // Closing only stops sharing. whiteboard and mWhiteboardId stay, so the same board can be
        // shared again by its id.
        nativecloseBoard(mWhiteboardId);
        if (listener4cb != null) {
            // The app listener is called directly here, on the caller's thread, not through the
            // handler.
            listener4cb.onCloseBoardNotify(whiteboard._boardId);
        }

        mBoardView.clearPaint();
        // Falls back to the remote board if one is held; otherwise the view hides and the working
        // flag drops.
        if (remoteWhiteboard != null) {
            mBoardView.setParams(remoteWhiteboard, annotationInternal, false);
            showOrHideWhiteboardView(true);
        } else {
            isWhiteboardWork = false;
            showOrHideWhiteboardView(false);
        }
    }

    /**
     * Changes visibility only on a real transition: hiding acts only from VISIBLE and showing only
     * from INVISIBLE or GONE, so repeated calls leave the view as it is.
     */
    private void showOrHideWhiteboardView(boolean show) {
        if (mBoardView == null) {
            return;
        }
        if (mBoardView.getVisibility() == View.VISIBLE && !show) {
            mBoardView.setVisibility(View.GONE);
            mBoardView.setClickable(false);
            mBoardView.setFocusable(false);
        } else if ((mBoardView.getVisibility() == View.INVISIBLE || mBoardView.getVisibility() == View.GONE) && show) {
            // Coming from GONE, the view has no size yet, so a one-shot layout listener asks for a
            // further layout once the first pass completes.
            if (mBoardView.getVisibility() == View.GONE) {
                mBoardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mBoardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mBoardView.requestLayout();
                    }
                });
            }
            mBoardView.setVisibility(View.VISIBLE);
            mBoardView.setClickable(true);
            mBoardView.setFocusable(true);
            // The toolbar is reset only on the hidden-to-shown transition. With isShowToolbar set,
            // the draw tools show and the colour panel hides; otherwise the whole toolbar hides.
            if (mBoardView.toolView != null && mBoardView.drawView != null) {
                if (isShowToolbar) {
                    mBoardView.toolView.setVisibility(View.VISIBLE);
                    mBoardView.toolView.setDrawToolState(true);
                    mBoardView.toolView.ll_draw_tool.setVisibility(View.VISIBLE);
                    mBoardView.toolView.ll_set_color.setVisibility(View.GONE);
                    mBoardView.drawView.setDrawToolViewVisible(true);
                } else {
                    mBoardView.toolView.setVisibility(View.GONE);
                }
            }
        }
        // Runs on every call: the laser pen entry shows only while the local board is shared and
        // is the board the view currently holds.
        if (mBoardView.toolView != null) {
            if (hasLocalWhiteboardShared() && mBoardView.getWhiteboard()._boardId.equals(mWhiteboardId)) {
                mBoardView.toolView.ll_laser_pen.setVisibility(View.VISIBLE);
            } else {
                mBoardView.toolView.ll_laser_pen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 返回本地白板id
     *
     * @return 本地白板id
     */
    public String getLocalWhiteboardId() {
        // null until the layout callback has built the local board, even if createLocalWhiteboard
        // has already returned an id.
        if (whiteboard == null) {
            return null;
        }
        return whiteboard.getBoardId();
    }

    /**
     * 显示指定的共享白板
     *
     * @param boardId 白板id
     *
     * @return 错误码
     */
    public int showWhiteboard(String boardId) {
        // Error codes: 1008 for an empty id, 1002 when no view is attached or the id is not in the
        // shared list, 0 otherwise.
        if (TextUtils.isEmpty(boardId)) {
            return 1008;
        }
        if (mBoardView == null) {
            return 1002;
        }
        if (!isWhiteboardShared(boardId)) {
            return 1002;
        } else {
            // Fetches the shared list a second time. The third setParams argument is true only
            // when the id is the local board's.
            List<Whiteboard> boards = getSharedWhiteBoards();
            for (Whiteboard board : boards) {
                if (board._boardId.equals(boardId)) {
                    mBoardView.setParams(board, annotationInternal, board._boardId.equals(mWhiteboardId));
                    showOrHideWhiteboardView(true);
                }
            }
        }
        return 0;
    }

    public MWhiteboard showToolbar(boolean show) {
        // The flag is kept even without a view and applied the next time the view is shown from
        // hidden.
        this.isShowToolbar = show;
        if (mBoardView != null) {
            mBoardView.showToolbar(show);
        }
        return this;
    }

    /**
     * 删除本地白板
     *
     * @param boardId 白板id
     *
     */
    public void removeBoard(String boardId) {
        // Only checks that the local board is shared and boardId is non-empty. Native removal uses
        // boardId, while the listener receives the local board's own id.
        if (!hasLocalWhiteboardShared() || TextUtils.isEmpty(boardId)) {
            Tlog.w(TAG, "MWhiteboard, removeBoard\uff1a error, not found local board\uff01");
            return;
        }
        nativeremoveBoard(boardId);
        if (listener4cb != null) {
            listener4cb.onRemoveBoardNotify(whiteboard._boardId);
        }

        mBoardView.clearPaint();
        // Both local fields are dropped. The null id makes the next createLocalWhiteboard generate
        // a new UUID and build a new board after layout.
        mWhiteboardId = null;
        whiteboard = null;
        // The view then falls back to the remote board, or hides and drops the working flag.
        if (remoteWhiteboard != null) {
            mBoardView.setParams(remoteWhiteboard, annotationInternal, false);
            showOrHideWhiteboardView(true);
        } else {
            isWhiteboardWork = false;
            showOrHideWhiteboardView(false);
        }
    }

    /**
     * 更新白板
     *
     * @param boardId 白板id
     * @param board 更新的白板对象
     *
     * @return 错误码
     */
    public int updateBoard(String boardId, Whiteboard board) {
        Tlog.d(TAG, "MWhiteboard, updateBoard ");
        // This and the setters below pass straight to native code and return its result code; none
        // of them changes Java state or updates the view.
        return nativeupdateBoard(boardId, board);
    }

    /**
     * 设置白板背景图片
     *
     * @param boardId 白板id
     * @param path    图片路径
     *
     * @return 错误码
     */
    public int setBackground(String boardId, String path) {
        Tlog.d(TAG, "MWhiteboard, setImageResource ");
        return nativesetBackgroundPath(boardId, path);
    }

    /**
     * 设置白板背景颜色
     *
     * @param boardId 白板id
     * @param a alpha值
     * @param r 红色值
     * @param g 绿色值
     * @param b 蓝色值
     *
     * @return 错误码
     */
    public int setBackground(String boardId, char a, char r, char g, char b) {
        Tlog.d(TAG, "MWhiteboard, setImageResource ");
        return nativesetBackground(boardId, a, r, g, b);
    }

    /**
     * 设置白板宽度
     *
     * @param boardId 白板id
     * @param value 宽度
     *
     * @return 错误码
     */
    public int setWidth(String boardId, int value) {
        Tlog.d(TAG, "MWhiteboard, setWidth ");
        return nativesetWidth(boardId, value);
    }

    /**
     * 设置白板高度
     *
     * @param boardId 白板id
     * @param value 高度
     *
     * @return 错误码
     */
    public int setHeight(String boardId, int value) {
        Tlog.d(TAG, "MWhiteboard, setHeight ");
        return nativesetHeight(boardId, value);
    }

    /**
     * nativeattachBoard attach board's wndid   手动绑定到对应的视频窗口
     *
     * @param boardId 白板id
     * @param wndid  视频窗口id
     * @return 错误码
     *
     */
    public int attachBoard(String boardId, long wndid) {
        Tlog.d(TAG, "MWhiteboard, attachBoard ");
        // Links the board to a window id in native code; the local board's _wndid field is left as
        // it was.
        return nativeattachBoard(boardId, wndid);
    }

    /**
     * nativedetachBoard detach board's wndid  解除与视频窗口的绑定
     *
     * @param boardId 白板id
     *
     * @return 错误码
     */
    public int detachBoard(String boardId) {
        Tlog.d(TAG, "MWhiteboard, detachBoard ");
        return nativedetachBoard(boardId);
    }


    /**
     * 白板列表
     *
     * @return 白板列表
     */
    public List<Whiteboard> getWhiteBoards() {
        // Both list getters return whatever native code gives; callers here treat a null list as
        // empty.
        return nativegetWhiteBoards();
    }


    /**
     * 共享白板列表
     *
     * @return 共享白板列表
     */
    public List<Whiteboard> getSharedWhiteBoards() {
        return nativegetSharedWhiteBoards();
    }

    /**
     * 设置白板事件监听对象
     *
     * @param listener 触摸事件监听对象
     */
    public void setOnTouchEventListener(WhiteboardView.IOnTouchEventListener listener) {
        // Ignored unless both the listener and the view exist, so it only takes effect after
        // onAttachView.
        if (listener != null && mBoardView != null) {
            mBoardView.setOnTouchEventListener(listener);
        }
    }

    /**
     * 设置白板工具栏可见性监听对象
     *
     * @param listener  可见性监听对象
     */
    public void setOnDrawToolVisibleListener(WhiteboardView.IDrawToolbarListener listener) {
        // Likewise needs an attached view and a non-null listener; otherwise the call does
        // nothing.
        if (listener != null && mBoardView != null) {
            mBoardView.setDrawToolViewVisibleListener(listener);
        }
    }


    /**
     * Creates the forwarding SDKListener once, then builds the main-looper handler through
     * AVDEngine.runOnLoopThreadSync unless one already exists. It returns true in every case.
     */
    private boolean initHandler() {
        if( null == listener4native )
        {
            listener4native = new SDKListener();
        }
        if( null != listenerHandler )
        {
            return true;
        }

        AVDEngine.runOnLoopThreadSync(new Runnable() {
            public void run() {
                initHandler_main();
            }
        });
        return true;
    }


    private boolean initHandler_main() {
        // Bound to the main looper whichever thread runs this, so every callback and view change
        // in handleMessage runs on the UI thread.
        listenerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Tlog.v(TAG, "handleMessage, msg:" + msg.toString() );
                Whiteboard board = null;
                switch (msg.what)  {
                    case msg_onCreateBoardNotify:
                        // Create events only reach the app listener; the view is not changed.
                        board = (Whiteboard)msg.obj;
                        Tlog.d(TAG, "MWhiteboard.createWhiteboard:" + (board == null ? "remoteWhiteboard == null" : board.toString()));
                        if (listener4cb != null) {
                            listener4cb.onCreateBoardNotify(board);
                        }
                        break;
                    case msg_onRemoveBoardNotify:
                        Tlog.d(TAG, "MWhiteboard.removeWhiteboard:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));
                        // A removed board is first closed in the view, which skips ids other than
                        // the current remote board, and then reported.
                        closeRemoteBoard((String) msg.obj);
                        if (listener4cb != null) {
                            listener4cb.onRemoveBoardNotify((String) msg.obj);
                        }
                        break;
                    case msg_onUpdateBoardNotify:
                        Tlog.d(TAG, "MWhiteboard.updateWhiteboard:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));
                        if (listener4cb != null) {
                            listener4cb.onUpdateBoardNotify((Whiteboard)msg.obj);
                        }
                        break;
                    case msg_onShareBoardNotify:
                        board = (Whiteboard)msg.obj;
                        // A board shared by someone else becomes the remote board. The local
                        // board's own share event is handled by initLocalWhiteboard in SDKListener
                        // instead.
                        if (!board.getBoardId().equals(getLocalWhiteboardId())) {
                            createRemoteWhiteboard(board.getBoardId());
                        }
                        Tlog.d(TAG, "MWhiteboard.shareWhiteboard:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));
                        if (listener4cb != null) {
                            listener4cb.onShareBoardNotify(board);
                        }
                        break;
                    case msg_onCloseBoardNotify:
                        // With no remote board held, the event is dropped before the app listener
                        // hears of it.
                        if (remoteWhiteboard == null) {
                            return;
                        }
                        Tlog.d(TAG, "MWhiteboard.closeWhiteboard:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));
                        closeRemoteBoard((String) msg.obj);
                        if (listener4cb != null) {
                            listener4cb.onCloseBoardNotify((String) msg.obj);
                        }
                        break;
                    case msg_onCreateLocalBoardNotify:
                        Tlog.d(TAG, "MWhiteboard.onCreateLocalBoard:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));

                        if (listener4cb != null) {
                            // Local-board results pass the arg1 result and the board id to the app
                            // unchanged.
                            listener4cb.onCreateLocalBoardNotify(msg.arg1, (String) msg.obj);
                        }
                        break;
                    case msg_onShareLocalBoardNotify:
                        Tlog.d(TAG, "MWhiteboard.onShareLocalBoardNotify:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));
                        if (listener4cb != null) {
                            listener4cb.onShareLocalBoardNotify(msg.arg1, (String) msg.obj);
                        }
                        break;
                    case msg_onUpdateLocalBoardNotify:
                        Tlog.d(TAG, "MWhiteboard.onUpdateLocalBoardNotify:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));
                        if (listener4cb != null) {
                            listener4cb.onUpdateLocalBoardNotify(msg.arg1, (String) msg.obj);
                        }
                        break;
                    case msg_onCloseLocalBoardNotify:
                        Tlog.d(TAG, "MWhiteboard.onCloseLocalBoardNotify:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));
                        if (listener4cb != null) {
                            listener4cb.onCloseLocalBoardNotify(msg.arg1, (String) msg.obj);
                        }
                        break;
                    case msg_onRemoveLocalBoardNotify:
                        Tlog.d(TAG, "MWhiteboard.onRemoveLocalBoardNotify:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));
                        if (listener4cb != null) {
                            listener4cb.onRemoveLocalBoardNotify(msg.arg1, (String) msg.obj);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        return true;
    }

    /**
     * 注册白板回调监听对象
     *
     * @param listener 白板监听对象
     *
     * @return 总是返回 true
     */
    public boolean setListener(Listener listener) {
        Tlog.d(TAG, "setListener, listener:" + listener + ",listener4native=" + listener4native + ",listenerHandler=" + listenerHandler );

        // The app listener is replaced in every case. A null value stops forwarding but leaves the
        // native listener in place.
        listener4cb = listener;

        if (listener4cb != null) {
            // Creates a native listener only if none exists, as after dispose or release cleared
            // the handle.
            initNativeListener();
            Tlog.d(TAG, "setListener, Create nativelistener:" + nativeListener);
        }
        return true;
    }

    /**
     * Returns at once while nativeListener is nonzero. Otherwise it builds the handler and
     * SDKListener first, then registers the SDKListener with native code, so events have somewhere
     * to go from the start.
     */
    public void initNativeListener() {
        if (0 != nativeListener) {
            return;
        }
        initHandler();
        nativeListener = nativeCreateListener(listener4native);
        Tlog.d(TAG, "initNativeListener, Create nativelistener:" + nativeListener);
    }

    /**
     * Receives listener4native, not the app's listener.
     */
    private native long nativeCreateListener(Listener listener);

    private native void nativeFreeListener(long nativelistener);

    private native int nativecreateBoard(Whiteboard board);
    private native void nativeremoveBoard( String    boardId);
    private native int nativeupdateBoard( String boardId, Whiteboard board);

    private native long nativegetAnnotation(String boardId);
    private native long nativegetAnnotation();

    private native int nativesetBackgroundPath(String boardId, String path);
    private native int nativesetBackground(String boardId, char a, char r, char g, char b);
    private native int nativesetWidth(String boardId, int value);
    private native int nativesetHeight( String   boardId, int value);

    private native int nativeshareBoard( String    boardId);
    private native void nativecloseBoard( String    boardId);

    private native int nativeattachBoard(String boardId, long wndid); //手动绑定到对应的视频窗口
    private native int nativedetachBoard(String boardId); //解除与视频窗口的绑定

    /**
     * The full list and the shared subset; the Java code treats either as possibly null.
     */
    private native List<Whiteboard> nativegetWhiteBoards();
    private native List<Whiteboard> nativegetSharedWhiteBoards();


}
