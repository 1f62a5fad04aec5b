/*
 * Stand-in for rtc.webrtc.DeviceOrientationMonitor, a vendor addition to the SDK's WebRTC Java
 * layer (org.webrtc renamed to rtc.webrtc). Only the members the rtc SDK calls.
 */
package rtc.webrtc;

/** Process-wide watcher of the device orientation, used by capturers that follow the device. */
public class DeviceOrientationMonitor {

    private static DeviceOrientationMonitor instance;

    public static synchronized DeviceOrientationMonitor Instance() {
        if (instance == null) {
            instance = new DeviceOrientationMonitor();
        }
        return instance;
    }

    public void dispose() {
        synchronized (DeviceOrientationMonitor.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
