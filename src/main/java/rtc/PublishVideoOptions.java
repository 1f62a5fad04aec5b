/*
 * Publish-side video options stored in a native option set referenced by optionset. Each stream's
 * capability and codec are set and read through native calls, keyed by the StreamType ordinal. The
 * public constructor starts from option set 0 and configures only the main stream.
 */
package rtc;

public class PublishVideoOptions extends VideoOptions{
    //-------------//
    public PublishVideoOptions(MVideo.CameraCapability capability, VideoCodec codec){
        // Option set value 0 is handed to the parent before the main stream is configured through
        // native code.
        super((int)0);
        setStreamOptions(StreamType.stream_main, capability, codec);
    }
    /**
     * Wraps an option set value that already exists rather than starting from 0.
     */
    protected PublishVideoOptions(int OptionSet){ super(OptionSet);}
    public boolean hasQuality(VideoQuality quality){
       return nativepubhasQuality(optionset,quality.ordinal());
    }
    public boolean hasMainStream(){ return nativepubhasMainStream(optionset);}
    public boolean hasAssist1(){ return nativepubhasAssist1(optionset);}
    public boolean hasAssist2(){ return nativepubhasAssist2(optionset);}
    /**
     * Stream type and codec are sent as ordinals, so their enum order must match the native side.
     * The return value is the native result code.
     */
    public int setStreamOptions(StreamType type,MVideo.CameraCapability  capability,VideoCodec codec){
        //主，辅1，辅2流参数设置
        return nativepubsetStreamOptions(optionset,type.ordinal(),capability,codec.ordinal());
    }
    public MVideo.CameraCapability getStreamCapability(StreamType type){
        return nativepubgetStreamCapability(optionset,type.ordinal());
    }
    public VideoQuality getStreamQuality(StreamType type){
        return nativepubgetStreamQuality(optionset,type.ordinal());
    }
    public VideoCodec  getStreamCodec(StreamType type){
        return nativepubgetStreamCodec(optionset,type.ordinal());
    }
}
