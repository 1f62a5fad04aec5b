/*
 * Stand-in for rtc.webrtc.VideoFrame of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc by the SDK vendor). Only the members the rtc SDK calls.
 */
package rtc.webrtc;

import android.graphics.Matrix;
import java.nio.ByteBuffer;

/** A frame: a pixel buffer with its rotation and timestamp. Releasing the frame releases the buffer. */
public class VideoFrame {

    /** Pixel data; reference counted, starting at one reference. */
    public interface Buffer {
        int getWidth();

        int getHeight();

        void retain();

        void release();
    }

    /** Planar YUV 4:2:0 data. */
    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }

    /** Data held in a GL texture. */
    public interface TextureBuffer extends Buffer {
        enum Type {
            OES,
            RGB
        }

        Type getType();

        int getTextureId();

        Matrix getTransformMatrix();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    /**
     * Rotation and timestamp are stored but cannot be read back, unlike WebRTC's getRotation and
     * getTimestampNs.
     */
    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public void release() {
        buffer.release();
    }
}
