/*
 * Connects a native whiteboard engine with an Android WhiteboardView and keeps track of which
 * board the view shows: the board this user shares, or a remote shared board. A local board is
 * built after the view's first layout gives it a size, then registered and shared through the
 * native calls. Native callbacks reach SDKListener, which posts messages to a main-looper Handler;
 * the handler updates the view and forwards to the app's Listener. The fields whiteboard,
 * remoteWhiteboard, mWhiteboardId and isWhiteboardWork carry the shared state. getWhiteboard must
 * run before the view methods because it sets the static mWhiteboard and annotationInternal they
 * rely on, and onAttachView must come before createLocalWhiteboard does anything beyond choosing
 * an id.
 */
package cn.priladex.avd;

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

public class MWhiteboard extends Module
{
    private static final String TAG = "MWhiteboard";
    /**
     * The board this user creates and shares; null until the first layout callback in
     * createLocalWhiteboard builds it.
     */
    private         Whiteboard          whiteboard;
    /**
     * The board another user shares and the view currently shows in remote mode; cleared by
     * closeRemoteBoard and release.
     */
    private         Whiteboard          remoteWhiteboard;//remote onShareBoard update
    private         WhiteboardView      mBoardView = null;
    /**
     * Id of the local board, generated once as a random UUID and reused by later
     * createLocalWhiteboard calls until release resets it to empty.
     */
    private         String              mWhiteboardId = "";
    /**
     * Native listener handle; 0 means none exists, which initNativeListener uses to create it only
     * once.
     */
    private         long                nativeListener = 0;
    /**
     * App callback target; may be null, and every call site checks for that before calling it.
     */
    private         Listener            listener4cb = null;
    /**
     * Main-looper handler that turns SDKListener messages into view updates and app callbacks;
     * SDKListener drops events while it is null.
     */
    private         Handler             listenerHandler = null;
    private         SDKListener         listener4native = null;
    private         Context             context;
    /**
     * Static copies set by getWhiteboard; the private shareBoard() and rebuildLocalWhiteboard call
     * through mWhiteboard, and release nulls it.
     */
    private         static MWhiteboard      mWhiteboard;
    private         static MAnnotationInternal    annotationInternal;
    /**
     * True while some board, local or remote, is meant to be on screen; the create methods set it
     * and the close methods clear it when nothing is left to show.
     */
    private boolean isWhiteboardWork;//标记onShareBoard calleNotify
    /**
     * Remembered toolbar choice, applied each time showOrHideWhiteboardView turns the view
     * visible.
     */
    private boolean isShowToolbar = true;

    /**
     * Values for Message.what, posted by SDKListener and matched in the handler's switch.
     */
    private final static int msg_onCreateBoardNotify              = 1;
    private final static int msg_onRemoveBoardNotify              = 2;
    private final static int msg_onUpdateBoardNotify              = 3;
    private final static int msg_onShareBoardNotify               = 4;
    private final static int msg_onCloseBoardNotify               = 5;
    private final static int msg_onAnnotationDelNotifiy           = 6;
    private final static int msg_onAnnotationAddNotifiy           = 7;
    private final static int msg_onAnnotationUpdateNotifiy        = 8;


    /**
     * Implemented both by the app and by SDKListener. Callbacks that come from native arrive on
     * the main thread through the handler. onShareBoardNotify from
     * shareBoard()/createRemoteWhiteboard() and onCloseBoardNotify from closeLocalBoard are called
     * directly on the caller's thread.
     */
    public  interface Listener
    {
        void onCreateBoardNotify(Whiteboard wb);
        void onRemoveBoardNotify(String boardId);
        void onUpdateBoardNotify(Whiteboard wb);
        void onShareBoardNotify(Whiteboard wb);
        void onCloseBoardNotify(String boardId);
    }

    /**
     * Gets the native module object from the room and registers the native listener at once, so
     * board events are received even before setListener is called.
     */
    protected MWhiteboard(Room room)
    {
        super(room, Type.MWhiteboard, room.nativegetMWhiteboard());
        Tlog.d(TAG, "MWhiteboard, nativegetMWhiteboard:" + nativeobj);
        initNativeListener();
        isWhiteboardWork = false;
    }

    /**
     * Looks the module up in the room, caches it statically, and refreshes the static annotation
     * wrapper through getAnnotation.
     */
    public static MWhiteboard getWhiteboard(Room room)
    {
        mWhiteboard = (MWhiteboard) room.getModule(Type.MWhiteboard);
        annotationInternal = mWhiteboard.getAnnotation();
        return mWhiteboard;
    }

    public Whiteboard getWhiteboardParams(){
        return whiteboard;
    }

    //-------------createBoard and Active
    private void shareBoard(){
        if (mBoardView == null) {
            return;
        }
        List<Whiteboard> boards = getWhiteBoards();
        // check if current whiteboard shared
        if (boards == null || !boards.contains(whiteboard)) {//没分享
            mWhiteboard.createBoard(whiteboard);
            //active
            mWhiteboard.shareBoard(mWhiteboardId);
            if (listener4cb != null) listener4cb.onShareBoardNotify(whiteboard);
        }
        mBoardView.setParams(whiteboard, annotationInternal, true);
        showOrHideWhiteboardView(true);
    }

    public boolean hasWhiteboardShared(){
        return isWhiteboardWork;
    }

    //createBoard
    public String createLocalWhiteboard(final String title , final String desc, final int color){
        Tlog.d(TAG, "MWhiteboard.createLocalWhiteboard()");
        isWhiteboardWork = true;
        if (TextUtils.isEmpty(mWhiteboardId)) mWhiteboardId = UUID.randomUUID().toString();
        if (mBoardView == null) return mWhiteboardId;
        if (whiteboard == null) {
        mBoardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero size is only logged; the board is still created with that size.
                if (mBoardView.getWidth() != 0 && mBoardView.getHeight() != 0) {
                    Tlog.i(TAG, "Create whiteboard success, width=" + mBoardView.getWidth() + ", height=" + mBoardView.getHeight());
                } else {
                    Tlog.w(TAG, "Create whiteboard params error, width=" + mBoardView.getWidth() + ", height=" + mBoardView.getHeight());
                }
                // Removed at once so that later layouts do not rebuild the board.
                mBoardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                whiteboard = new Whiteboard(mWhiteboardId, getUserManager().getSelfUserId(), title, desc, "", mBoardView.getWidth(), mBoardView.getHeight(), 0, (byte) Color.alpha(color), (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color));
                shareBoard();
            }
        });
        } else {
            whiteboard.set_title(title);
            whiteboard.set_description(desc);
            whiteboard.set_a((byte) Color.alpha(color));
            whiteboard.set_r((byte) Color.red(color));
            whiteboard.set_g((byte) Color.green(color));
            whiteboard.set_b((byte) Color.blue(color));
            shareBoard();
        }
        mBoardView.requestLayout();
        showOrHideWhiteboardView(true);
        return mWhiteboardId;
    }

    /**
     * Same flow as the other overload, but also records the background URL and the owner's user
     * name; the other overload passes an empty URL and no owner name.
     */
    public String createLocalWhiteboard(final String title, final String desc, final String remoteBgUrl, final int color) {
        Tlog.d(TAG, "MWhiteboard.createLocalWhiteboard()");
        isWhiteboardWork = true;
        if (TextUtils.isEmpty(mWhiteboardId)) mWhiteboardId = UUID.randomUUID().toString();
        if (mBoardView == null) return mWhiteboardId;
        if (whiteboard == null) {
            mBoardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mBoardView.getWidth() != 0 && mBoardView.getHeight() != 0) {
                        Tlog.i(TAG, "Create whiteboard success, width=" + mBoardView.getWidth() + ", height=" + mBoardView.getHeight());
                    } else {
                        Tlog.w(TAG, "Create whiteboard params error, width=" + mBoardView.getWidth() + ", height=" + mBoardView.getHeight());
                    }
                    mBoardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    whiteboard = new Whiteboard(mWhiteboardId, getUserManager().getSelfUserId(), getUserManager().getSelfUser().getUserName(), title, desc, remoteBgUrl, mBoardView.getWidth(), mBoardView.getHeight(), 0, (byte) Color.alpha(color), (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color));
                    shareBoard();
                }
            });
        } else {
            whiteboard.set_title(title);
            whiteboard.set_description(desc);
            whiteboard.set_remoteBgUrl(remoteBgUrl);
            whiteboard.set_a((byte) Color.alpha(color));
            whiteboard.set_r((byte) Color.red(color));
            whiteboard.set_g((byte) Color.green(color));
            whiteboard.set_b((byte) Color.blue(color));
            shareBoard();
        }
        mBoardView.requestLayout();
        showOrHideWhiteboardView(true);
        return mWhiteboardId;
    }

    /**
     * Checks by id against the native list of shared boards; false while the local board has never
     * been built, even if mWhiteboardId is set.
     */
    public boolean hasLocalWhiteboardShared(){
        if(whiteboard == null) return false;
        List<Whiteboard> boards = getSharedWhiteBoards();
        if(boards == null || boards.size() == 0) return false;
        for (Whiteboard board : boards) {
            if(board.get_boardId().equals(mWhiteboardId)){
                return true;
            }
        }
        return false;
    }

    /**
     * Same id scan as hasLocalWhiteboardShared but for any id; an empty id gives false without
     * asking native.
     */
    public boolean isWhiteboardShared(String boardId){
        if(TextUtils.isEmpty(boardId)) return false;
        List<Whiteboard> boards = getSharedWhiteBoards();
        if(boards == null || boards.size() == 0) return false;
        for (Whiteboard board : boards) {
            if(board.get_boardId().equals(boardId)){
                return true;
            }
        }
        return false;
    }

    /**
     * Registers and shares the existing local board again under the same id without touching the
     * view; it relies on whiteboard having been built and on the static mWhiteboard.
     */
    public void rebuildLocalWhiteboard(){
        isWhiteboardWork = true;
        mWhiteboard.createBoard(whiteboard);
        //active
        mWhiteboard.shareBoard(mWhiteboardId);
    }

    /**
     * Handles a native share event. It searches all boards, not only shared ones, for the id. When
     * found it fills in the owner name from the user manager, keeps the board as the remote board,
     * and shows it in remote mode (false flag) if a view is attached. When the list is null or has
     * no match, the flag is cleared and nothing is shown.
     */
    private void createRemoteWhiteboard(String boardId) {
        List<Whiteboard> wbs = nativegetWhiteBoards();
        if (null == wbs) {
            isWhiteboardWork = false;
            Tlog.e(TAG, "createRemoteWhiteboard -> whiteboard not exist_01");
            return;
        }
        for(Whiteboard w : wbs){
            if(w.get_boardId().equals(boardId)){
                isWhiteboardWork = true;
                w.set_ownName(getUserManager().getUser(w.get_ownId()).getUserName());
                remoteWhiteboard = w;
                if (mBoardView != null) {
                    mBoardView.setParams(w, annotationInternal, false);
                    showOrHideWhiteboardView(true);
                }
                return;
            }
        }
        Tlog.e(TAG, "createRemoteWhiteboard -> whiteboard not exist_02");
        isWhiteboardWork = false;
    }

    /**
     * Restores display on attach. Only the first shared board is considered. If its id differs
     * from the local one it becomes the remote board and the app is notified; otherwise the local
     * board is shown. An empty list clears the working flag.
     */
    private void createRemoteWhiteboard() {
        if (mBoardView == null) return;
        List<Whiteboard> wbs = getSharedWhiteBoards();
        if(wbs.size() > 0){
            if(!wbs.get(0).getBoardId().equals(mWhiteboardId)){
                remoteWhiteboard = wbs.get(0);
                remoteWhiteboard.set_ownName(getUserManager().getUserName(remoteWhiteboard.get_ownId()));
                mBoardView.setParams(remoteWhiteboard, annotationInternal, false);
                if (listener4cb != null) {
                    Tlog.d(TAG, "MWhiteboard.createRemoteWhiteboard()");
                    listener4cb.onShareBoardNotify(remoteWhiteboard);
                }
            }else {
                mBoardView.setParams(whiteboard, annotationInternal, true);
            }
            isWhiteboardWork = true;
            showOrHideWhiteboardView(true);
        }else {
            isWhiteboardWork = false;
        }
    }

    /**
     * Closes and removes from native every board owned by the leaving user; closeRemoteBoard then
     * falls back to the local board or hides the view.
     */
    public void onUserLeave(User user) {
        List<Whiteboard> wbs = getWhiteBoards();
        if(wbs == null || wbs.size() == 0) return;
        for(Whiteboard wb : wbs) {
            if(wb.get_ownId().equals(user.getUserId())){
                closeRemoteBoard(wb.get_boardId());
                nativeremoveBoard(wb.get_boardId());
            }
        }
    }

    //-------------showOrHideWhiteboardView-------------
    public boolean isVisible(){
        if (mBoardView == null) return false;
        return (mBoardView.getVisibility() == View.VISIBLE)? true : false;
    }

    public boolean isDrawToolVisible() {
        if (mBoardView == null) return false;
        return (mBoardView.toolView.ll_draw_tool.getVisibility() == View.VISIBLE) ? true : false;
    }

    /**
     * A null view is logged and ignored, and this is returned either way so calls can be chained.
     * Setting the user id and annotation before createRemoteWhiteboard lets a board that is
     * already shared be shown on the new view at once.
     */
    public MWhiteboard onAttachView(WhiteboardView whiteboardView){
        if (whiteboardView == null) {
            Tlog.e(TAG,"MWhiteboard.onAttachView() , WhiteboardView is null !");
            return this;
        }
        Tlog.d(TAG,"MWhiteboard.onAttachView()");
        this.context = whiteboardView.getViewContext();
        mBoardView = whiteboardView;
        mBoardView.setUserId(getUserManager().getSelfUserId())
                  .setAnnotationInternal(annotationInternal);
        createRemoteWhiteboard();
        return this;
    }

    public WhiteboardView getWhiteboardView() {
        return mBoardView;
    }


    /**
     * Order matters: the local board is closed and removed while the native handle is still set,
     * and only then are the handles zeroed and the annotation listener freed; release finally
     * clears all Java state, including the static instance.
     */
    @Override
    public void dispose()
    {
        Tlog.d(TAG, "MWhiteboard.dispose()");
        if (null != mBoardView && null != mBoardView.drawView) {
            mBoardView.drawView.release();
        }
        if (whiteboard != null && hasLocalWhiteboardShared()) {
            nativecloseBoard(mWhiteboardId);
            nativeremoveBoard(mWhiteboardId);
        }
        if (0 != nativeListener) {
            nativeFreeListener(nativeListener);
        }
        nativeListener = 0L;
        nativeobj = 0L;
        if (annotationInternal != null) {
            annotationInternal.freeListener();
            annotationInternal = null;
        }
        release();
    }

    /**
     * Resets every field to its initial value without calling native; dispose calls it last.
     */
    public void release(){
        Tlog.d(TAG, "MWhiteboard.release()");
        mBoardView = null;
        mWhiteboard = null;
        whiteboard = null;
        remoteWhiteboard = null;
        annotationInternal = null;
        mWhiteboardId = "";
        nativeListener = 0L;
        listener4cb = null;
        listenerHandler = null;
        listener4native = null;
        context = null;
        isWhiteboardWork = false;
        isShowToolbar = true;
    }

    /**
     * A native handle of 0 returns the previously cached wrapper, which may be null; otherwise a
     * new wrapper is made on every call and replaces the static one.
     */
    public MAnnotationInternal getAnnotation()
    {
        long n = nativegetAnnotation();
        if (0 == n)
        {
            return annotationInternal;
        }

        annotationInternal = new MAnnotationInternal(n);
        return annotationInternal;
    }

    public int createBoard(Whiteboard wb)
    {
        Tlog.d(TAG,"createBoard ");
        return nativecreateBoard(wb);
    }

    public int shareBoard(String id)
    {
        Tlog.d(TAG,"shareBoard ");
        return nativeshareBoard(id);
    }

    /**
     * The id is only logged. The view is cleared and falls back to the local board if it is still
     * shared; otherwise the view is hidden and the working flag cleared. Nothing happens without a
     * view.
     */
    public void closeRemoteBoard(final String boradId) {
        Tlog.d(TAG, "closeRemoteBoard, boardId=" + boradId);
        if (mBoardView == null) return;
        remoteWhiteboard = null;
        mBoardView.clearPaint();
        if (hasLocalWhiteboardShared()) {
            mBoardView.setParams(whiteboard, annotationInternal, true);
            showOrHideWhiteboardView(true);
        }else {
            isWhiteboardWork = false;
            showOrHideWhiteboardView(false);
        }
    }

    /**
     * Closes the local board in native but does not remove it, so rebuildLocalWhiteboard or a
     * later share can reuse it. The app is told directly, then the view falls back to the remote
     * board if one is held, otherwise it is hidden.
     */
    public void closeLocalBoard() {
        Tlog.d(TAG, "closeLocalBoard ");
        if (!hasLocalWhiteboardShared() || mBoardView == null) {
            return;
        }
        nativecloseBoard(mWhiteboardId);
        if (listener4cb != null) listener4cb.onCloseBoardNotify(whiteboard.get_boardId());
        mBoardView.clearPaint();
        if (remoteWhiteboard != null) {
            mBoardView.setParams(remoteWhiteboard, annotationInternal, false);
            showOrHideWhiteboardView(true);
        } else {
            isWhiteboardWork = false;
            showOrHideWhiteboardView(false);
        }
    }

    /**
     * Changes visibility only on a real transition: hiding needs VISIBLE, showing needs INVISIBLE
     * or GONE. Each show resets the toolbar to its draw-tool state, or hides it when
     * showToolbar(false) was set. The laser pen button is updated on every call and shown only
     * while the local board is shared and is the board the view holds.
     */
    private void showOrHideWhiteboardView(boolean isShow) {
        if (mBoardView == null) return;
        if(mBoardView.getVisibility() == View.VISIBLE && !isShow){
            mBoardView.setVisibility(View.GONE);
            mBoardView.setClickable(false);
            mBoardView.setFocusable(false);
        }else if ((mBoardView.getVisibility() == View.INVISIBLE || mBoardView.getVisibility() == View.GONE) && isShow) {
            mBoardView.setVisibility(View.VISIBLE);
            mBoardView.setClickable(true);
            mBoardView.setFocusable(true);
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
        if (mBoardView.toolView != null) {
            if (hasLocalWhiteboardShared() && mBoardView.getWhiteboard().get_boardId().equals(mWhiteboardId)) {
                mBoardView.toolView.ll_laser_pen.setVisibility(View.VISIBLE);
            }else {
                mBoardView.toolView.ll_laser_pen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the id of whatever board the view holds, which may be the remote one, or an empty
     * string if there is none.
     */
    public String getLocalWhiteboardId() {
        if (mBoardView == null || mBoardView.getWhiteboard() == null) return "";
        return mBoardView.getWhiteboard().getBoardId();
    }

    /**
     * Returns 1008 for an empty id, 1002 when no view is attached or the id is not shared, and 0
     * after showing it. The local-mode flag is true only when the id equals the local board id.
     */
    public int showWhiteboard(String id){
        if (TextUtils.isEmpty(id)) return 1008;
        if (mBoardView == null) return 1002;
        if (isWhiteboardShared(id)) {
            List<Whiteboard> boards = getSharedWhiteBoards();
            for (Whiteboard board : boards) {
                if (board.get_boardId().equals(id)) {
                    mBoardView.setParams(board, annotationInternal, id.equals(mWhiteboardId));
                    showOrHideWhiteboardView(true);
                }
            }
            return 0;
        }else {
            return 1002;
        }
    }

    /**
     * The flag is stored even without a view, so the choice is applied when the view is next
     * shown.
     */
    public MWhiteboard showToolbar(boolean b) {
        isShowToolbar = b;
        if (mBoardView != null) {
            mBoardView.showToolbar(b);
        }
        return this;
    }
    //-------------showOrHideWhiteboardView-------------

    public void removeBoard(String id)
    {
        Tlog.d(TAG,"MWhiteboard, removeBoard ");
        nativeremoveBoard(id);
    }

    public int updateBoard(String id, Whiteboard wb)
    {
        Tlog.d(TAG,"MWhiteboard, updateBoard ");
        return nativeupdateBoard(id,wb);
    }

    public int setBackground(String id, String resourcesPath)
    {
        Tlog.d(TAG,"MWhiteboard, setImageResource ");
        return nativesetBackgroundPath(id, resourcesPath);
    }

    /**
     * The channels are passed to native in r, g, b, a order as chars.
     */
    public int setBackground(String id, char r, char g, char b,char a)
    {
        Tlog.d(TAG,"MWhiteboard, setImageResource ");
        return nativesetBackground(id,r,g,b,a);
    }

    public int setWidth(String id, int x)
    {
        Tlog.d(TAG,"MWhiteboard, setWidth ");
        return nativesetWidth(id,x);
    }

    public int setHeight(String id, int x)
    {
        Tlog.d(TAG,"MWhiteboard, setHeight ");
        return nativesetHeight(id,x);
    }

    public int attachBoard(String id, long x)
    {
        Tlog.d(TAG,"MWhiteboard, attachBoard ");
        return nativeattachBoard(id, x);
    }

    public int detachBoard(String id)
    {
        Tlog.d(TAG,"MWhiteboard, detachBoard ");
        return nativedetachBoard(id);
    }

    public List<Whiteboard> getWhiteBoards()
    {
        return nativegetWhiteBoards();
    }

    public List<Whiteboard> getSharedWhiteBoards()
    {
        return nativegetSharedWhiteBoards();
    }

    public void setOnTouchEventListener(WhiteboardView.IOnTouchEventListener listener) {
        if (listener != null && mBoardView != null) mBoardView.setOnTouchEventListener(listener);

    }

    public void setOnDrawToolVisibleListener(WhiteboardView.IDrawToolbarListener listener) {
        if (listener != null && mBoardView != null) mBoardView.setDrawToolViewVisibleListener(listener);
    }

    //---------------SDKListener---------------
    private boolean initHandler()
    {
        if (null == listener4native)
        {
            listener4native = new SDKListener();
        }

        if (null != listenerHandler)
        {
            return true;
        }

        AVDEngine.runOnLoopThreadSync(new Runnable()
        {
            public void run()
            {
                initHandler_main();
            }
        });

        return true;
    }

    /**
     * Each message first updates this module's view state, then forwards to the app listener. The
     * share case forwards the board object from native, not the copy with the owner name filled
     * in.
     */
    private boolean initHandler_main()
    {
        listenerHandler = new Handler(Looper.getMainLooper())
        {
            public void handleMessage(Message msg)
            {
                Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
                Whiteboard wb;
                switch (msg.what)
                {
                    case msg_onCreateBoardNotify:
                        wb = (Whiteboard) msg.obj;
                        Tlog.d(TAG, "MWhiteboard.createWhiteboard:" + (wb == null ? "remoteWhiteboard == null" : wb.toString()));
                        if (listener4cb != null) listener4cb.onCreateBoardNotify(wb);
                        break;
                    case msg_onRemoveBoardNotify:
                        Tlog.d(TAG, "MWhiteboard.removeWhiteboard:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));
                        closeRemoteBoard((String) msg.obj);
                        if (listener4cb != null) listener4cb.onRemoveBoardNotify((String) msg.obj);
                        break;
                    case msg_onUpdateBoardNotify:
                        Tlog.d(TAG, "MWhiteboard.updateWhiteboard:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));
                        if (listener4cb != null) listener4cb.onUpdateBoardNotify((Whiteboard) msg.obj);
                        break;
                    case msg_onShareBoardNotify:
                        wb = (Whiteboard) msg.obj;
                        createRemoteWhiteboard(wb.getBoardId());
                        Tlog.d(TAG, "MWhiteboard.shareWhiteboard:" + (remoteWhiteboard == null ? "" : remoteWhiteboard.getBoardId()));
                        if (listener4cb != null) listener4cb.onShareBoardNotify(wb);
                        break;
                    case msg_onCloseBoardNotify:
                        // With no remote board held, a close event is dropped and the app is not
                        // notified.
                        if(remoteWhiteboard == null) return;
                        Tlog.d(TAG,"MWhiteboard.closeWhiteboard:"+ (remoteWhiteboard == null? "" : remoteWhiteboard.getBoardId()));
                        closeRemoteBoard((String)msg.obj);
                        if (listener4cb != null) listener4cb.onCloseBoardNotify((String)msg.obj);
                        break;
                }
            }
        };
        return true;
    }

    /**
     * Stores the app listener. A non-null listener makes sure the native listener exists, which
     * matters after dispose has zeroed it. Passing null only stops app callbacks; the native
     * listener stays registered.
     */
    public boolean setListener(Listener l)
    {
        Tlog.d(TAG,"setListener, listener:" + l+",listener4native="+listener4native+",listenerHandler="+listenerHandler);
        listener4cb = l;

        if (null != l)
        {
            initNativeListener();
            Tlog.d(TAG, "setListener, Create nativelistener:" + nativeListener);
        }

        return true;
    }

    /**
     * Does nothing when a handle already exists. initHandler must run first so the SDKListener
     * passed to native is not null.
     */
    public void initNativeListener()
    {
        if (0 != nativeListener)
        {
            return;
        }

        initHandler();
        nativeListener = nativeCreateListener(listener4native);
        Tlog.d(TAG,"initNativeListener, Create nativelistener:" + nativeListener);
    }

    /**
     * Receives callbacks from native on the thread native calls from, and only posts them to
     * listenerHandler; events are dropped while the handler does not exist.
     */
    private class SDKListener implements Listener
    {
        public SDKListener(){}

        public void onCreateBoardNotify(Whiteboard wb)
        {
            Tlog.d(TAG, "SDKListener -> onCreateBoardNotify()");
            if (null == listenerHandler)
            {
            return;
            }

            Message msg = Message.obtain(listenerHandler, msg_onCreateBoardNotify, wb);
            listenerHandler.sendMessage(msg);
        }
        public void onRemoveBoardNotify(String boardId)
        {
            Tlog.d(TAG, "SDKListener -> onRemoveBoardNotify()");
            if (null == listenerHandler)
            {
                return;
            }

            Message msg = Message.obtain(listenerHandler, msg_onRemoveBoardNotify, boardId);
            listenerHandler.sendMessage(msg);
        }
        public void onUpdateBoardNotify(Whiteboard wb)
        {
            Tlog.d(TAG, "SDKListener -> onUpdateBoardNotify()");
            if (null == listenerHandler)
            {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onUpdateBoardNotify, wb);
            listenerHandler.sendMessage(msg);
        }
        public void onShareBoardNotify(Whiteboard wb)
        {
            Tlog.d(TAG, "SDKListener -> onShareBoardNotify()");
            if (null == listenerHandler)
            {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onShareBoardNotify, wb);
            listenerHandler.sendMessage(msg);
        }

        public void onCloseBoardNotify(String boardId)
        {
            Tlog.d(TAG, "MWhiteboard -> SDKListener -> onCloseBoardNotify()");
            if (null == listenerHandler)
            {
                return;
            }

            Message msg = Message.obtain(listenerHandler, msg_onCloseBoardNotify, boardId);
            listenerHandler.sendMessage(msg);
        }

    }

    /**
     * Native bindings that act on nativeobj; handles are returned as long values where 0 means
     * none was created.
     */
    private native long     nativeCreateListener(Listener cb);
    private native void     nativeFreeListener(long nativeListener);

    private native long         nativegetAnnotation();
    private native long         nativegetAnnotation(String id);
    private native void         nativeremoveBoard(String id);
    private native int          nativecreateBoard(Whiteboard wb);
    private native void         nativecloseBoard(String id);
    private native int          nativeshareBoard(String id);
    private native int          nativeupdateBoard(String id, Whiteboard wb);
    private native int          nativesetBackgroundPath(String id, String resourcesPath);
    private native int          nativesetBackground(String id, char r, char g, char b, char a);
    private native int          nativesetWidth(String id, int x);
    private native int          nativesetHeight(String id, int x);
    private native int          nativeattachBoard(String id, long x);
    private native int          nativedetachBoard(String id);
    private native List<Whiteboard> nativegetWhiteBoards();
    private native List<Whiteboard> nativegetSharedWhiteBoards();
    //---------------SDKListener---------------

    public static class Whiteboard
    {
        public String _boardId;
        public String _ownId;
        public String _title;
        public String _description;
        public int    _width;
        public int    _height;
        public long   _wndid; // handle
        public int    _a; // alpha
        public int    _r; // red
        public int    _g; // green
        public int    _b; // blue

        public String _ownName;
        public String _remoteBgUrl;

        public Whiteboard(String boardId,
                   String ownId,
                   String title,
                   String description,
                   String remoteBgUrl,
                   int    width,
                   int    height,
                   long   wndid,
                   int    a,
                   int    r,
                   int    g,
                   int    b)
        {
            _boardId = boardId;
            _ownId = ownId;
            _title = title;
            _description = description;
            _remoteBgUrl = remoteBgUrl;
            _width = width;
            _height = height;
            _wndid = wndid;
            _a = a;
            _r = r;
            _g = g;
            _b = b;
        }

        public Whiteboard(String boardId,
                   String ownId,
                   String ownName,
                   String title,
                   String description,
                   String remoteBgUrl,
                   int    width,
                   int    height,
                   long   wndid,
                   int    a,
                   int    r,
                   int    g,
                   int    b)
        {
            _boardId = boardId;
            _ownId = ownId;
            _ownName = ownName;
            _title = title;
            _description = description;
            _remoteBgUrl = remoteBgUrl;
            _width = width;
            _height = height;
            _wndid = wndid;
            _a = a;
            _r = r;
            _g = g;
            _b = b;
        }

        public String get_ownId() {
            return _ownId;
        }

        public void set_ownId(String _ownId) {
            this._ownId = _ownId;
        }

        public String get_ownName() {
            return _ownName;
        }

        public void set_ownName(String _ownName) {
            this._ownName = _ownName;
        }

        /**
         * Same field as get_boardId.
         */
        public String getBoardId() {
            return _boardId;
        }

        public String get_remoteBgUrl() {
            return _remoteBgUrl;
        }

        public void set_remoteBgUrl(String remoteBgUrl) {
            this._remoteBgUrl = remoteBgUrl;
        }

        public String get_description() {
            return _description;
        }

        public void set_description(String _description) {
            this._description = _description;
        }

        public String get_boardId() {
            return _boardId;
        }

        public void set_boardId(String _boardId) {
            this._boardId = _boardId;
        }

        public String get_title() {
            return _title;
        }

        public void set_title(String _title) {
            this._title = _title;
        }

        public int get_width() {
            return _width;
        }

        public void set_width(int _width) {
            this._width = _width;
        }

        public int get_height() {
            return _height;
        }

        public void set_height(int _height) {
            this._height = _height;
        }

        public long get_wndid() {
            return _wndid;
        }

        public void set_wndid(long _wndid) {
            this._wndid = _wndid;
        }

        public int get_a() {
            return _a;
        }

        public void set_a(int _a) {
            this._a = _a;
        }

        public int get_r() {
            return _r;
        }

        public void set_r(int _r) {
            this._r = _r;
        }

        public int get_g() {
            return _g;
        }

        public void set_g(int _g) {
            this._g = _g;
        }

        public int get_b() {
            return _b;
        }

        public void set_b(int _b) {
            this._b = _b;
        }

        @Override
        public String toString() {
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
     * Packs four 8-bit channels into one long: red in bits 0-7, green 8-15, blue 16-23 and alpha
     * 24-31. For r=0x11, g=0x22, b=0x33, a=0x44, color is 0x44332211.
     */
    public class tagColor
    {
        public long color;

        public tagColor()
        {
            this.color = 0;
        }

        public tagColor(long c)
        {
            this.color = c;
        }

        public tagColor(char r, char g, char b, char a)
        {
            this.color = r | (((long)g) << 8) | (((long)b) << 16) | (((long)a) << 24);
        }

        /**
         * Each channel getter shifts its byte down and masks it to 0..255.
         */
        public long r()
        {
            return this.color & 0x000000ff;
        }

        public long g()
        {
            return (this.color >> 8) & 0x000000ff;
        }

        public long b()
        {
            return (this.color >> 16) & 0x000000ff;
        }

        public long a()
        {
            return (this.color >> 24) & 0x000000ff;
        }

        /**
         * Returns the low 24 bits in this class's layout (blue high, red low): 0x332211 for the
         * example above.
         */
        public long rgb()
        {
                return this.color &0x00ffffff;
        }

        /**
         * Reorders into the usual alpha-red-green-blue layout: 0x44332211 becomes 0x44112233.
         */
        public long argb()
        {
            return this.b() | (this.g() << 8) | (this.r() << 16) | (this.a() << 24);
        }

        /**
         * Each setter clears its own byte and inserts the low 8 bits of the argument, leaving the
         * other channels as they were.
         */
        public void setR(char r)
        {
           this.color = (this.color & 0xffffff00) | (r & 0x000000ff);
        }

        public void setG(char g)
        {
            this.color = (this.color & 0xffff00ff) | ((g & 0x000000ff) << 8);
        }

        public void setB(char b)
        {
            this.color = (this.color & 0xff00ffff) | ((b & 0x000000ff) << 16);
        }

        public void setA(char a)
        {
            this.color = (this.color & 0x00ffffff) | ((a & 0x000000ffL) << 24);
        }

        /**
         * The order of the setters does not matter because each touches a separate byte.
         */
        public void set(char r, char g, char b, char a)
        {
            this.setA(a);
            this.setR(r);
            this.setG(g);
            this.setB(b);
        }
    }


    /**
     * Converts between dp, sp and pixel units with the display metrics of the given context.
     */
    public static class DisplayDimension {
        public static int dp2px(Context context, int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        public static int sp2px(Context context, int sp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        }

        /**
         * Divides by density and adds 0.5 before truncating so the result rounds: 301 px at
         * density 2.0 gives 150.5 + 0.5 = 151 dp.
         */
        public static int px2dp(Context context,int px) {
            float densityDpi = context.getResources().getDisplayMetrics().density;
            return (int) ((px / densityDpi) + 0.5f);
        }

        public static int px2sp(Context context,int px) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px, context.getResources().getDisplayMetrics());
        }
    }

}
