/*
 * Wraps a native broadcaster bound to one room id and adds publishing, mixer layout and a second
 * listener on top of Livecast. obtain reuses the Livecast already registered for the id, or builds
 * a new one and adds it to the shared rooms list. publish makes sure a native listener exists,
 * starts network probing and passes the push URL and the preview's native renderer to native code.
 * unpublish undoes the probing and drops the first listener. Native events arrive as Messages on
 * BroadListenerHandler, created on the engine's loop thread. It hands publish results to
 * listener4cb2, then passes every message to the base handler.
 */
package rtc;

import android.os.Message;

import java.util.List;

public class MainBroadcaster extends Livecast {
    private static final String TAG = "MainBroadcaster";
    /**
     * Second listener, used only for publish results in BroadListenerHandler. setListener2 sets
     * it, dispose clears it, and unpublish leaves it in place.
     */
    protected MainBroadcaster.Listener    listener4cb2= null;

    private MainBroadcaster(String roomId){
        super(roomId,true);
    }
    /**
     * Whatever Livecast.obtain already holds for this roomId must be a MainBroadcaster, because
     * the result is cast on return.
     */
    public static MainBroadcaster obtain(String roomId){
        Tlog.i(TAG,"obtain, roomId:"+roomId);
        Livecast broadcaster=Livecast.obtain(roomId);
        if(broadcaster==null){
            try{
                // If construction throws, null is returned and nothing is added to rooms.
                broadcaster=new MainBroadcaster(roomId);
            } catch (Exception e){
                return null;
            }
            // rooms is a shared static list, so the new entry is added while holding its monitor.
            synchronized (rooms){
                rooms.add(broadcaster);
            }
            Tlog.v(TAG,"obtain, created");
        }
        return (MainBroadcaster)broadcaster;
    }

    //-------------------------------------------------------------
    public interface Listener {
        void onPublishResult(int nResult);
    }
    /**
     * The Java listener is stored first, then the existing nativeListener handle is registered as
     * the native side's second listener. The return value is the native result code.
     */
    public int setListener2(MainBroadcaster.Listener listener){
        Tlog.i(TAG,"setListener2, nativeListener:"+nativeListener+",listener:"+listener);
        listener4cb2 =listener;
        return nativemainbdsetListener2(nativeListener);
    }
    //---------------------------------------------------------
    public int publish(String pushUrl, VideoRenderer view){
        Tlog.i(TAG,"publish, pushUrl:"+pushUrl+",preview:"+view+"this="+this+",nativeobj="+nativeobj+",nativeListener="+nativeListener);
        // When no native listener handle exists yet, setListener(null) is called first. This lets
        // publish go ahead without a prior setListener call.
        if(0==nativeListener){
            //mainbd publish
            setListener(null);
        }
        // Probing starts before the native publish. unpublish unregisters the prober that this
        // sets up.
        beginNetProber();
        // view must not be null, since its native renderer handle is read here.
        return nativepublish(pushUrl,view.nativeRender());
    }
    public int unpublish(){
        Tlog.i(TAG,"unpublish,this="+this+",nativeobj="+nativeobj+",nativeListener="+nativeListener);
        // The prober is removed from the NetworkProber singleton and nulled, so a second unpublish
        // skips this step.
        if(null!= _netProber){
            NetworkProber.instance().unregisterReceiver(_netProber);
            _netProber =null;
        }
        int out= nativeunpublish();
        // Only the first listener is dropped after the native call. listener4cb2 keeps receiving
        // messages until dispose.
        listener4cb = null;
        Tlog.v(TAG,"unpublish, out:");
        return out;
    }
    public int kickoutUser(int action, String userId){
        Tlog.i(TAG,"kickoutUser, reason:"+action+",userId:"+userId);
        int nRet = nativekickoutUser(action,userId);
        Tlog.i(TAG,"kickoutUser, out:");
        return  nRet;
    }
    public  List<VideoDevice>  getPublishedVideos(){
        return nativegetPublishedVideos();
    }
    protected void dispose(){
        // The native second listener is cleared with 0 before the Java reference and the base
        // dispose. This order stops native callbacks from reaching a discarded listener.
        nativeviewersetListener2(0);
        listener4cb2= null;
        super.dispose();
    }

    //--------------------------
    public enum MixerVideoLayoutType{
        vl_auto_overlay,
        vl_auto_segment,
        vl_manual
    }
    public int setLiveVideoTypeaSize(MixerVideoLayoutType type,int width,int height) {
        Tlog.i(TAG,"setLiveVideoTypeaSize, layout:"+type+",width="+width+",height="+height);
        return nativesetLiveVideoTypeaSize(type.ordinal(),width,height);
    }
    public int setLiveVideoScaleType(VideoRenderer.ScalingType type) {
        Tlog.i(TAG,"setLiveVideoScaleType, scale:"+type);
        // The scaling type also crosses to native code as its ordinal.
        return nativesetLiveVideoScaleType(type.ordinal());
    }
    public int setLiveVideoBackgroud(String pszPortrait) {
        Tlog.i(TAG,"setLiveVideoBackgroud, background:"+pszPortrait);
        return nativesetLiveVideoBackgroud(pszPortrait);
    }
    public void clearLiveSubVideos () {
        Tlog.i(TAG,"clearLiveSubVideos");
        nativeclearLiveSubVideos();
    }
    public int setLiveMainVideo (String deviceId) {
        Tlog.i(TAG,"setLiveMainVideo, deviceId="+deviceId);
        return nativesetLiveMainVideo(deviceId);
    }
    public int autoLayoutParams(boolean  bVertical,float width, float height,float x_begin,float y_begin) {
        Tlog.i(TAG,"autoLayoutParams, isTopdown="+bVertical+",x_begin="+x_begin +",y_begin="+y_begin+",w="+width+",h="+height);
        return nativeautoLayoutParams(bVertical,width,height,x_begin,y_begin);
    }
    public int addLiveSubVideo (String deviceId, int zorder, float x, float y, float width, float height) {
        Tlog.i(TAG,"addLiveSubVideo, deviceId="+deviceId+",zorder="+zorder+",x="+x+",y="+y+",w="+width+",h="+height);
        return nativeaddLiveSubVideo(deviceId,zorder,x,y,width,height);
    }
    public int updateLiveSubVideo (String deviceId, int zorder, float x, float y, float width, float height) {
        Tlog.i(TAG,"updateLiveSubVideo, deviceId="+deviceId+",zorder="+zorder+",x="+x+",y="+y+",w="+width+",h="+height);
        return nativeupdateLiveSubVideo(deviceId,zorder,x,y,width,height);
    }
    public void removeLiveSubVideo(String deviceId){
        Tlog.i(TAG,"removeLiveSubVideo, deviceId="+deviceId);
        nativeremoveLiveSubVideo(deviceId);
    }

    //---------------------------
    //means listenerHandler has init completely
    protected boolean initHandler(){
        super.initHandler();
        if(null!= listenerHandler){
            return true; //has init
        }
        //create the handler on the loop thread
        AVDEngine.runOnLoopThreadSync(new Runnable() { @Override public void run() {
            initHandler_main(); }});
        return true;
    }
    private boolean initHandler_main() {
        listenerHandler = new MainBroadcaster.BroadListenerHandler();
        return true;
    }

    protected class BroadListenerHandler extends ListenerHandler{
        public BroadListenerHandler() { super(); }
        /**
         * The publish result is delivered to listener4cb2 whenever it is set, even if listener4cb
         * is null; every message still goes to the base handler.
         */
        public void handleMessage(Message msg) {
            Tlog.v(TAG,"handleMessage, msg:"+msg.toString());
            // With neither listener set, the message goes straight to the base handler, skipping
            // the switch.
            if(null== listener4cb && null== listener4cb2){
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                // For message 100 the result code travels in arg1. For example, arg1 = 0 reaches
                // onPublishResult(0).
                case 100: { // publish result
                    if(null!=listener4cb2) listener4cb2.onPublishResult(msg.arg1);
                }
                break;
            }
            // Every message, including 100, still reaches the base handler, so both listener paths
            // see publish results.
            super.handleMessage(msg);
        }
    }
}
