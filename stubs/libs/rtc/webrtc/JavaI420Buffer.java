/*
 * Stand-in for rtc.webrtc.JavaI420Buffer of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc by the SDK vendor). Only the members the rtc SDK calls.
 */
package rtc.webrtc;

import java.nio.ByteBuffer;

/** An I420Buffer over Java ByteBuffers; the release callback runs when the last reference goes. */
public class JavaI420Buffer implements VideoFrame.I420Buffer {

    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final int strideY;
    private final int strideU;
    private final int strideV;
    private final Runnable releaseCallback;
    private int refCount = 1;

    private JavaI420Buffer(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU,
                           int strideU, ByteBuffer dataV, int strideV, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.dataY = dataY;
        this.dataU = dataU;
        this.dataV = dataV;
        this.strideY = strideY;
        this.strideU = strideU;
        this.strideV = strideV;
        this.releaseCallback = releaseCallback;
    }

    public static JavaI420Buffer wrap(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU,
                                      int strideU, ByteBuffer dataV, int strideV, Runnable releaseCallback) {
        // Nothing is checked here, where WebRTC's wrap throws IllegalArgumentException for null or
        // non-direct data buffers.
        return new JavaI420Buffer(width, height, dataY, strideY, dataU, strideU, dataV, strideV, releaseCallback);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ByteBuffer getDataY() {
        return dataY.slice();
    }

    @Override
    public ByteBuffer getDataU() {
        return dataU.slice();
    }

    @Override
    public ByteBuffer getDataV() {
        return dataV.slice();
    }

    @Override
    public int getStrideY() {
        return strideY;
    }

    @Override
    public int getStrideU() {
        return strideU;
    }

    @Override
    public int getStrideV() {
        return strideV;
    }

    @Override
    public synchronized void retain() {
        // Nothing stops a retain after the last release, which WebRTC's reference counter rejects
        // with IllegalStateException.
        refCount++;
    }

    @Override
    public void release() {
        boolean last;
        synchronized (this) {
            last = --refCount == 0;
        }
        if (last && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
