/*
 * Stand-in for rtc.webrtc.TextureViewRenderer, the vendor's TextureView counterpart of WebRTC's
 * SurfaceViewRenderer in the SDK's WebRTC Java layer (org.webrtc renamed to rtc.webrtc). It is a
 * real View (the app inflates it from t3video_view), keeps the state the SDK sets and draws
 * nothing; a frame listener gets the next frame as a bitmap of its colour (the host's frames are of
 * one colour). Only the members the rtc SDK and the app use.
 */
package rtc.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

    /**
     * Unlike SurfaceViewRenderer, no EGL thread starts and the shared context is dropped; the
     * events are kept but never called.
     */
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

    /**
     * The scale is ignored, so a listener gets a full-size bitmap, whereas WebRTC's EglRenderer
     * scales it.
     */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        frameListeners.add(listener);
    }

    /** Takes a frame to draw; the caller keeps its own reference. Each frame listener gets one frame. */
    public void onFrame(VideoFrame frame) {
        paused = false;
        // Texture frames reach no listener and leave them queued, unlike WebRTC, which serves any
        // buffer type.
        if (frameListeners.isEmpty() || !(frame.getBuffer() instanceof VideoFrame.I420Buffer)) {
            return;
        }
        VideoFrame.I420Buffer i420 = (VideoFrame.I420Buffer) frame.getBuffer();
        int y = i420.getDataY().get(0) & 0xff, u = (i420.getDataU().get(0) & 0xff) - 128, v = (i420.getDataV().get(0) & 0xff) - 128;
        Bitmap bitmap = Bitmap.createBitmap(i420.getWidth(), i420.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(rgb(y + 1.402f * v), rgb(y - 0.344f * u - 0.714f * v), rgb(y + 1.772f * u)));
        List<EglRenderer.FrameListener> listeners = new ArrayList<>(frameListeners);
        frameListeners.clear();
        for (EglRenderer.FrameListener listener : listeners) {
            listener.onFrame(bitmap);
        }
    }

    private static int rgb(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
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
