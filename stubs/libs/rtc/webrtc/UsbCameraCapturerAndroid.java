/*
 * Stand-in for rtc.webrtc.UsbCameraCapturerAndroid, a vendor addition to the SDK's WebRTC Java
 * layer (org.webrtc renamed to rtc.webrtc). No USB camera is ever attached to it. Only the members
 * the rtc SDK calls.
 */
package rtc.webrtc;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/** The process-wide capturer of an external USB camera. */
public class UsbCameraCapturerAndroid implements VideoCapturer {

    /** USB camera attach/connect events. */
    public interface UsbCameraEvent {
        void onAttach();

        void onDetach();

        void onConnect();

        void onDisconnect();

        void onCancel();
    }

    private static UsbCameraCapturerAndroid instance;
    private final List<UsbCameraEvent> listeners = new ArrayList<>();

    public static synchronized UsbCameraCapturerAndroid getInstance() {
        if (instance == null) {
            instance = new UsbCameraCapturerAndroid();
        }
        return instance;
    }

    /**
     * A null or already added listener is skipped; no callback ever runs, as no device events
     * occur here.
     */
    public UsbCameraCapturerAndroid addUsbCameraListener(UsbCameraEvent event) {
        if (event != null && !listeners.contains(event)) {
            listeners.add(event);
        }
        return this;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                           CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void setCameraRotationType(CameraCapturer.CameraRotationType type) {
    }
}
