/*
 * Hosts a video surface, a background image, a frame-by-frame loading animation and an info text
 * in one FrameLayout, and switches their visibility as a video id is bound or cleared. A
 * VideoRenderer is built lazily by updateRender, and only while AVDEngine reports it is working.
 * setVideo calls updateRender when needed and registers a one-shot first-frame callback that hides
 * the placeholders and shows the surface on the main thread. dispose releases the renderer and
 * clears isUpdatedRender; it also runs on detach, so a reattached view needs setVideo or
 * updateRender again. The pinch and drag listeners share the scale and offset fields, clamp them,
 * and apply them to glView.
 */
package cn.ralsavo.lanwon.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralsavo.lanwon.R;

import rtc.AVDEngine;
import rtc.MVideo;
import rtc.Tlog;
import rtc.VideoRenderer;
import rtc.webrtc.EglRenderer;
import rtc.webrtc.RendererCommon;
import rtc.webrtc.TextureViewRenderer;

import timber.log.Timber;

public class T3VideoView extends FrameLayout {

    private static final String TAG = "T3VideoView";
    private   ImageView background;
    public TextureViewRenderer glView;
    private TextView tvVideoInfo;
    private ImageView ivLoadVideoAnim;
    private VideoRenderer mRenderer;
    /**
     * Default fill mode. It can be replaced by the layout attribute or by setScalingType, and it
     * is applied to every renderer that updateRender creates.
     */
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    /**
     * Whether the video info text is toggled together with the video state.
     */
    private boolean isShowVideoInfo;
    private boolean isShowLoadAnim;
    /**
     * Read only in init, where it decides whether the loading animation starts as soon as the
     * layout is inflated.
     */
    private boolean isStartLoadAnim;
    private AnimationDrawable animationDrawable;
    private boolean setZOrderOnTop;
    /**
     * True only after updateRender has built a renderer while the engine was working; dispose and
     * a failed updateRender reset it, and setVideo checks it to decide whether to build one.
     */
    private boolean isUpdatedRender;
    private int backgroundResId;
    private Bitmap backgroundBitmap;

    private final boolean enableMovement = true; // 是否允许移动
    /**
     * Zoom state shared by both gesture listeners, fixBounds and applyScaleAndOffset; a double tap
     * resets all three fields.
     */
    private float scale = 1f; // 当前缩放比例
    private float offsetX = 0f; // X轴偏移
    private float offsetY = 0f; // Y轴偏移

    /**
     * Pinch zoom is clamped to 1..5, so the video is never drawn smaller than its laid-out size.
     */
    private final float minScale = 1f; // 最小缩放
    private final float maxScale = 5f; // 最大缩放

    private final float pivotX = 0f; // 缩放中心X
    private final float pivotY = 0f; // 缩放中心Y

    private final float touchSlop = ViewConfiguration.getTouchSlop();
    private final Context context;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private final int mode = 0;
    public ScaleGestureDetector scaleGestureDetector = null;
    public GestureDetector gestureDetector = null;
    int width;
    int height;

    public T3VideoView(Context context) {
        this(context,null);
    }

    public T3VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public T3VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes are read by index in R.styleable.T3VideoView, and the defaults given here
        // apply when attrs is null.
        TypedArray drawerArray = context.obtainStyledAttributes(attrs, R.styleable.T3VideoView);
        isShowLoadAnim = drawerArray.getBoolean(0, true);
        isStartLoadAnim = drawerArray.getBoolean(4, true);
        isShowVideoInfo = drawerArray.getBoolean(3, false);
        setZOrderOnTop = drawerArray.getBoolean(2, false);
        // 0 selects fill, 1 fit and 2 balanced; any other value keeps the field's
        // SCALE_ASPECT_FILL default.
        int type = drawerArray.getInt(1, 0);
        switch (type) {
            case 0:
                this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case 1:
                this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            case 2:
                this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
            default:
                break;
        }
        drawerArray.recycle();
        // Must run after the fields above are set, because init reads isShowLoadAnim and
        // isStartLoadAnim.
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated children are added directly to this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.t3video_view, this, true);
        glView = view.findViewById(R.id.gl_view);
        Tlog.w(TAG, "init() -> T3VideoView: " + hashCode());
        background = view.findViewById(R.id.iv_bg_img);
        ivLoadVideoAnim = view.findViewById(R.id.iv_anim);
        tvVideoInfo = view.findViewById(R.id.tv_video_info);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new simpleScaleGestureListener());
        gestureDetector = new GestureDetector(getContext(), new DragDetector());
        // The cast requires the iv_anim drawable in the layout to be an AnimationDrawable; any
        // other drawable throws ClassCastException here.
        animationDrawable = (AnimationDrawable) ivLoadVideoAnim.getDrawable();
        // The animation runs and is visible only when both flags are true; otherwise the image is
        // GONE and the animation is never started.
        if (isShowLoadAnim) {
            if (isStartLoadAnim) {
                animationDrawable.start();
                ivLoadVideoAnim.setVisibility(VISIBLE);
            } else {
                ivLoadVideoAnim.setVisibility(GONE);
            }
        } else {
            ivLoadVideoAnim.setVisibility(GONE);
        }
    }

    public void updateRender() {
        // Leaves any existing renderer untouched but marks the view as not updated, so a later
        // setVideo tries to build a renderer again.
        if (!AVDEngine.instance().isWorking()) {
            isUpdatedRender = false;
            Tlog.i(TAG, "updateRender() -> AVDEngine is not working!");
            return;
        }
        // The old renderer is disposed before the replacement is created, so repeated calls leave
        // only one renderer bound to glView.
        if (this.mRenderer != null) {
            Tlog.i(TAG, "updateRender() -> has disposed!");
            this.mRenderer.dispose();
        }

        this.mRenderer = new VideoRenderer(glView);
        // The new renderer takes the current scaling type and the global auto-rotation setting
        // from MVideo.
        this.mRenderer.setScalingType(this.scalingType);
        this.mRenderer.setAutoRotation(MVideo.isAutoRotation());
        Tlog.w(TAG, "updateRender() -> T3VideoView: " + hashCode() + ", render: " + mRenderer.hashCode() + ", glView: " + glView.hashCode());
        Log.w("qqq", "updateRender() -> T3VideoView: " + hashCode() + ", render: " + mRenderer.hashCode() + ", glView: " + glView.hashCode());
        isUpdatedRender = true;
    }

    /**
     * Returns false when no renderer has been created; otherwise it returns whatever the renderer
     * reports.
     */
    public boolean frameSampleCapture(EglRenderer.FrameListener listener) {
        if (mRenderer != null) {
            return mRenderer.frameSampleCapture(listener);
        }
        return false;
    }

    public boolean isUpdatedRender() {
        return isUpdatedRender;
    }

    /**
     * mRenderer stays assigned after dispose, but because isUpdatedRender becomes false, the next
     * setVideo builds a fresh renderer.
     */
    public void dispose() {
        Timber.e("dispose");
        Tlog.w(TAG, "dispose() -> T3VideoView: " + hashCode() + ", render: " + (mRenderer == null ? "" : mRenderer.hashCode()) + ", glView: " + glView.hashCode());
        if (mRenderer != null) {
            mRenderer.dispose();
        }
        isUpdatedRender = false;
    }

    /**
     * Unlike setVideo, this ignores isShowLoadAnim and always shows and starts the animation.
     */
    public void startLodaAnim() {
        if (animationDrawable != null) {
            ivLoadVideoAnim.setVisibility(VISIBLE);
            animationDrawable.start();
        }
    }

    public void stopLoadAnim() {
        if (animationDrawable != null) {
            ivLoadVideoAnim.setVisibility(GONE);
            animationDrawable.stop();
        }
    }

    public int getFrameWidth() {
        return glView.layoutParamsWidth;
    }

    public int getFrameHeight() {
        return glView.layoutParamsHeight;
    }

    public boolean hasVideo() {
        // True only when a renderer exists and its video id is non-empty.
        return !TextUtils.isEmpty(mRenderer == null ? null : mRenderer.getVideoId());
    }

    /**
     * Never returns null; it returns an empty string when there is no renderer or no id.
     */
    public String getVideoId() {
        return mRenderer == null || TextUtils.isEmpty(mRenderer.getVideoId()) ? "" : mRenderer.getVideoId();
    }

    /**
     * Does nothing while the engine is not working; otherwise it makes sure a renderer exists
     * before the callback is attached.
     */
    public void setVideo(String videoId) {
        if (!AVDEngine.instance().isWorking()) {
            return;
        }
        if (!isUpdatedRender) {
            updateRender();
        }
        // A new callback is registered on every call. Its UI changes are posted to the main
        // looper, so the views are changed on the UI thread whatever thread delivers the first
        // frame.
        mRenderer.setFirstFrameCallback(new VideoRenderer.FirstFrameCallback() {
            @Override
            public void onFirstFrameArrived(VideoRenderer renderer) {
                // Removing itself means only the first frame triggers the switch from placeholders
                // to video.
                mRenderer.removeFirstFrameCallback(this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("T3VideoView","VideoRenderer");
                        background.setVisibility(View.INVISIBLE);
                        ivLoadVideoAnim.setVisibility(View.INVISIBLE);
                        glView.setVisibility(View.VISIBLE);
                        animationDrawable.stop();
                    }
                });
            }
        });


        if(TextUtils.isEmpty(videoId)){
            background.setVisibility(View.VISIBLE);
        }

        // A non-empty id hides the background and shows the animation, but glView is only made
        // visible by the first-frame callback above.
        if (!TextUtils.isEmpty(videoId)) {
            background.setVisibility(View.INVISIBLE);
            if (isShowLoadAnim) {
                ivLoadVideoAnim.setVisibility(VISIBLE);
                animationDrawable.start();
            }
            if (isShowVideoInfo) {
                tvVideoInfo.setVisibility(GONE);
            }
        } else {
            // An empty or null id clears the last drawn frame to black, hides the surface and
            // shows the background instead.
            mRenderer.fillBlack();//clear render
            glView.setVisibility(INVISIBLE);
            background.setVisibility(View.VISIBLE);
            if (isShowLoadAnim) {
                ivLoadVideoAnim.setVisibility(View.INVISIBLE);
            }
            if (isShowVideoInfo) {
                tvVideoInfo.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Sets the visibility directly, regardless of isShowVideoInfo.
     */
    public void showVideoInfo(boolean show) {
        if (show) {
            tvVideoInfo.setVisibility(VISIBLE);
        } else {
            tvVideoInfo.setVisibility(GONE);
        }
    }

    public void updateVideoInfo(String info) {
        tvVideoInfo.setText(info);
    }

    public boolean getZOrderOnTop() {
        return setZOrderOnTop;
    }

    public VideoRenderer getRender() {
        return mRenderer;
    }

    public void setShowVideoInfo(boolean showVideoInfo) {
        isShowVideoInfo = showVideoInfo;
    }

    public ImageView getBgImageView() {
        return background;
    }
    public void setImageResource(int resId) {
        backgroundResId = resId;
        background.setImageResource(resId);
    }

    /**
     * Returns the ImageView's drawing cache rather than backgroundBitmap, so it reflects whatever
     * image the background currently shows.
     */
    public Bitmap getImageBitmap() {
        background.setDrawingCacheEnabled(true);
        return background.getDrawingCache();
    }
    public void setImageBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        background.setImageBitmap(bitmap);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {//Note: 设置画面填充方式
        // Stored so that renderers created later also use it, and pushed to the current renderer
        // when one exists.
        this.scalingType = scalingType;
        if (mRenderer != null) {
            mRenderer.setScalingType(scalingType);
        }
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Forwarding the value means that making this view VISIBLE also reveals glView, even
        // before a first frame has arrived.
        glView.setVisibility(visibility);
    }

    private class simpleScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {   // 捏合缩放

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleDelta = detector.getScaleFactor();
            // The detector reports an incremental factor, so it is multiplied into the running
            // scale; for example, scale 4 with a factor of 1.5 gives 6, which is clamped to 5.
            scale = Math.max(minScale, Math.min(maxScale, scale * scaleDelta));
            // Bounds are re-clamped because zooming out shrinks the allowed offset range.
            fixBounds();
            applyScaleAndOffset();
            return true;
        }
    }

    private class DragDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 放大后才允许移动
            if (scale > 1.05f) {
                // The distances are the previous position minus the current one, so subtracting
                // them moves the video with the finger; a 20 px move to the right gives distanceX
                // -20 and adds 20 to offsetX.
                offsetX -= distanceX;
                offsetY -= distanceY;
                fixBounds(); // 确保不出边
                applyScaleAndOffset();
                return true;
            }
            return false;
        }
        @Override
        public boolean onDoubleTap(MotionEvent e) {  // 双击恢复初始状态
            // fixBounds is not needed here, because zero offsets are within range at every scale.
            scale = 1f;
            offsetX = 0f;
            offsetY = 0f;
            applyScaleAndOffset();
            return true;
        }

    }

    private void fixBounds() {
        // If glView scales around its centre, each side overhangs by size × (scale − 1) / 2; with
        // a width of 1000 and scale 2, maxX is 500, so an offsetX of 700 becomes 500. At scale 1
        // both limits are 0.
        float maxX = glView.getWidth() * (scale - 1f) * 0.5f;
        float maxY = glView.getHeight() * (scale - 1f) * 0.5f;
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
    }

    /**
     * Only glView is transformed; the background, the animation and the info text keep their
     * layout positions.
     */
    private void applyScaleAndOffset() {
        glView.setScaleX(scale);
        glView.setScaleY(scale);
        glView.setTranslationX(offsetX);
        glView.setTranslationY(offsetY);
    }
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display=windowManager.getDefaultDisplay();
        // getRealMetrics reports the full display size including system decoration areas, unlike
        // the width and height that init stores.
        display.getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    @Override
    protected void onDetachedFromWindow() {
        Timber.e("onDetachedFromWindow");
        // Releasing the renderer on detach means onAttachedToWindow does not restore video;
        // setVideo or updateRender must be called again.
        dispose();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        Timber.e("onAttachedToWindow");
        super.onAttachedToWindow();
    }

    public void resize() {
    }

}
