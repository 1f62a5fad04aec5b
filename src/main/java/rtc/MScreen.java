package rtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import rtc.webrtc.ScaleScreenCapturer;
import rtc.webrtc.ScreenCapturerAndroid;
import rtc.webrtc.VideoCapturer;

/**
 * @~chinese
 *  * @类名 MScreen
 * @功能类型  :   屏幕业务模块
 *
 * @~english
 * @class  MScreen
 * @func  :  screen module.
 */


public class MScreen extends Module {

	private final static String TAG="MScreen";
	private static final int msg_onScreenStatusNotify		= 1;
	private static final int msg_onScreenDataNotify 		= 2;
	private static final int msg_onPublishScreenNotify		= 3;
	private static final int msg_onUnpublishScreenNotify	= 5;
	private static final int msg_onSubscribeResult			= 6;
	private static final int msg_onUnsubscribeResult		= 7;
	private static final int msg_onPublishScreenResult		= 30;
	private static final int msg_onUnpublishScreenResult = 50;
	private long 			nativeListener 		= 0;
	private Listener 		listener4cb 		= null;
	private Handler 		listenerHandler 	= null;
	private SDKListener		listener4native 	= null;

	//占位视频屏幕应用
	private int width;
	private int height;
	private int fps;
	private ScreenResolution resolution;
	MVideo.LocalVideoSource localsource;
	MVideo.LocalVideoSource localScaleSource;
	private ScreenWindow screenWindowFullScreen;
	private ScreenWindow screenWindowScaleScreen;

	/**
	 * The strings are the id suffixes that publishedScreens and publishScaleScreen append to the
	 * own user id. getScreenId and isPublishedScreen find screens by substring match on them.
	 * Changing a suffix through setType affects every later lookup.
	 */
	public enum ScreenType {
		SCREEN_FULL("_androidFullScreenId"),//全屏
		SCREEN_SCALED("_businessVideoFictitious");//缩放屏幕
		private String type;
		ScreenType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

	}

	public enum ScreenResolution {
		/**
		 * Both values are -1 here. calculateSize never reads them for SCREEN_FULL and takes the
		 * real display size instead.
		 */
		SCREEN_FULL(-1, -1),//全屏,所以精度都为-1
		SCREEN_1080P(1920, 1080),
		SCREEN_720P(1280, 720),
		SCREEN_540P(960, 540),
		SCREEN_360P(640,360),
		SCREEN_CUSTOMIZE(1920, 1080);
		private int width;
		private int height;

		/**
		 * Arguments are taken as (height, width), so for the values listed above getWidth returns
		 * the smaller number. Example: SCREEN_720P reports width 720 and height 1280.
		 * calculateSize depends on this orientation.
		 */
		ScreenResolution(int height,int width) {
			this.height = height;
			this.width = width;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		/**
		 * @~chinese
		 *  * @功能 :  设置屏幕精度
		 * @函数名  :   setSize
		 * @参数 :   [height, width]
		 * @return  :
		 *
		 * @~english
		 *  * @func :  setSize
		 * @function_name  :    setSize
		 * @param  :   [height, width]
		 * @return  :
		 */
		public void setSize(int height, int width) {
			// Ignores the call unless 0 < width <= height, which keeps the same
			// short-side-as-width orientation the constructor produces.
			if (width <= 0 || width > height) {
				return;
			}
			this.width = width;
			this.height = height;
		}
	}


	/**
	 * MScreen 构造函数
	 * @param room
	 */
	protected MScreen(Room room) {
		super(room, Type.screen, room.nativegetMScreen());
		Tlog.d(TAG, "MScreen, nativeScreen:"+nativeobj);
		initNativeListener();
	}

	public static MScreen getScreen(Room room) {
		return (MScreen) room.getModule(Type.screen);
	}

	protected void dispose() {
		// Frees the native listener only when one exists. The pointer is zeroed afterwards, so a
		// second dispose skips the free.
		if(0 != nativeListener)
		{
			nativeFreeListener(nativeListener);
		}
		nativeListener = 0;
		nativeobj = 0;
	}


	/**
	 * @~chinese
	 *  * @功能 :  设置屏幕业务回调
	 * @函数名  :   setListener
	 * @参数 :   [listener]
	 * @return  :   boolean
	 *
	 * @~english
	 *  * @func :  set listener
	 * @function_name  :    setListener
	 * @param  :   [listener]
	 * @return  :   boolean
	 */

	public boolean setListener(Listener listener) {
		Tlog.d(TAG, "setListener, listener:"+listener+",listener4native="+listener4native+",listenerHandler="+listenerHandler);
		// Setting null only mutes delivery; the native listener stays registered. The handler then
		// drops incoming messages.
		listener4cb 			= listener;
		if (listener != null) {
			initNativeListener();
			Tlog.d(TAG, "setListener, Create nativelistener:"+nativeListener);
		}
		return true;
	}

	public void initNativeListener() {
		// Creates the native listener at most once per instance. Both the constructor and
		// setListener call here, and repeated calls are no-ops until dispose clears the pointer.
		if (0 != nativeListener) {
			return;
		}
		initHandler();
		nativeListener = nativeCreateListener(listener4native);
		Tlog.d(TAG, "initNativeListener, Create nativelistener:" + nativeListener);
	}

	/**
	 * @~chinese
	 *  * @功能 :  订阅屏幕融合，把屏幕合并
	 * @函数名  :   subscribe
	 * @参数 :   deviceId
	 * @return  :   int
	 *
	 * @~english
	 *  * @func :  subscribe screen
	 * @function_name  :    subscribe
	 * @param  :   deviceId
	 * @return  :   int
	 */
	public int subscribe(String deviceId) {
		Tlog.d(TAG, "MScreen, subscribe DeviceId:"+deviceId);
		return nativesubscribe(deviceId);
	}

	/**
	 * @~chinese
	 *  * @功能 :  取消订阅屏幕融合
	 * @函数名  :   unsubscribe
	 * @参数 : deviceId
	 * @return  :   int
	 *
	 * @~english
	 *  * @func :  unsubscribe screen
	 * @function_name  :    unsubscribe
	 * @param  :   deviceId
	 * @return  :   int
	 */
	public int unsubscribe(String deviceId) {
		Tlog.d(TAG, "MScreen, unsubscribe deviceId:"+deviceId);
		return nativeunsubscribe(deviceId);
	}

	/**
	 * @~chinese
	 *  * @功能 :  获取已经被发布的屏幕
	 * @函数名  :   getPublishedScreens
	 * @参数 :   []
	 * @return  :   java.util.List<rtc.MScreen.ScreenWindow>
	 *
	 * @~english
	 *  * @func :
	 * @function_name  :    getPublishedScreens
	 * @param  :   []
	 * @return  :   java.util.List<rtc.MScreen.ScreenWindow>
	 */
	public List<ScreenWindow> getPublishedScreens() {
		List<ScreenWindow> list = nativegetPublishedScreens();
		// Null from native becomes an empty list, so callers may iterate without a null check.
		return list == null ? new ArrayList<ScreenWindow>() : list;
	}

	/**
	 * @~chinese
	 *  * @功能 :  获取已经被订阅的屏幕
	 * @函数名  :   getSubscribedScreens
	 * @参数 :   []
	 * @return  :   java.util.List<rtc.MScreen.ScreenWindow>
	 *
	 * @~english
	 *  * @func :
	 * @function_name  :    getSubscribedScreens
	 * @param  :   []
	 * @return  :   java.util.List<rtc.MScreen.ScreenWindow>
	 */
	public List<ScreenWindow> getSubscribedScreens() {
		List<ScreenWindow> list = nativegetSubscribedScreens();
		Tlog.v(TAG, "getSubscribeScreens, count:" + (list == null ? 0 : list.size()));
		return list == null ? new ArrayList<ScreenWindow>() : list;
	}


	/**
	 * @~chinese
	 *  * @功能 :
	 * @函数名  :   isScreenSubscribed
	 * @参数 :   [deviceId]
	 * @return  :   boolean
	 *
	 * @~english
	 *  * @func :
	 * @function_name  :    isScreenSubscribed
	 * @param  :   [deviceId]
	 * @return  :   boolean
	 */

	public boolean isScreenSubscribed(String deviceId) {
		return nativeisScreenSubscribed(deviceId);
	}

	/**
	 * @~chinese
	 *  * @功能 :  绑定屏幕融合渲染器
	 * @函数名  :   attachRender
	 * @参数 :   [deviceId, render]
	 * @return  :   int
	 *
	 * @~english
	 *  * @func :
	 * @function_name  :    attachRender
	 * @param  :   [deviceId, render]
	 * @return  :   int
	 */
	public int attachRender(String deviceId, VideoRenderer render) {
		// A null render returns 1008 before any native call.
		if (null == render) {
			Tlog.e(TAG, "attachRender, invalid render");
			return 1008;
		}
		Tlog.d(TAG, "MScreen, attachRender deviceId:"+deviceId+",render:"+render.hashCode());
		// The render is tagged with the device id and redraw is re-enabled before the native
		// attach. The detach overload below reverses each of these steps.
		render.setVideoId(deviceId);
		render.viewRenderer.enableMeasure(true);
		render.viewRenderer.getEglRenderer().invalidDrawFrame(false);
		render.viewRenderer.clearImage();
		return nativeattachRender(deviceId, render.nativeRender());
	}

	/**
	 * @~chinese
	 *  * @功能 :  把渲染和设备分离
	 * @函数名  :   detachRender
	 * @参数 :   [deviceId]
	 * @return  :   int
	 *
	 * @~english
	 *  * @func :  unbind render and device
	 * @function_name  :    detachRender
	 * @param  :   [deviceId]
	 * @return  :   int
	 */
	public int detachRender(String deviceId) {
		Tlog.d(TAG, "MScreen, detachRender deviceId:"+deviceId);
		// Returns 1009 without touching native state or the renderer.
		return 1009;
	}

	/**
	 * @~chinese
	 *  * @功能 :  把屏幕融合视频渲染和设备分离
	 * @函数名  :   detachRender
	 * @参数 :   [render]
	 * @return  :   int
	 *
	 * @~english
	 *  * @func :  unbind render and device
	 * @function_name  :    detachRender
	 * @param  :   [render]
	 * @return  :   int
	 */
	public int detachRender(VideoRenderer render) {
		if (null == render) {
			Tlog.e(TAG, "detachRender, invalid render");
			return 1008;
		}
		Tlog.d(TAG, "MScreen, detachRender render:"+render.hashCode());
		// The render is cleared and frame drawing invalidated before the native detach, which is
		// keyed by the render pointer rather than a device id.
		render.setVideoId(null);
		render.viewRenderer.enableMeasure(false);
		render.viewRenderer.getEglRenderer().invalidDrawFrame(true);
		render.viewRenderer.clearImage();
		return nativedetachRender2(render.nativeRender());
	}


	/**
	 * @return boolean 是否竖屏，如果返回true,竖屏
	 * @功能 :
	 * @函数名: calculateSize
	 * @参数: [resolution]
	 */
	private boolean calculateSize(ScreenResolution resolution) {
		DisplayMetrics displayMetrics = getDisplayMetrics();
		// A square display counts as portrait.
		boolean isPotrait = displayMetrics.widthPixels <= displayMetrics.heightPixels;
		if (resolution == ScreenResolution.SCREEN_FULL) {
			width = displayMetrics.widthPixels;
			height = displayMetrics.heightPixels;
		} else {
			// In portrait the enum's short side becomes the width. In landscape the two are
			// swapped. Example: SCREEN_720P on a landscape display gives width 1280 and height
			// 720.
			width = isPotrait ? resolution.getWidth() : resolution.getHeight();
			height = isPotrait ? resolution.getHeight() : resolution.getWidth();
		}
		return isPotrait;
	}
	/**
	 * @~chinese
	 *  * @功能 :  本地的占位视频应用
	 * @函数名  :   publishedScreens
	 * @参数 :   [resolution 屏幕分辨率, fps 帧率, param 是否发布到服务]
	 * @return  :   int
	 *
	 * @~english
	 *  * @func :  publishScreen publish local screen
	 * @function_name  :    publishScreen
	 * @param  :   [resolution,fps,param]  param : also publish the screen natively
	 * @return  :   int   0 on success
	 */

	public int publishedScreens(ScreenResolution resolution, int fps,boolean param) {
		if (null == resolution) {
			return 1001;
		}
		if (localsource == null) {
			localsource = new MVideo.LocalVideoSource(false);
		}
		this.fps = fps;
		this.resolution = resolution;
		calculateSize(resolution);
		MVideo.CameraCapability cap = new MVideo.CameraCapability(width, height, this.fps);

		// The capturer is sized from calculateSize, so width and height must be computed before
		// this call.
		boolean isInit = localsource.initScreen(width,height,fps);
		if (!isInit) {
			Tlog.w(TAG,"publishScreen, screen capturer and source create failed.");
			return 1001;
		}

		// Any codec option other than exactly "h264", including null, falls back to VP8.
		String codec = AVDEngine.instance().getOption(AVDEngine.Option.eo_video_codec_priority);//获取视频编码方式
		VideoOptions.VideoCodec videocodec = "h264".equals(codec) ? VideoOptions.VideoCodec.codec_h264 : VideoOptions.VideoCodec.codec_vp8;
		// The id is the own user id plus the SCREEN_FULL suffix. This is what lets
		// getScreenId(SCREEN_FULL) find the screen again.
		screenWindowFullScreen = new ScreenWindow(getUserManager().getSelfUserId() + "_androidFullScreenId", "androidFullScreen", 0, "", Device.DeviceStatus.ready, 0, cap,videocodec);
		int ret = 0;
		// When param is false, the source is started locally but nothing is published natively,
		// and 0 is returned.
		if (param) {
			ret = nativePublishedScreen2(screenWindowFullScreen,cap,localsource.nativeSource());
			if(ret != 0)
			{
				Tlog.d(TAG,"publishScreen, out: ret="+ret);
				return ret;
			}
		}
		localsource.startVideoSource();

		Tlog.d(TAG,"publishScreen, out: ret="+ret);
		return ret;
	}

	/**
	 * @功能 :
	 * @函数名: publishScaleScreen
	 * @参数: [zone]
	 * @return: int
	 */
	public int publishScaleScreen(ScaleScreenCapturer.ScaleZone zone){
		DisplayMetrics displayMetrics = getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		// The zone is checked in display pixels, before scaling. A zone may touch the right or
		// bottom edge exactly but may not pass it. Zero width or height is rejected, while a
		// negative size is not caught here.
		if (zone.getWidth() == 0 || zone.getHeight() == 0
					|| zone.getStartX() < 0 || zone.getStartX() > screenWidth
					|| zone.getStartY() < 0 || zone.getStartY() > screenHeight
					|| zone.getStartX() + zone.getWidth() > screenWidth
					|| zone.getStartY() + zone.getHeight() > screenHeight) {
				Tlog.w(TAG, "publishScreen, scaleZone error!");
			return 1001;
		}
		// Scales the zone from real display pixels down to the last published full-screen size.
		// width and height are set only by calculateSize, so publishedScreens must run first.
		// Otherwise both are zero and every scaled value below collapses to 0. Example: a
		// 1080-pixel-wide display published at width 540 gives widthScale 0.5.
		float widthScale = (float)width/(float)screenWidth;//图像缩放比例
		float heightScale = (float)height/(float)screenHeight;
		int startX = (int) (zone.getStartX() * widthScale);
		// Rounds startX down to a multiple of 8. Example: startX 250 at scale 0.5 gives 125, which
		// becomes 120. Because a negative int keeps a negative remainder, the clamp below still
		// runs after this step.
		if (startX % 8!=0){
			startX = startX - startX % 8;
		}
		if (startX < 0){
			startX = 0;
		}
		int startY = (int) (zone.getStartY() * heightScale);
		// startY is aligned to 4 rather than 8, so the horizontal and vertical grids differ.
		// Example: 253 becomes 252.
		if (startY % 4!=0){
			startY = startY - startY % 4;
		}
		if (startY < 0){
			startY = 0;
		}
		// zoneWidth is aligned to 8 like startX, so the scaled region never starts or ends off the
		// 8-pixel grid. Example: 301 becomes 296.
		int zoneWidth = (int) (zone.getWidth() * widthScale);
		if (zoneWidth % 8 != 0){
			zoneWidth = zoneWidth - zoneWidth % 8;
		}
		if (zoneWidth < 0){
			zoneWidth = 0;
		}
		int zoneHeight = (int) (zone.getHeight() * heightScale);
		if(zoneHeight % 4 != 0){
			zoneHeight = zoneHeight - zoneHeight % 4;
		}
		if (zoneHeight < 0 ){
			zoneHeight = 0;
		}
		ScaleScreenCapturer.ScaleZone scaleZone = new ScaleScreenCapturer.ScaleZone(startX,startY,zoneWidth,zoneHeight);
		ScaleScreenCapturer.setScaleZone(scaleZone);//设置缩放区域
		if (localScaleSource == null) {
			localScaleSource = new MVideo.LocalVideoSource(false);
		}
		boolean isInit = localScaleSource.initScaleScreen(scaleZone);
		if (!isInit) {
			Tlog.w(TAG,"publishScreen, screen capturer and source create failed.");
			return 1001;
		}
		// The advertised capability uses the unscaled zone size and a fixed 5 fps. It does not use
		// the aligned capture size handed to the capturer above.
		MVideo.CameraCapability cap = new MVideo.CameraCapability(zone.getWidth(), zone.getHeight(), 5);
		String codec = AVDEngine.instance().getOption(AVDEngine.Option.eo_video_codec_priority);//获取视频编码方式
		VideoOptions.VideoCodec videocodec = "h264".equals(codec) ? VideoOptions.VideoCodec.codec_h264 : VideoOptions.VideoCodec.codec_vp8;
		screenWindowScaleScreen = new ScreenWindow(getUserManager().getSelfUserId()+ "_businessVideoFictitious","businessVideoFictitious",0,"",Device.DeviceStatus.ready,0,cap,videocodec);
		int ret;
		ret = nativePublishedScreen2(screenWindowScaleScreen,cap,localScaleSource.nativeSource());
		// The source is started only when the native publish succeeds. On failure the source stays
		// initialised but idle, and it is reused on the next call.
		if (ret == 0){
			localScaleSource.startVideoSource();
		}
		Tlog.d(TAG,"publishScreen, out: ret="+ret);
		return ret;
	}


	/**
	 * @功能 :
	 * @函数名: getScreenId
	 * @参数: [type]
	 * @return: java.lang.String
	 */
	public String getScreenId(ScreenType type){
		// Only screens whose id belongs to the own user are considered. The first id containing
		// the type suffix wins. Returns null if none matches.
		List<ScreenWindow> list = getPublishedScreens();
		for (ScreenWindow screen : list) {
			if (isSelfDevice(screen.getId())) {
				if (screen.getId().contains(type.getType())) {
					return screen.getId();
				}
			}
		}
		return null;
	}

	/**
	 * 判断当前用户是否发布了该类型的屏幕
	 */
	public boolean isPublishedScreen(ScreenType type) {
		List<ScreenWindow> list = getPublishedScreens();
		for (ScreenWindow screen : list) {
			if (isSelfDevice(screen.getId())) {
				if (screen.getId().contains(type.getType())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @~chinese
	 *  * @功能 :   取消发布屏幕窗口
	 * @函数名  :   unpublishedScreens
	 * @参数 :   []
	 * @return  :   int
	 *
	 * @~english
	 *  * @func :  unpublishScreen
	 * @function_name  :    unpublishScreen
	 * @param  :   []
	 * @return  :   int
	 */
	public int unpublishedScreens() {
		Tlog.d(TAG, " unpublishedScreens");
		int ret = nativeUnPublishedScreen();
		Tlog.v(TAG, "unpublishedScreens, native out");
		// Stops both local sources after the native unpublish, whichever ones were started.
		if (localsource != null ) {
			localsource.stopVideoSource() ;
		}
		if (localScaleSource != null) {
			localScaleSource.stopVideoSource();
		}
		Tlog.v(TAG, "unpublishedScreens, out");
		return ret;
	}
	/**
	 * @功能 :
	 * @函数名: unpublishScreen
	 * @参数: [type]
	 * @return: int
	 */
	public int unpublishScreen(ScreenType type){
		// Stops only the source for the given type, but the native unpublish call below takes no
		// type.
		switch(type){
			case SCREEN_FULL:
				if (localsource != null ) {
					localsource.stopVideoSource();
				}
				break;
			case SCREEN_SCALED:
				if (localScaleSource != null) {
					localScaleSource.stopVideoSource();
				}
				break;
		}
		Tlog.d(TAG, " unpublishedScreens");
		int ret = nativeUnPublishedScreen();
		Tlog.v(TAG, "unpublishedScreens, native out");
		return ret;
	}

	/**
	 * 判断当前用户是否在发布屏幕
	 */
	public boolean hasScreenPublished() {
		List<ScreenWindow> list = getPublishedScreens();
		if (list.size() == 0) {
			return false;
		}

		MVideo mVideo = MVideo.getVideo(getRoom());
		MUserManager mUserManager = getUserManager();
		// With no user manager the own id is the empty string. The loop then matches only screens
		// whose owner id is also empty.
		String domain = mUserManager != null ? mUserManager.getSelfUserId() : "";
		for (ScreenWindow screen : list) {
			if (domain.equals(mVideo.getOwnerId(screen.getId()))) {
				return true;
			}
		}
		return false;
	}



	private DisplayMetrics getDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) AVDEngine.instance().getContext().getSystemService(Context.WINDOW_SERVICE);
		// Real metrics include system bars, so sizes here are the full physical display.
		wm.getDefaultDisplay().getRealMetrics(metrics);
		return metrics;
	}

	/**
	 * @~chinese
	 *  * @功能 :  自定义屏幕数据交互
	 * @函数名  :   updateScreenData
	 * @参数 :   [deviceId, level, description]
	 * @return  :   int
	 *
	 * @~english
	 *  * @func :
	 * @function_name  :    updateScreenData
	 * @param  :   [deviceId, level, description]
	 * @return  :   int
	 */
	public int updateScreenData(String deviceId, int level, String description) {
		Tlog.d(TAG, " updateScreenData: " +
				"deviceId = " + deviceId +
				", level = " + level +
				", description = " + description);
		return nativeupdateScreenData(deviceId , level , description );
	}
	/**
	 * @功能 :   停止屏幕采集
	 * @函数名: pauseCapture
	 * @参数: []
	 * @return: void
	 */
	public void pauseCapture(){
		MVideo mVideo = MVideo.getVideo(getRoom());
		// Acts only when MVideo holds a ScreenCapturerAndroid. Otherwise the call does nothing.
		VideoCapturer videoCapturer = mVideo.getCaptureByType(ScreenCapturerAndroid.class);
		if(videoCapturer != null){
			Log.w(TAG,"pauseCapture()");
			((ScreenCapturerAndroid)videoCapturer).pauseCapture();
		}
	}
	public void resumeCapture(){
		MVideo mVideo = MVideo.getVideo(getRoom());
		VideoCapturer videoCapturer = mVideo.getCaptureByType(ScreenCapturerAndroid.class);
		if(videoCapturer != null){
			Log.w(TAG,"resumeCapture()");
			((ScreenCapturerAndroid)videoCapturer).resumeCapture();
		}
	}
	public void setPublishKeepAliveTime(int interval){nativesetPublishKeepAliveTime(interval);}
	public int setScreenBitrate(String deviceId,int min,int max){
		Tlog.d(TAG,"setScreenBitrate, deviceId="+deviceId+",min:"+min+",max:"+max);
		return nativesetScreenBitrate(deviceId,min,max);
	}
	/**
	 * @~chinese
	 *  * @类名 SDKListener
	 * @功能类型  :   实现native回调,传递给Handler处理.
	 *
	 * @~english
	 * @class  SDKListener
	 * @func  :  realize callback by native,transfer to handler to process.
	 */

	private class SDKListener implements Listener{
		/*
		 * Device status notification
		 * sid : device id
		 */
		@Override
		public void onScreenStatusNotify(Device.DeviceStatus status, String sid) {
			// Each callback is dropped if the handler is not built yet. Callbacks never reach
			// listener4cb directly, only through the main-looper handler.
			if(null == listenerHandler) {
				return;
			}
			// The status travels as its ordinal in arg1 and is rebuilt with values()[arg1] on the
			// main thread. Reordering DeviceStatus constants therefore changes which status the
			// listener receives.
			Message msg = Message.obtain(listenerHandler, msg_onScreenStatusNotify, status.ordinal(), 0, sid);
			listenerHandler.sendMessage(msg);
		}

		/**
		 * @功能 : gui业务自定义数据回调
		 * @函数名: onScreenDataNotify
		 * @参数: [level, description, fromId]
		 */
		@Override
		public void onScreenDataNotify(int level, String description,String fromId) {
			if(null == listenerHandler) {
				return;
			}
			// Data notifications carry three fields, so they go through a Bundle instead of arg1,
			// arg2 and obj.
			Message msg = obtainMessage(msg_onScreenDataNotify, level, description, fromId);
			listenerHandler.sendMessage(msg);
		}

		/**
		 * @功能: 自己或者其他用户发布屏幕
		 * @函数名: onPublishScreenNotify
		 * @参数: [screen]
		 */
		@Override
		public void onPublishScreenNotify(ScreenWindow screen) {
			if(null == listenerHandler) {
				return;
			}
			Message msg = Message.obtain(listenerHandler, msg_onPublishScreenNotify , screen);
			listenerHandler.sendMessage(msg);
		}


		@Override
		public void onPublishScreenResult(int ret, String requestId) {
			if(null == listenerHandler) {
				return;
			}
			// The result code is passed in both arg1 and arg2, and the handler reads arg1.
			Message msg = Message.obtain(listenerHandler, msg_onPublishScreenResult, ret, ret, requestId);
			listenerHandler.sendMessage(msg);
		}

		@Override
		public void onUnpublishScreenNotify(ScreenWindow screen) {
			if(null == listenerHandler) {
				return;
			}
			Message msg = Message.obtain(listenerHandler, msg_onUnpublishScreenNotify , screen);
			listenerHandler.sendMessage(msg);
		}

		@Override
		public void onUnpublishScreenResult(int ret, String requestId){
			if(null == listenerHandler) {
				return;
			}
			Message msg = Message.obtain(listenerHandler, msg_onUnpublishScreenResult, ret, ret, requestId);
			listenerHandler.sendMessage(msg);
		}
		/**
		 * @~chinese
		 *  * @功能 :   订阅结果回调
		 * @函数名  :   onSubscribeResult
		 * @参数 :   [ret, requestId]
		 * @return  :   void
		 *
		 * @~english
		 *  * @func :
		 * @function_name  :    onSubscribeResult
		 * @param  :   [ret, requestId]
		 * @return  :   void
		 */
		@Override
		public void onSubscribeResult(int ret, String requestId) {
			if(null == listenerHandler) {
				return;
			}
			Message msg = Message.obtain(listenerHandler, msg_onSubscribeResult, ret, 0, requestId);
			listenerHandler.sendMessage(msg);
		}

		/**
		 * @~chinese
		 *  * @功能
		 * @函数名  :   onUnsubscribeResult
		 * @参数 :   [ret, requestId]
		 * @return  :   void
		 *
		 * @~english
		 *  * @func :
		 * @function_name  :    onUnsubscribeResult
		 * @param  :   [ret, requestId]
		 * @return  :   void
		 */
		@Override
		public void onUnsubscribeResult(int ret, String requestId) {
			if(null == listenerHandler) {
				return;
			}
			Message msg = Message.obtain(listenerHandler, msg_onUnsubscribeResult, ret, 0, requestId);
			listenerHandler.sendMessage(msg);

		}
	}

	/**
	 * @~chinese
	 *  * @功能 :   初始化handler
	 * @函数名  :   initHandler
	 * @参数 :   []
	 * @return  :   boolean
	 *
	 * @~english
	 *  * @func :  initialize handler
	 * @function_name  :    initHandler
	 * @param  :   []
	 * @return  :   boolean
	 */

	private boolean initHandler() {
		// The SDKListener is created before the early return, so it exists even when the handler
		// already does.
		if (null == listener4native) {
			listener4native = new SDKListener();
		}
		if(null != listenerHandler) {
			return true;
		}
		// Runs synchronously on the engine loop thread, so listenerHandler is already set when
		// nativeCreateListener is called right after.
		AVDEngine.runOnLoopThreadSync(new Runnable() {
			@Override
			public void run() {
				initHandler_main();
			}
		});
		return true;
	}

	/**
	 * @功能 :
	 * @函数名: initHandler_main
	 * @参数: []
	 */
	private boolean initHandler_main() {
		// Bound to the main looper, so every Listener method runs on the main thread whichever
		// thread native code calls from.
		listenerHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg)
			{
				Tlog.v(TAG,"handleMessage, msg:"+msg.toString());
				// Messages that arrive while no listener is set are consumed and lost. They are
				// not queued for a listener set later.
				if(null == listener4cb) {
					super.handleMessage(msg);
					return;
				}
				switch (msg.what) {
					case msg_onScreenStatusNotify: {
						listener4cb.onScreenStatusNotify(Device.DeviceStatus.values()[msg.arg1], (String) msg.obj);
					}
					break;
					case msg_onScreenDataNotify: {
						listener4cb.onScreenDataNotify(msg.getData().getInt("level"), msg.getData().getString("description"),msg.getData().getString("fromId"));
					}
					break;
					case msg_onPublishScreenNotify: {
						listener4cb.onPublishScreenNotify( (ScreenWindow)msg.obj);
					}
					break;
					case msg_onPublishScreenResult: {
						listener4cb.onPublishScreenResult(msg.arg1, (String) msg.obj);
					}
					break;
					// Unpublish notifications for screens owned by the own user are not forwarded.
					// Only screens of other users reach the listener.
					case msg_onUnpublishScreenNotify: {
						ScreenWindow screen = (ScreenWindow) msg.obj;
						if (screen == null) return;
						Room room = getRoom();
						MUserManager musermanager = MUserManager.getUserManager(room);
						MVideo mvideo = MVideo.getVideo(room);
						if(musermanager == null || mvideo == null) return;
						String ownId = mvideo.getOwnerId(screen.getId());
						if(!ownId.equals(musermanager.getSelfUserId())){
							if(null != listener4cb) {
								listener4cb.onUnpublishScreenNotify( (ScreenWindow)msg.obj);
							}
						}
					}
					break;
					case msg_onUnpublishScreenResult: {
						listener4cb.onUnpublishScreenResult(msg.arg1, (String) msg.obj);
					}
					break;
					case msg_onSubscribeResult: {
						listener4cb.onSubscribeResult(msg.arg1, (String) msg.obj);
					}
					break;
					case msg_onUnsubscribeResult: {
						listener4cb.onUnsubscribeResult(msg.arg1, (String) msg.obj);
					}
					break;
					default:
						super.handleMessage(msg);
				}
			}
		};
		return true;
	}

	/**
	 * @~chinese
	 *  * @功能 :  定义handler message
	 * @函数名  :   obtainMessage
	 * @参数 :   [what, level, description, fromId]
	 * @return  :   android.os.Message
	 *
	 * @~english
	 *  * @func :  custom handler message
	 * @function_name  :    obtainMessage
	 * @param  :   [what, level, description, fromId]
	 * @return  :   android.os.Message
	 */

	private Message obtainMessage(int what,int level, String description, String fromId){
		// The message is targeted at listenerHandler, so it must be non-null at this point. The
		// data callback checks this before calling.
		Message msg = Message.obtain(listenerHandler);
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putInt("level", level);
		bundle.putString("description", description);
		bundle.putString("fromId", fromId);
		msg.setData(bundle);
		return msg;
	}


	/**
	 *@~chinese
	 *  * @类名 Listener
	 * @功能类型  :   屏幕业务回调
	 *
	 *@~english
	 * @class  Listener
	 * @func  :   callback of screen module
	 */
	public interface Listener {
		void onScreenStatusNotify(Device.DeviceStatus status, String sid);

		void onScreenDataNotify(int level, String description, String fromId);

		void onPublishScreenNotify(ScreenWindow screen);

		void onPublishScreenResult(int ret, String requestId);

		void onUnpublishScreenNotify(ScreenWindow screen);

		void onUnpublishScreenResult(int ret, String requestId);

		void onSubscribeResult(int ret, String requestId);

		void onUnsubscribeResult(int ret, String requestId);
	}


	/**
	 * @~chinese
	 *  * @类名 ScreenWindow
	 * @功能类型  :   屏幕设备类型。
	 *
	 * @~english
	 * @class  ScreenWindow
	 * @func  :   screen device type
	 */

	public static class ScreenWindow extends VideoDevice {
		protected ScreenWindow(String id, String name, int timestamp,
							   String tag, Device.DeviceStatus status, int direction,
							   int screenIdex) {
			super(id, name, timestamp, tag, status, direction, screenIdex);
		}

		protected ScreenWindow(String id, String name, int timestamp,
							   String statusDescription, Device.DeviceStatus status, int direction,
							   MVideo.CameraCapability cap, VideoOptions.VideoCodec codec) {
			super(id, name, timestamp, statusDescription, status, direction, cap, codec);
		}


		@Override
		public String toString() {
			return "Screen:" + super.toString();
		}
	}

	/**
	 * @~chinese
	 *  * @功能 :  创建屏幕业务listener
	 * @函数名  :   nativeCreateListener
	 * @参数 :   [l]
	 * @return  :   long
	 *
	 * @~english
	 *  * @func :  create screen business listener
	 * @function_name  :    nativeCreateListener
	 * @param  :   [l]
	 * @return  :   long
	 */

	private native long nativeCreateListener(Listener l);

	private native void nativeFreeListener(long nativeListener);

	private native int nativePublishedScreen(ScreenWindow screen, long ptr);

	public native int nativePublishedScreen2(ScreenWindow screen, MVideo.CameraCapability cap, long ptr);



	public native int 					nativeUnPublishedScreen();

	private native List<ScreenWindow> 	nativegetPublishedScreens();

	private native List<ScreenWindow> 	nativegetSubscribedScreens();

	private native boolean 				nativeisScreenSubscribed(String deviceId);

	private native int 					nativesubscribe(String deviceId);

	private native int 					nativeunsubscribe(String deviceId);

	private native int 					nativeattachRender(String deviceId, long ptr);

	private native int 					nativedetachRender1(String deviceId);

	private native int 					nativedetachRender2(long ptr);

	private native int 					nativeupdateScreenData(String deviceId , int level, String description);
	private native int 					nativesetPublishKeepAliveTime(int time);
	private native int					nativesetScreenBitrate(String deviceId,int min,int max);

}
