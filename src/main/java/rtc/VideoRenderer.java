/*
 * Connects a native video renderer to a TextureViewRenderer view. Native code delivers each frame
 * as an I420Frame through the Callbacks instance registered at construction. NativeCallBack
 * converts each frame into a VideoFrame, drops it when no video id is set, and fires the
 * first-frame callbacks once for each video id. It then passes the frame to the view and releases
 * it. Frame memory owned by native code is returned through renderFrameDone, either at once or
 * when the wrapping buffer is released. The isBusying flag is shared between the frame callback,
 * setVideoId and frameSampleCapture. It records whether a frame has arrived for the current id.
 */
package rtc;

import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import rtc.webrtc.EglRenderer;
import rtc.webrtc.JavaI420Buffer;
import rtc.webrtc.Logging;
import rtc.webrtc.RendererCommon;
import rtc.webrtc.TextureBufferImpl;
import rtc.webrtc.TextureViewRenderer;
import rtc.webrtc.VideoFrame;

public class VideoRenderer {

    /**
     * Each constant is a distinct bit, so the constants can be combined with OR.
     */
    public static final int Left_to_the_edge = 2;
    public static final int Top_to_the_edge = 4;
    public static final int Right_to_the_edge = 8;
    public static final int Bottom_to_the_edge = 16;

    /**
     * Holds one frame in one of three forms: three YUV planes with strides, an OES texture with a
     * sampling matrix, or an opaque backing buffer. The yuvFrame flag and the null fields tell
     * which form is in use.
     */
    public static class I420Frame {
        public final int width;
        public final int height;
        public final int[] yuvStrides;
        public ByteBuffer[] yuvPlanes;
        public final boolean yuvFrame;
        public final float[] samplingMatrix;
        public int textureId;
        public int rotationDegree;
        /**
         * Stays non-zero until renderFrameDone hands it back to native code and sets it to 0.
         */
        private long nativeFramePointer = 0;


        public I420Frame(int width, int height, int rotationDegree, int[] yuvStrides,
                         ByteBuffer[] yuvPlanes, long nativeFramePointer) {
            this.width = width;
            this.height = height;
            this.yuvStrides = yuvStrides;
            this.yuvPlanes = yuvPlanes;
            this.yuvFrame = true;
            this.rotationDegree = rotationDegree;
            this.nativeFramePointer = nativeFramePointer;
            // The convention in WebRTC is that the first element in a ByteBuffer corresponds to the
            // top-left corner of the image, but in glTexImage2D() the first element corresponds to
            // the bottom-left corner. We correct this discrepancy by setting a vertical flip as
            // sampling matrix.
            samplingMatrix = RendererCommon.verticalFlipMatrix();
            backingBuffer = null;
        }

        /**
         * Texture form, with no strides and no planes. The given sampling matrix is used as is.
         */
        public I420Frame(int width, int height, int rotationDegree, int textureId,
                         float[] samplingMatrix, long nativeFramePointer) {
            this.width = width;
            this.height = height;
            this.yuvStrides = null;
            this.yuvPlanes = null;
            this.samplingMatrix = samplingMatrix;
            this.textureId = textureId;
            this.yuvFrame = false;
            this.rotationDegree = rotationDegree;
            this.nativeFramePointer = nativeFramePointer;
            backingBuffer = null;
        }

        /**
         * Picks the form from the runtime type of the buffer. An OES texture buffer is taken
         * first. Any other texture type is not an I420Buffer, so it falls through to the opaque
         * branch.
         */
        public I420Frame(int rotationDegree, VideoFrame.Buffer buffer, long nativeFramePointer) {
            this.width = buffer.getWidth();
            this.height = buffer.getHeight();
            this.rotationDegree = rotationDegree;

            // The texture buffer is kept as backingBuffer, so toVideoFrame hands out this same
            // buffer rather than a new wrapper around the texture id.
            if (buffer instanceof VideoFrame.TextureBuffer
                    && ((VideoFrame.TextureBuffer) buffer).getType() == VideoFrame.TextureBuffer.Type.OES) {
                VideoFrame.TextureBuffer textureBuffer = (VideoFrame.TextureBuffer) buffer;
                this.yuvFrame = false;
                this.textureId = textureBuffer.getTextureId();
                this.samplingMatrix =
                        RendererCommon.convertMatrixFromAndroidGraphicsMatrix(textureBuffer.getTransformMatrix());
                yuvStrides = null;
                yuvPlanes = null;
                backingBuffer = buffer;
            } else if (buffer instanceof VideoFrame.I420Buffer) {
                // For I420 input, only the plane buffers and strides are taken. backingBuffer
                // stays null, so toVideoFrame builds a fresh JavaI420Buffer over these planes.
                VideoFrame.I420Buffer i420Buffer = (VideoFrame.I420Buffer) buffer;
                this.yuvFrame = true;
                // Strides are stored in Y, U, V order, matching the order of yuvPlanes.
                yuvStrides =
                        new int[] {i420Buffer.getStrideY(), i420Buffer.getStrideU(), i420Buffer.getStrideV()};
                yuvPlanes =
                        new ByteBuffer[] {i420Buffer.getDataY(), i420Buffer.getDataU(), i420Buffer.getDataV()};
                // The convention in WebRTC is that the first element in a ByteBuffer corresponds to the
                // top-left corner of the image, but in glTexImage2D() the first element corresponds to
                // the bottom-left corner. We correct this discrepancy by setting a vertical flip as
                // sampling matrix.
                this.samplingMatrix = RendererCommon.verticalFlipMatrix();
                this.textureId = 0;
                backingBuffer = null;
            } else {
                this.yuvFrame = false;
                this.textureId = 0;
                this.samplingMatrix = null;
                this.yuvStrides = null;
                this.yuvPlanes = null;
                // Other buffer types are kept as they are, so toVideoFrame reuses them.
                backingBuffer = buffer;
            }
            this.nativeFramePointer = nativeFramePointer;
        }

        /**
         * A rotation that is not a multiple of 180 swaps the two sides. For example, a 640x480
         * frame at 90 or 270 degrees has a rotatedWidth of 480.
         */
        public int rotatedWidth() {
            return rotationDegree % 180 == 0 ? width : height;
        }

        public int rotatedHeight() {
            return rotationDegree % 180 == 0 ? height : width;
        }

        /**
         * Returns a copy of the data of one plane (0 = Y, 1 = U, 2 = V).
         * For any other plane index an empty array is returned.
         */
        public byte[] getYuvData(I420Frame frame, int planeindex) {
            // Index 0 is Y, 1 is U and 2 is V. The planes are read from the frame argument, not
            // from this object.
            if (planeindex >= 0 && planeindex <= 2) {
                ByteBuffer order = frame.yuvPlanes[planeindex];
                // get(data) moves the buffer's position to its limit. The copy therefore holds
                // only the bytes that remained when the call was made.
                byte[] data = new byte[order.remaining()];
                order.get(data);
                return data;
            }
            return new byte[0];
        }

        @Override
        public String toString() {
            // The opaque-buffer form also has yuvFrame false, so it prints as "Texture: 0".
            String yuvInfo = yuvFrame
                    ? ("Y: " + yuvStrides[0] + ", U: " + yuvStrides[1] + ", V: " + yuvStrides[2])
                    : ("Texture: " + textureId);
            return width + "x" + height + ", " + yuvInfo;
        }

        /**
         * Each branch ties the native frame's release to the new buffer. For a backing buffer, the
         * release happens at once. For the other two forms, it happens in a callback that runs
         * when the wrapper is released. The caller owns one reference to the returned frame and
         * must release it.
         */
        public VideoFrame toVideoFrame() {
            VideoFrame.Buffer videoFrameBuffer;
            if (backingBuffer != null) {
                // Retain the underlying VideoFrame.Buffer, which manages its own resources,
                // instead of constructing a new Buffer.
                backingBuffer.retain();
                renderFrameDone(this); // release
                videoFrameBuffer = backingBuffer;
            } else if (yuvFrame) {
                // The planes are wrapped without copying the pixel data. renderFrameDone runs only
                // when the last reference to this buffer is released, so the native planes stay
                // valid until then.
                videoFrameBuffer = JavaI420Buffer.wrap(width, height, yuvPlanes[0], yuvStrides[0],
                        yuvPlanes[1], yuvStrides[1], yuvPlanes[2], yuvStrides[2], () -> {
                            renderFrameDone(this);
                        });
            } else {
                // The sampling matrix is converted back to an Android graphics matrix for the
                // texture buffer. The two null arguments pass no texture helper and no YUV
                // converter.
                videoFrameBuffer = new TextureBufferImpl(width, height, VideoFrame.TextureBuffer.Type.OES,
                        textureId, RendererCommon.convertMatrixToAndroidGraphicsMatrix(samplingMatrix), null,
                        null, () -> {
                            renderFrameDone(this);
                        });
            }
            // The timestamp is set to 0 nanoseconds, and the rotation is carried over unchanged.
            return new VideoFrame(videoFrameBuffer, rotationDegree, 0L);
        }

        // Create an I420Frame object from Native code.
        static I420Frame createI420Frame(int width, int height, int rotationDegree, int yStride,
                                         ByteBuffer y, int uStride, ByteBuffer u, int vStride, ByteBuffer v, long nativeFramePointer) {
            // Strides and planes are packed in Y, U, V order to match the plane indices used by
            // getYuvData.
            return new I420Frame(width, height, rotationDegree, new int[] {yStride, uStride, vStride},
                    new ByteBuffer[] {y, u, v}, nativeFramePointer);
        }

        /**
         * It is non-null only for the OES-texture and opaque forms. The I420 and raw-plane paths
         * set it to null.
         */
        private final VideoFrame.Buffer backingBuffer;
    }

    /**
     * Native code calls back into this interface with frame sizes and frames.
     */
    public interface Callbacks {
        void setSize(final int width, final int height);
        void renderFrame(I420Frame frame);
    }

    /**
     * Returns a native handle that is stored in nativeobj and later freed by
     * nativeFreeVideoRendererWrapper.
     */
    private static native long nativeCreateVideoRendererWrapper(Callbacks renderer);
    private static native void nativeFreeVideoRendererWrapper(long renderPointer);
    protected static native void nativeReleaseFrame(long framePointer);
    protected static native void nativeClearCopyPlane2Buff();
    protected static native int nativecaptureImage(long renderer, String filepath, int format);
    protected static native int nativeenableCapture(long renderer, boolean enable);

    private static final String TAG = "VideoRenderer";

    /**
     * Holds the native renderer handle. dispose sets it to 0.
     */
    private long nativeobj;
    public TextureViewRenderer viewRenderer = null;

    private String videoId = null;

    /**
     * Field initializers run before the constructor body, so this callback already exists when it
     * is passed to nativeCreateVideoRendererWrapper.
     */
    private final NativeCallBack vcb_all = new NativeCallBack();
    public VideoRenderer(TextureViewRenderer glView) {
        Tlog.i(TAG,"VideoRenderer, build: " + hashCode() + ", glView: " +  glView.hashCode());
        viewRenderer = glView;
        // The view is initialised with the engine's shared EGL context before the native renderer
        // is created, so frames that arrive right away have a view ready to receive them.
        this.viewRenderer.init(AVDEngine.instance().getEglBaseContext(), null);
        this.viewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        this.viewRenderer.setEnableHardwareScaler(false /* enabled */);
        // From this point on, native code may call vcb_all.renderFrame.
        nativeobj = nativeCreateVideoRendererWrapper(vcb_all);
    }

    public boolean frameSampleCapture(EglRenderer.FrameListener listener) {
        // A frame sample is taken only after a frame has reached the view for the current video
        // id. The scale factor 1 requests the frame at full size. It returns false when no frame
        // has arrived yet or after dispose.
        if (isBusying && viewRenderer != null) {
            viewRenderer.addFrameListener(listener, 1f);
            return true;
        }

        return false;
    }

    public void dispose() {
        Tlog.i(TAG, "VideoRenderer, dispose:" + hashCode());
        // The native wrapper is freed before the view is released, which stops native frame
        // delivery first.
        nativeFreeVideoRendererWrapper(nativeobj);
        if (viewRenderer != null) {
            viewRenderer.release();
            viewRenderer = null;
        }
        nativeobj = 0;
    }



    public enum ScalingType {
        Scale_Aspect_Fit,       //Fits larger dimension and scales smaller dimension to retain aspect ratio.
        Scale_Aspect_Full,      //Fits smaller dimension and scales larger dimension to retain aspect ratio.
        Scale_Fill              //Scales the dimension in one direction, and scales the other direction by the same proportion.
    }

    public void setScalingType(RendererCommon.ScalingType type) {
        Tlog.d(TAG, "setScalingType:" + type);
        if (this.viewRenderer != null) {
            this.viewRenderer.setScalingType(type);
        }
    }

    public void setMirror(boolean mirror) {
        if (viewRenderer == null) {
            return;
        }
        viewRenderer.setMirror(mirror);
    }
    public void setAutoRotation(boolean autoRotation) {
    }

    public void setVideoId(String videoId) {
        // Changing to a different id, or passing or replacing an empty id, clears isBusying so
        // that the next frame fires the first-frame callbacks again. Setting the same non-empty id
        // twice leaves it unchanged. For example, "a" followed by "a" does not re-arm, but "a"
        // followed by "b" does.
        if ((TextUtils.isEmpty(videoId) || TextUtils.isEmpty(this.videoId)|| !this.videoId.equals(videoId))) {
            isBusying = false;
        }
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Set the offset of video rendering.
     * @param offset_x
     * @param offset_y
     * @return 0
     */
    public int setOffset(float offset_x, float offset_y) {
        if (viewRenderer == null) {
            return 0;
        }

        // The float offsets are truncated toward zero, so 2.7 becomes 2. Android's offset methods
        // move the view relative to where it already is, so repeated calls add up.
        viewRenderer.offsetLeftAndRight((int)offset_x);
        viewRenderer.offsetTopAndBottom((int)offset_y);
        return 0;
    }

    /**
     * Set the scale of video rendering.
     * @param scale
     */
    public void setScale(float scale) {
        if (viewRenderer == null) {
            return;
        }

        viewRenderer.setScale(scale);
    }

    /**
     * Pauses the rendering of video.
     */
    public void stop() {
        if (viewRenderer == null) {
            return;
        }

        viewRenderer.pauseVideo();
    }

    /**
     * Clears the rendered image.
     */
    public void fillBlack() {
        if (viewRenderer == null) {
            return;
        }

        viewRenderer.clearImage();
    }

    /**
     * Set video to capture to file.
     * @param enable
     * @return
     */
    public int enableCapture(boolean enable) {
        // The capture calls pass nativeobj as it is, which is 0 after dispose.
        return nativeenableCapture(nativeobj, enable);
    }

    /**
     * Capture remote video during the remote video is running.
     * @param filepath
     * @param quality
     */
    public int captureImage(String filepath, int quality) {
        Log.i(TAG, "fileName = " + filepath + ", quality = " + quality);
        return nativecaptureImage(nativeobj, filepath, quality);
    }

    public int setRenderZone(EglRenderer.RenderZone zone) {
        Tlog.i(TAG, "setRenderZone: " + zone);
        // It returns -1 for a null zone, a zone with a non-positive width or height, or a renderer
        // with no view. Otherwise it requests a new layout and returns the view's own result.
        if (zone != null && zone.getWidth() > 0 && zone.getHeight() > 0
                && viewRenderer != null) {
            viewRenderer.requestLayout();
            Tlog.i(TAG, "setRenderZone done.");
            return viewRenderer.setRenderZone(zone);
        }
        return -1;
    }

    /**
     * Called when the first frame of the current video id arrives.
     * Note that this is called before that frame is rendered.
     */
    public interface FirstFrameCallback {
        void onFirstFrameArrived(VideoRenderer renderer);
    }

    /**
     * Callbacks are kept in registration order and fired from onFirstFrameArrived.
     */
    private List<FirstFrameCallback> mFirstFrameCallbackList = new ArrayList<>();

    public void setFirstFrameCallback(FirstFrameCallback cb) {
        if (cb == null) {
            return;
        }

        if (mFirstFrameCallbackList == null) {
            mFirstFrameCallbackList = new ArrayList<>();
        }

        // Duplicates are ignored according to equals, so registering the same callback twice fires
        // it only once.
        if (!mFirstFrameCallbackList.contains(cb)) {
            mFirstFrameCallbackList.add(cb);
        }
    }

    public void removeFirstFrameCallback(FirstFrameCallback cb) {
        if (mFirstFrameCallbackList != null && cb != null) {
            mFirstFrameCallbackList.remove(cb);
        }
    }

    private void onFirstFrameArrived() {
        Tlog.i(TAG, "render: "+ hashCode() + ", onFirstFrameArrived, videoId:" + videoId);
        // Callbacks run in registration order on whatever thread calls renderFrame. A copy is
        // iterated, so a callback may remove itself.
        if (mFirstFrameCallbackList != null) {
            for (FirstFrameCallback cb : new ArrayList<>(mFirstFrameCallbackList)) {
                cb.onFirstFrameArrived(this);
            }
        }
    }

    /**
     * It becomes true when the first frame for the current video id arrives, and it is cleared by
     * setVideoId when the id changes.
     */
    private boolean isBusying;
    public void resume() {
    }
    /**
     * Drops the references to the plane data and the texture id, then returns the native frame
     * exactly once. Setting the pointer to 0 makes a second call skip the native release.
     */
    public static void renderFrameDone(I420Frame frame) {
        frame.yuvPlanes = null;
        frame.textureId = 0;
        if (frame.nativeFramePointer != 0) {
            nativeReleaseFrame(frame.nativeFramePointer);
            frame.nativeFramePointer = 0;
        }
    }
    /**
     * Exposes the native handle to the package. It is 0 after dispose.
     */
    protected long nativeRender() {
        return nativeobj;
    }
    /**
     * This is an inner class, so it reads the outer renderer's videoId, isBusying and viewRenderer
     * on whatever thread native code uses.
     */
    class NativeCallBack implements VideoRenderer.Callbacks {
        @Override
        public void setSize(int witdh,int height) {
            Tlog.v(TAG, "Render.setSize, wh:" + witdh + "x" + height);
        }

        /**
         * These fields hold the state for the frame-rate log. The times are wall-clock
         * milliseconds.
         */
        private long prev_frameMs = 0;
        private long prev_fpsMs = 0;
        private int curr_fps = 0;
        private int frameCount_fps = 0;
        private int frameCount_all = 0;

        private void log_renderFrame(I420Frame frame) {
            long now = System.currentTimeMillis();
            if (0 == prev_fpsMs) {
                prev_fpsMs = now;
            }
            frameCount_all += 1;
            frameCount_fps += 1;
            boolean resetFps = false;
            // The rate is computed about once every 3 seconds by dividing the count by 3. For
            // example, 91 frames gives 30. The count restarts at 1 because the current frame
            // belongs to the next window.
            if (now - prev_fpsMs > 3000) {
                resetFps = true;
                curr_fps = frameCount_fps / 3;
                prev_fpsMs = now;
                frameCount_fps = 1;
            }
            // It logs on each window reset and whenever more than 100 ms have passed since the
            // last frame. prev_frameMs starts at 0, so the first frame always logs.
            if (resetFps || now - prev_frameMs > 100) {
                Logging.d(TAG, "Render.renderFrame, span:" + (now - prev_frameMs) + " fps:" + curr_fps
                        + " cnt:" + frameCount_all + " frame:" + frame.toString());
            }
            prev_frameMs = now;
        }
        @Override
        public void renderFrame(I420Frame frame) {
            // The frame is converted before any check, so that releasing videoFrame also returns
            // the native frame on the early-exit path.
            VideoFrame videoFrame = frame.toVideoFrame();

            if (TextUtils.isEmpty(videoId)) {
                videoFrame.release();
                return;
            }

            // The first-frame callbacks run before the frame is passed to the view.
            if (!isBusying) {
                onFirstFrameArrived();
                isBusying = true;
            }

            if (viewRenderer != null) {
                viewRenderer.onFrame(videoFrame);
            }

            // This drops the reference taken by toVideoFrame. The view keeps its own reference to
            // any frame it holds on to.
            videoFrame.release();
        }
    }
}
