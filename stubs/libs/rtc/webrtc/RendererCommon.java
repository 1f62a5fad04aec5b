/*
 * Stand-in for rtc.webrtc.RendererCommon of the SDK's WebRTC Java layer (org.webrtc renamed to
 * rtc.webrtc by the SDK vendor). The matrix helpers are the upstream ones; only the members the rtc
 * SDK and the app call.
 */
package rtc.webrtc;

import android.graphics.Matrix;

/** Helpers shared by the renderers. */
public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    /** Told about the first frame and about frame size changes. */
    public interface RendererEvents {
    }

    /** The 4x4 column-major matrix that flips a texture vertically. */
    public static float[] verticalFlipMatrix() {
        return new float[] {
                1, 0, 0, 0,
                0, -1, 0, 0,
                0, 0, 1, 0,
                0, 1, 0, 1};
    }

    /** A 3x3 android.graphics.Matrix as a 4x4 column-major OpenGL matrix. */
    public static float[] convertMatrixFromAndroidGraphicsMatrix(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return new float[] {
                values[0 * 3 + 0], values[1 * 3 + 0], 0, values[2 * 3 + 0],
                values[0 * 3 + 1], values[1 * 3 + 1], 0, values[2 * 3 + 1],
                0, 0, 1, 0,
                values[0 * 3 + 2], values[1 * 3 + 2], 0, values[2 * 3 + 2]};
    }

    /** A 4x4 column-major OpenGL matrix as a 3x3 android.graphics.Matrix (the z axis is dropped). */
    public static Matrix convertMatrixToAndroidGraphicsMatrix(float[] matrix4x4) {
        float[] values = {
                matrix4x4[0 * 4 + 0], matrix4x4[1 * 4 + 0], matrix4x4[3 * 4 + 0],
                matrix4x4[0 * 4 + 1], matrix4x4[1 * 4 + 1], matrix4x4[3 * 4 + 1],
                matrix4x4[0 * 4 + 3], matrix4x4[1 * 4 + 3], matrix4x4[3 * 4 + 3]};
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
