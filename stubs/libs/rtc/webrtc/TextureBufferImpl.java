/*
 * Stand-in for rtc.webrtc.TextureBufferImpl of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc by the SDK vendor). Only the members the rtc SDK calls.
 */
package rtc.webrtc;

import android.graphics.Matrix;
import android.os.Handler;

/** A TextureBuffer; the release callback runs when the last reference goes. */
public class TextureBufferImpl implements VideoFrame.TextureBuffer {

    private final int width;
    private final int height;
    private final Type type;
    private final int id;
    private final Matrix transformMatrix;
    private final Runnable releaseCallback;
    private int refCount = 1;

    /**
     * @param toI420Handler  the thread the upstream class converts on (unused here)
     * @param yuvConverter   the upstream YuvConverter; the rtc SDK always passes null
     */
    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
                             Handler toI420Handler, Object yuvConverter, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
        this.releaseCallback = releaseCallback;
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
    public Type getType() {
        return type;
    }

    @Override
    public int getTextureId() {
        return id;
    }

    @Override
    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    @Override
    public synchronized void retain() {
        refCount++;
    }

    @Override
    public void release() {
        boolean last;
        synchronized (this) {
            // An extra release takes the count below zero silently here, while WebRTC's
            // RefCountDelegate throws IllegalStateException.
            last = --refCount == 0;
        }
        if (last && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
