/*
 * Stand-in for rtc.webrtc.TextureViewRenderer, the vendor's TextureView counterpart of WebRTC's
 * SurfaceViewRenderer in the SDK's WebRTC Java layer (org.webrtc renamed to rtc.webrtc). It is a
 * real View (the app inflates it from t3video_view), keeps the state the SDK sets and draws
 * nothing. Only the members the rtc SDK and the app use.
 */
package rtc.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import java.util.ArrayList;
import java.util.List;

/** A TextureView that renders video frames through an EglRenderer. */
public class TextureViewRenderer extends TextureView {

    /** Vendor addition: the frame size the view last laid itself out for (read by T3VideoView). */
    public int layoutParamsWidth;
    public int layoutParamsHeight;

    private final EglRenderer eglRenderer = new EglRenderer();
    private final List<EglRenderer.FrameListener> frameListeners = new ArrayList<>();
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private EglRenderer.RenderZone renderZone;
    private boolean initialized;
    private boolean mirror;
    private boolean measureEnabled;
    private boolean paused;
    private float scale = 1f;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        initialized = true;
    }

    public void release() {
        initialized = false;
        rendererEvents = null;
        frameListeners.clear();
    }

    public EglRenderer getEglRenderer() {
        return eglRenderer;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        requestLayout();
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        frameListeners.add(listener);
    }

    /** Takes a frame to draw; the caller keeps its own reference. */
    public void onFrame(VideoFrame frame) {
        paused = false;
    }

    /** Vendor addition. */
    public void clearImage() {
    }

    /** Vendor addition: frames are not drawn until the next one arrives. */
    public void pauseVideo() {
        paused = true;
    }

    /** Vendor addition. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Vendor addition: draws only this zone of the frame; 0 when taken. */
    public int setRenderZone(EglRenderer.RenderZone zone) {
        renderZone = zone;
        return 0;
    }

    /** Vendor addition: whether the view measures itself from the frame size. */
    public void enableMeasure(boolean enable) {
        measureEnabled = enable;
    }
}
