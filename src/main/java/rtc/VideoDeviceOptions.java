/*
 * Answers capability queries by passing the stored integer option set to native code.
 */
package rtc;

import java.util.List;

public class VideoDeviceOptions extends VideoOptions {
    protected VideoDeviceOptions(int opts) {
        super(opts);
    }


    public boolean hasCapability(MVideo.CameraCapability capability) {
        return  nativedevhasCapability(optionset, capability );
    }

    public List<MVideo.CameraCapability> getCapabilities() {
        return nativedevgetCapabilities(optionset);
    }
}
