/*
 * Wraps a single integer option set, which subclasses pass to the native query methods declared
 * here. The integer can be read and replaced only from within the package. The enums name the
 * qualities, streams, codecs and ratios that those native methods take or return.
 * VideoQuality2native converts a quality into the integer form the native side uses.
 */
package rtc;

import java.util.List;

public class VideoOptions {

    private static final String TAG = "VideoOptions";

    /**
     * Raw option bits that are handed unchanged to every native call.
     */
    protected int optionset;
    protected VideoOptions(int opts) {
        optionset = opts;
    }


    public enum VideoQuality {
        quality_low,
        quality_normal,
        quality_high,
    }

    public enum StreamType {
        stream_main,
        stream_assist1,
        stream_assist2
    }

    public enum VideoCodec {
        codec_vp8,
        codec_h264,
        codec_vp9,
        codec_h265,
    }

    public enum VideoRatio {
        ratio_4_3,
        ratio_16_9,
        ratio_cif,
    }

    protected int getValue() {
        return optionset;
    }
    protected void setValue(int opts) {
        optionset = opts;
    }

    /**
     * Each quality maps to its own single bit, so results can be OR-ed together: low is 1, normal
     * is 2 and high is 4. A null quality matches no branch and yields 0.
     */
    public static int VideoQuality2native(VideoQuality quality) {
        if (VideoQuality.quality_low == quality) {
            return 1;
        }
        if (VideoQuality.quality_normal == quality) {
            return 2;
        }
        if (VideoQuality.quality_high == quality) {
            return 4;
        }
        return 0;
    }


    protected native boolean nativedevhasCapability(int opts,MVideo.CameraCapability capability );
    protected native List<MVideo.CameraCapability> nativedevgetCapabilities(int opts);

    protected native boolean nativepubhasMainStream(int opts);
    protected native boolean nativepubhasAssist1(int opts);
    protected native boolean nativepubhasAssist2(int opts);

    /**
     * The stream argument is an integer rather than a StreamType value.
     */
    protected native boolean nativepubhasQuality(int opts,int stream);

    protected native VideoQuality nativepubgetStreamQuality(int opts,int stream);
    protected native VideoCodec nativepubgetStreamCodec(int opts,int stream);
    protected native MVideo.CameraCapability nativepubgetStreamCapability(int opts,int stream);
    /**
     * Returns an integer from native code. Its meaning is defined on the native side.
     */
    protected native int nativepubsetStreamOptions(int opts,int stream, MVideo.CameraCapability capability, int quality);

}
