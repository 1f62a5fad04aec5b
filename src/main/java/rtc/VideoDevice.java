/*
 * Models a video device that pairs a status and identifiers, kept by the Device base class, with a
 * level, a description and two option sets. One option set describes what the device can do, and
 * the other describes what it publishes. Each constructor builds both option sets itself. The
 * first constructor wraps raw integer values. The second builds the published set from a focus
 * mode and a codec. Only the published set can be replaced later. The description is never stored
 * as null, because every path that sets it maps null to an empty string.
 */
package rtc;

public class VideoDevice extends Device {

    protected VideoDevice(String dev, String vid, int level, String description, Device.DeviceStatus status, int nosquality, int quality) {
        super(dev, vid, status);
        this.level = level;
        if(description == null)
            this.description = "";
        else
            this.description = description;
        // The capability set is built from the raw integer, and queries on it go through native
        // code.
        this.deviceQualities = new VideoDeviceOptions(nosquality);
        this.publishedQualities = new PublishVideoOptions(quality);
    }

    protected VideoDevice(String dev, String vid, int level, String description, Device.DeviceStatus status, int capabilities, MVideo.CameraCapability focusMode, VideoOptions.VideoCodec videoCodec) {
        super(dev, vid, status);
        this.level = level;
        if(description == null)
            this.description = "";
        else
            this.description = description;
        this.deviceQualities = new VideoDeviceOptions(capabilities);
        // The published set is built from a focus mode and a codec rather than from a raw value.
        this.publishedQualities = new PublishVideoOptions(focusMode, videoCodec);
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if(description == null)
            this.description = "";
        else
            this.description = description;
    }

    public VideoDeviceOptions getDeviceQualities() {
        return deviceQualities;
    }

    public PublishVideoOptions getPublishedQualities() {
        return publishedQualities;
    }

    public void setPublishedQualities(PublishVideoOptions publishedQualities) {
        // No null check is done here, although toString reads this field.
        this.publishedQualities = publishedQualities;
    }

    @Override
    public String toString() {
        // Both option sets are printed as their raw integer values through the package-visible
        // getValue.
        return "VD:" + super.toString() + ",level=" + level + ",description=" + description + ",device=" + deviceQualities.getValue() + ",published=" + publishedQualities.getValue();
    }

    protected int level;
    protected String description;

    protected VideoDeviceOptions    deviceQualities;
    protected PublishVideoOptions   publishedQualities;

}
