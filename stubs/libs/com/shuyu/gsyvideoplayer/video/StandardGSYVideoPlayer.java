// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (io.github.carguo:gsyvideoplayer, served by no registry): the
// player view the app's players extend. It inflates the subclass's layout and finds the library's views there by
// their id names. Decoding and drawing are the device's: the stand-in plays no frames. It opens the media (a file or
// a URL) when preparing and moves through the states its callers react to as the user acts: normal -> preparing ->
// playing <-> paused -> complete (the seek bar taken to its end), or error when the media can't be opened.
// The show/clear pairs of UI states follow the library: a tap on the picture hides the controls or shows them again.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public abstract class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PREPAREING = 1, CURRENT_STATE_PLAYING = 2,
            CURRENT_STATE_PAUSE = 5, CURRENT_STATE_AUTO_COMPLETE = 6, CURRENT_STATE_ERROR = 7;
    protected Context mContext;
    protected int mCurrentState = -1;
    protected String mUrl, mTitle, mNetSate = "";
    protected boolean mNetChanged, mIfCurrentIsFullscreen;
    protected NetInfoModule mNetInfoModule;
    protected ViewGroup mTopContainer, mBottomContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mStartButton, mLoadingProgressBar, mThumbImageView;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mLockScreen, mFullscreenButton, mBackButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView, mTotalTimeTextView, mTitleTextView;
    private float speed = 1f;
    private boolean rotateWithSystem = true, locked, cleared;
    private VideoAllCallBack callBack;
    private LockClickListener lockClickListener;
    private ViewGroup smallParent;
    private ViewGroup.LayoutParams smallParams;

    public StandardGSYVideoPlayer(Context context) { super(context); init(context); }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); init(context); }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) { super(context); mIfCurrentIsFullscreen = fullFlag; init(context); }

    public abstract int getLayoutId();

    /**
     * Both return 0 here, not the library's default drawables; init then keeps the layout's image,
     * but startWindowFullscreen and backFromFull call setImageResource(0), which empties the
     * button unless a subclass overrides these.
     */
    public int getEnlargeImageRes() { return 0; }

    public int getShrinkImageRes() { return 0; }

    protected void init(Context context) {
        mContext = context;
        inflate(context, getLayoutId(), this);
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mThumbImageViewLayout = find("thumb");
        mStartButton = find("start");
        mLoadingProgressBar = find("loading");
        mBottomProgressBar = find("bottom_progressbar");
        mLockScreen = find("lock_screen");
        mFullscreenButton = find("fullscreen");
        mBackButton = find("back");
        mProgressBar = find("progress");
        mCurrentTimeTextView = find("current");
        mTotalTimeTextView = find("total");
        mTitleTextView = find("title");
        if (mStartButton != null) mStartButton.setOnClickListener(v -> clickStartIcon());
        View surface = find("surface_container");
        if (surface != null) surface.setOnClickListener(v -> onClickUiToggle());
        if (mFullscreenButton != null && getEnlargeImageRes() != 0) mFullscreenButton.setImageResource(getEnlargeImageRes());
        // Only the flag flips and the listener hears it; the library also hides the controls and
        // blocks touches while locked.
        if (mLockScreen != null) mLockScreen.setOnClickListener(v -> {
            locked = !locked;
            if (lockClickListener != null) lockClickListener.onClick(v, locked);
        });
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int progress, boolean fromUser) { }

            @Override public void onStartTrackingTouch(SeekBar s) { }

            @Override public void onStopTrackingTouch(SeekBar s) {
                if (isInPlayingState() && s.getProgress() >= s.getMax()) setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String name) {
        return (T) findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
    }

    /**
     * cacheWithPlay is ignored; when it is true, the library caches the media as it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        if (mTitleTextView != null) mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(-1, -1));
    }

    public void setThumbPlay(boolean thumbPlay) { mThumbImageViewLayout.setOnClickListener(thumbPlay ? v -> clickStartIcon() : null); }

    public void setRotateWithSystem(boolean rotate) { rotateWithSystem = rotate; }

    public boolean isRotateWithSystem() { return rotateWithSystem; }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { this.callBack = callBack; }

    public void setLockClickListener(LockClickListener listener) { lockClickListener = listener; }

    /**
     * Only stored: nothing plays here, so the speed has no effect, unlike the library, which
     * applies it to playback.
     */
    public void setSpeed(float speed) { this.speed = speed; }

    public float getSpeed() { return speed; }

    public int getCurrentState() { return mCurrentState; }

    public ImageView getFullscreenButton() { return mFullscreenButton; }

    public boolean isInPlayingState() {
        return mCurrentState > CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    /** Opens the media off the main thread; playing once it gives bytes, error when it can't be read. */
    public void startPlayLogic() {
        if (mUrl == null) return;
        GSYVideoManager.playing(this);
        createNetWorkState();
        if (mNetInfoModule != null) mNetInfoModule.onHostResume();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        String url = mUrl;
        new Thread(() -> {
            boolean read;
            try (InputStream in = url.contains("://") ? new URL(url).openStream() : new FileInputStream(url)) {
                read = in.read() != -1;
            } catch (Exception e) {
                read = false;
            }
            boolean opened = read;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mCurrentState != CURRENT_STATE_PREPAREING || !url.equals(mUrl)) return;
                setStateAndUi(opened ? CURRENT_STATE_PLAYING : CURRENT_STATE_ERROR);
                if (opened && callBack != null) callBack.onPrepared(url, mTitle, this);
            });
        }).start();
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) onVideoPause();
        else if (mCurrentState == CURRENT_STATE_PAUSE) onVideoResume();
        else if (mCurrentState != CURRENT_STATE_PREPAREING) startPlayLogic();
    }

    public void onVideoPause() { if (mCurrentState == CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PAUSE); }

    public void onVideoResume() { onVideoResume(true); }

    /**
     * seek is ignored; when it is true, the library goes back to the saved position.
     */
    public void onVideoResume(boolean seek) { if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING); }

    public void release() {
        if (mNetInfoModule != null) mNetInfoModule.onHostDestroy();
        GSYVideoManager.released(this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        cleared = false;
        if (state == CURRENT_STATE_NORMAL) changeUiToNormal();
        else if (state == CURRENT_STATE_PREPAREING) changeUiToPreparingShow();
        else if (state == CURRENT_STATE_PLAYING) changeUiToPlayingShow();
        else if (state == CURRENT_STATE_PAUSE) changeUiToPauseShow();
        else if (state == CURRENT_STATE_AUTO_COMPLETE) changeUiToCompleteShow();
        else changeUiToError();
    }

    protected void onClickUiToggle() {
        if (cleared || mCurrentState <= CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            setStateAndUi(mCurrentState);
            return;
        }
        cleared = true;
        if (mCurrentState == CURRENT_STATE_PREPAREING) changeUiToPrepareingClear();
        else if (mCurrentState == CURRENT_STATE_PLAYING) changeUiToPlayingClear();
        else if (mCurrentState == CURRENT_STATE_PAUSE) changeUiToPauseClear();
        else changeUiToCompleteClear();
    }

    /** Fills the activity's window with this player; back with GSYVideoManager.backFromWindowFull. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This same view is moved and returned, and actionBar is unused; the library builds a
        // second player for fullscreen, returns that one, and hides the action bar when actionBar
        // is true.
        if (mIfCurrentIsFullscreen) return this;
        Activity activity = (Activity) context;
        smallParent = (ViewGroup) getParent();
        smallParams = getLayoutParams();
        smallParent.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, new FrameLayout.LayoutParams(-1, -1));
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIfCurrentIsFullscreen = true;
        if (mFullscreenButton != null) mFullscreenButton.setImageResource(getShrinkImageRes());
        GSYVideoManager.fullscreen(this);
        return this;
    }

    public void backFromFull() {
        ((ViewGroup) getParent()).removeView(this);
        smallParent.addView(this, smallParams);
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIfCurrentIsFullscreen = false;
        if (mFullscreenButton != null) mFullscreenButton.setImageResource(getEnlargeImageRes());
        if (callBack != null) callBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    /** The activity's turn: landscape fills the window, portrait goes back. */
    public void onConfigurationChanged(Activity activity, Configuration config, OrientationUtils utils, boolean actionBar, boolean statusBar) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) startWindowFullscreen(activity, actionBar, statusBar);
        else if (mIfCurrentIsFullscreen) GSYVideoManager.backFromWindowFull(activity);
    }

    protected void createNetWorkState() {
        mNetInfoModule = new NetInfoModule(mContext.getApplicationContext(), state -> {
            if (!state.equals(mNetSate)) mNetChanged = true;
            mNetSate = state;
        });
        mNetSate = mNetInfoModule.getCurrentConnectionType();
    }

    /** The library asks before playing over mobile data when this is true; the app's players answer false. */
    protected boolean isShowNetConfirm() { return false; }

    protected void touchDoubleUp() { clickStartIcon(); }

    protected void setViewShowState(View view, int visibility) { if (view != null) view.setVisibility(visibility); }

    protected void hideAllWidget() {
        for (View v : new View[]{mTopContainer, mBottomContainer, mStartButton, mLoadingProgressBar, mThumbImageViewLayout, mBottomProgressBar, mLockScreen})
            setViewShowState(v, INVISIBLE);
    }

    /** The subclasses show their own start button; the paused frame's cover needs a decoded frame, which the stand-in has not. */
    protected void updateStartImage() { }

    protected void updatePauseCover() { }

    /**
     * Empty here; in the library each changeUiTo method sets its widgets' visibility for that
     * state, so here a subclass must do that itself.
     */
    protected void changeUiToNormal() { }

    protected void changeUiToPreparingShow() { }

    protected void changeUiToPlayingShow() { }

    protected void changeUiToPauseShow() { }

    /**
     * No buffering state exists here, so the two buffering methods are never called; the library
     * calls them while playback buffers.
     */
    protected void changeUiToPlayingBufferingShow() { }

    protected void changeUiToCompleteShow() { }

    protected void changeUiToError() { }

    protected void changeUiToPrepareingClear() { }

    protected void changeUiToPlayingClear() { }

    protected void changeUiToPauseClear() { }

    protected void changeUiToPlayingBufferingClear() { }

    protected void changeUiToClear() { }

    protected void changeUiToCompleteClear() { }
}
