/*
 * Wraps a room's native video module for Android, covering local camera and USB camera publishing,
 * local preview, remote subscription, render binding, and delivery of native events to an app
 * listener. Publish and preview calls resolve a Camera, find or create a LocalVideoSource, and
 * initialize its capturer and VideoSource. They then call the native layer and, on success, post
 * capture start to a background HandlerThread. Native callbacks arrive through SDKListener, which
 * turns them into Messages that a main-looper Handler passes to the app's Listener. The capturer
 * and source lists, the USB source, the room and the background handler are static, so every
 * MVideo instance and LocalVideoSource shares them.
 */
package rtc;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rtc.webrtc.Camera1Capturer;
import rtc.webrtc.Camera1Enumerator;
import rtc.webrtc.Camera2Capturer;
import rtc.webrtc.Camera2Enumerator;
import rtc.webrtc.CameraCapturer;
import rtc.webrtc.CameraEnumerator;
import rtc.webrtc.CameraVideoCapturer;
import rtc.webrtc.DeviceOrientationMonitor;
import rtc.webrtc.EglBase;
import rtc.webrtc.Logging;
import rtc.webrtc.NativeCapturerObserver;
import rtc.webrtc.ScaleScreenCapturer;
import rtc.webrtc.ScreenCapturerAndroid;
import rtc.webrtc.SurfaceTextureHelper;
import rtc.webrtc.UsbCameraCapturerAndroid;
import rtc.webrtc.VideoCapturer;
import rtc.webrtc.VideoSource;

public class MVideo extends Module{
    /**
     * The Module superclass receives the native handle from room.nativegetMVideo() and keeps it as
     * nativeobj. The native listener is created before the "MVideo" HandlerThread starts. Its
     * looper backs the static handler that startVideoSource and stopVideoSource post to. Because
     * handler and thread are static, constructing a second MVideo replaces the ones the first
     * installed.
     */
    protected MVideo(Room room){
        super(room, Type.video, room.nativegetMVideo());

        Tlog.d(TAG, "MVideo, nativeVideo:" + nativeobj);
        initNativeListener();
        thread = new HandlerThread("MVideo");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Writing the room into a static field is a side effect that usbCameraRelease depends on. It
     * has no instance of its own and finds the module again through this static room.
     */
    public static MVideo getVideo(Room room){
        MVideo.room = room;
        return (MVideo)room.getModule(Type.video);
    }

    @Override
    protected void dispose(){
        if(0 != nativeListener){
            nativeFreeListener(nativeListener);
        }

        for(LocalVideoSource source : cameraSourceList){
            source.dispose();
        }

        for(LocalVideoSource source : videoSourceList){
            source.dispose();
        }

        // Only the follow-device-rotation mode uses the DeviceOrientationMonitor singleton, so
        // only that mode disposes it. The mode checked is the value last passed to
        // setCameraRotationType, or screen rotation by default.
        if(this.cameraRotationType == CameraCapturer.CameraRotationType.FOLLOW_DEVICE_ROTATION){
            DeviceOrientationMonitor.Instance().dispose();
        }

        room             = null;
        nativeListener   = 0;
        nativeobj        = 0;
        capturerList.clear();
        cameraSourceList.clear();
        videoSourceList.clear();
        usbCameraSource = null;

        handler.getLooper().quit();
    }

    /**
     * The stored listener is read by the main-thread handler each time a message is handled, so a
     * replacement also receives messages that are already queued. A non-null listener ensures the
     * native listener exists. Passing null keeps the native listener alive, and the handler then
     * drops every message. The method always returns true.
     */
    public boolean setListener(Listener listener) {
        Tlog.d(TAG, "setListener, listener:" + listener
                + ",listener4native=" + this.listener4native + ",listenerHandler=" + this.listenerHandler);

        listener4cb = listener;
        if (listener4cb != null) {
            initNativeListener();
        }
        Tlog.v(TAG, "setListener, out:");
        return true;
    }

    /**
     * The handler is passed to enumerator.createCapturer inside createCameraCapturer. Only
     * capturers created after this call receive it.
     */
    public static void setCameraEventListener(CameraVideoCapturer.CameraEventsHandler listener){
        cameraEventListener = listener;
    }

    /**
     * A non-zero nativeListener makes this a no-op, so both the constructor and setListener can
     * call it. initHandler must run first so that listener4native already holds an SDKListener
     * when it is handed to nativeCreateListener together with a fresh InnerListener.
     */
    private void initNativeListener() {
        if (0 != nativeListener) {
            return;
        }

        initHandler();
        innerListener  = new InnerListener();
        nativeListener = nativeCreateListener(this.listener4native, innerListener);
        Tlog.d(TAG, "initNativeListener, Create nativelistener:" + nativeListener);
    }

    public static void setAutoRotation(boolean autoRotation){
        Tlog.i(TAG, "setAutoRotation:" + autoRotation);
    }

    /**
     * 设置本地预览的要渲染的视图
     *
     * @param cameraType, 本地摄像头类型
     * @param renderer     视图句柄。{@link VideoRenderer}
     * @return 错误码，0:成功
     */
    public int previewLocalCamera(CameraType cameraType, VideoRenderer renderer) {
        // The flow is: validate the arguments and engine state, track the renderer, reset its
        // view, and pick a camera. Then the first camera source is reused or created, its capturer
        // and source are initialized, native preview is requested, and capture start is posted
        // only if the native call returns 0. The return codes are 1008 for a null argument, 1002
        // when the engine has no context or is not working, 1001 when capturer or source creation
        // fails, and otherwise the native result.
        Tlog.i(TAG, "previewLocalCamera,type:" + cameraType);
        if(cameraType == null || renderer == null){
            Tlog.w(TAG, "previewLocalCamera, params is null.");
            return 1008;
        }

        if(cameraType == null){
            Tlog.w(TAG, "publishLocalCamera, type is null.");
            return 1008;
        }

        if (null == AVDEngine.instance().getContext() || !AVDEngine.instance().isWorking()) {
            return 1002;
        }

        // The contains check keeps a renderer from being listed twice, so unpreviewLocalCamera and
        // switchToLocalCamera visit it only once.
        if(!localCameraRender.contains(renderer)){
            localCameraRender.addRender(renderer);
        }

        renderer.viewRenderer.enableMeasure(true);
        renderer.viewRenderer.getEglRenderer().invalidDrawFrame(false);
        renderer.viewRenderer.clearImage();
        // Mirroring follows the requested type: a front request renders mirrored and every other
        // type does not.
        renderer.setMirror(cameraType == CameraType.front);

        Camera camera = getCamera(cameraType);
        // getCamera(type) returns a Camera whose valid() is false when no local camera of that
        // type exists. In that case the back camera is used instead.
        if(!camera.valid()){
            camera = getCamera(CameraType.back);
        }

        LocalVideoSource source;
        // The default camera source is always element 0 of cameraSourceList. A new
        // LocalVideoSource(true) appends itself in its constructor, so an empty list holds exactly
        // this source afterwards.
        if(cameraSourceList.size() == 0){
            source = new LocalVideoSource(true);
        }else{
            source = cameraSourceList.get(0);
        }

        // init returns true at once when the source already has a capturer and only records the
        // new camera. Repeated preview or publish calls therefore reuse the running capturer
        // rather than opening another one.
        if(!source.init(camera)){
            Tlog.w(TAG, "previewLocalCamera, video capturer and source create failed.");
            return 1001;
        }

        // source.nativeSource() is the native handle created in createVideoSource. If the native
        // call fails, the capturer stays initialized but is never started, and the renderer keeps
        // no video id.
        int ret = nativepreviewLocalCamera4(source.currCamera(), source.nativeSource(), renderer.nativeRender());
        if(ret == 0){
            renderer.setVideoId(camera.getId());
            source.startVideoSource();
        }

        Tlog.i(TAG, "previewLocalCamera, out: ret=" + ret);
        return ret;
    }

    /**
     * 停止本地摄像头预览
     *
     * @return -1:失败 0:成功
     */
    public int unpreviewLocalCamera() {
        // Every tracked renderer is reset, but it stays in localCameraRender so a later preview or
        // attach can reuse it. Only the default camera source, element 0, is released. dispose
        // stops capture synchronously through uninit, so the posted stop runs later, finds the
        // capturer null and does nothing.
        Tlog.d(TAG, "unpreviewLocalCamera,");

        for(VideoRenderer renderer : localCameraRender.getRenderList()){
            renderer.viewRenderer.enableMeasure(false);
            renderer.viewRenderer.getEglRenderer().invalidDrawFrame(true);
            renderer.viewRenderer.clearImage();
            renderer.setVideoId(null);
        }

        if(cameraSourceList.size() > 0){
            cameraSourceList.get(0).stopVideoSource();
            cameraSourceList.get(0).dispose();
            cameraSourceList.remove(0);
        }

        return nativeunpreviewLocalCamera1();
    }

    /**
     * 发布本地的摄像头流, 上层应用调用发布本地摄像头的API
     *
     * @param cameraType, 本地摄像头类型
     * @return 错误码，0:成功
     */
    public int publishLocalCamera(CameraType cameraType) {
        // This follows the same steps as previewLocalCamera without a renderer, and it returns the
        // same error codes: 1008, 1002, 1001 or the native result. The default source is picked
        // before the camera, and a requested type with no valid camera falls back to back.
        Tlog.i(TAG, "publishLocalCamera,type:" + cameraType);
        if(cameraType == null){
            Tlog.w(TAG, "publishLocalCamera, type is null.");
            return 1008;
        }

        if (null == AVDEngine.instance().getContext() || !AVDEngine.instance().isWorking()) {
            return 1002;
        }

        LocalVideoSource source;
        if(cameraSourceList.size() == 0){
            source = new LocalVideoSource(true);
        }else{
            source = cameraSourceList.get(0);
        }

        Camera camera = getCamera(cameraType);
        if(!camera.valid()){
            camera = getCamera(CameraType.back);
        }

        if(!source.init(camera)){
            Tlog.w(TAG, "publishLocalCamera, video capturer and source create failed.");
            return 1001;
        }

        int ret = nativepublishLocalCamera4(source.currCamera(), source.nativeSource());
        if(ret == 0){
            source.startVideoSource();
        }

        Tlog.i(TAG, "publishLocalCamera, out: ret=" + ret);
        return ret;
    }
    /**
     * The published Camera is looked up by id among the existing camera sources. An unknown id
     * gets a new LocalVideoSource appended to cameraSourceList, so several cameras can be
     * published at once, each with its own source. The return codes match the type-based overload,
     * plus 1008 for a null camera or empty id.
     */
    public int publishLocalCamera(Camera camera) {
        Tlog.i(TAG, "publishLocalCamera, camera:" + camera);
        if(camera == null || TextUtils.isEmpty(camera.getId())){
            Tlog.w(TAG, "publishLocalCamera, camera is null or id is empty.");
            return 1008;
        }

        if (null == AVDEngine.instance().getContext() || !AVDEngine.instance().isWorking()) {
            return 1002;
        }

        LocalVideoSource source = getVideoSource(camera);
        if(source == null){
            Tlog.i(TAG, "new LocalVideoSource: " + camera);
            source = new LocalVideoSource(true);
        }

        if(!source.init(camera)){
            Tlog.w(TAG, "publishLocalCamera, video capturer and source create failed.");
            return 1001;
        }

        int ret = nativepublishLocalCamera4(source.currCamera(), source.nativeSource());
        if(ret == 0){
            source.startVideoSource();
        }

        Tlog.i(TAG, "publishLocalCamera, out: ret=" + ret);
        return ret;
    }
    /**
     * No LocalVideoSource is created for a fake device. The caller's capturer hands its native
     * object straight to the native layer, and the engine-state check is not performed.
     */
    public int publishLocalCamera(Camera fakeDevice, FakeVideoCapturer capturer) {
        Tlog.i(TAG, "publishLocalCamera,fakeDevice:" + fakeDevice + ",capturer=" + capturer);
        if(fakeDevice == null || capturer == null){
            Tlog.w(TAG, "publishLocalCamera, fakeDevice or capturer is null.");
            return 1008;
        }

        int ret = nativepublishLocalCamera3(fakeDevice, capturer.getNativeobj());

        Tlog.i(TAG, "publishLocalCamera, out:");
        return ret;
    }
    /**
     * The camera id is the own user id followed by "_UsbCamera". The source is kept in
     * usbCameraSource and registered in videoSourceList, because the constructor argument is
     * false. A successful native publish clears isUsbCameraCaptureNeedStart, which lets the next
     * USB detach, disconnect or cancel event run usbCameraRelease once. The method returns -1 if
     * the Camera is not valid and 1001 if setup fails.
     */
    public int publishUsbCamera() {
        Tlog.d(TAG, "publishUsbCamera,type:");

        Camera camera = new Camera(getUserManager().getSelfUserId() + "_UsbCamera", "UsbCamera");
        if(!camera.valid()){
            return -1;
        }

        if(usbCameraSource == null){
            usbCameraSource = new LocalVideoSource(false);
        }

        if(!usbCameraSource.initUsbCamera(camera)){
            Tlog.w(TAG, "publishUsbCamera, video capturer and source create failed.");
            return 1001;
        }

        int ret = nativepublishLocalCamera4(usbCameraSource.currCamera(), usbCameraSource.nativeSource());
        if(ret == 0){
            isUsbCameraCaptureNeedStart = false;
            usbCameraSource.startVideoSource();
        }

        Tlog.d(TAG, "publishUsbCamera, out: ret=" + 0);
        return ret;
    }
    /**
     * 根据摄像头获取指定本地 LocalVideoSource。
     * @param camera 指定 LocalVideoSource 的内部参数 {@link LocalVideoSource#camera}。
     * @return LocalVideoSource
     */
    private LocalVideoSource getVideoSource(Camera camera){
        if(camera == null){
            return null;
        }

        for(LocalVideoSource source : cameraSourceList){
            if(source.camera == null){
                continue;
            }

            if(source.camera.getId().equals(camera.getId())){
                return source;
            }
        }

        return null;
    }

    /**
     * 设置本地摄像头预览数据回调
     * @param callback 预览数据回调。{@link NativeCapturerObserver.PreviewCallback}
     */
    public void setPreviewCallback(NativeCapturerObserver.PreviewCallback callback){
        // Only the default camera source, element 0, receives the callback. The call does nothing
        // when no camera source exists.
        if(cameraSourceList.size() > 0){
            cameraSourceList.get(0).getSource().setPreviewCallback(callback);
        }
    }

    /**
     * 是否有本地摄像头数据发布。
     * @return boolean
     * @see MVideo#publishLocalCamera(CameraType)
     */
    public boolean ispublishedLocalCamera(){
        // The native published list is scanned for a camera that isSelfDevice accepts and whose
        // type is not unknow. An empty or null list gives false.
        List<Camera> cameraList = getPublishedCameras();
        if(cameraList == null || cameraList.size() <= 0){
            return false;
        }
        for(Camera camera : cameraList){
            if(isSelfDevice(camera.getId()) && camera.getCameraType() != CameraType.unknow){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断外置摄像头是否发布。
     */
    public boolean isPublishedUsbCamera(){

        // The native layer is asked about the USB source's camera id. The answer is false when no
        // USB source exists.
        if(usbCameraSource != null){
            return isCameraPublished(usbCameraSource.camera.getId());
        }

        return false;
    }

    /**
     * The method returns 1015 unless a local camera is published and the eo_camera_mode_frontback
     * option parses as the string "true". The target is back when the current type is front, and
     * front for back or unknow.
     */
    public int switchToLocalCamera(){

        if(!ispublishedLocalCamera()){
            return 1015;
        }

        String cameraModeFrontback = AVDEngine.instance().getOption(AVDEngine.Option.eo_camera_mode_frontback);
        Logging.d(TAG, "createCameraCapturer -> eo_camera_mode_frontback: " + cameraModeFrontback);
        if(!Boolean.parseBoolean(cameraModeFrontback)){
            return 1015;
        }

        CameraType currentCameraType = getCurrentCameraType();
        int ret = switchToLocalCamera(CameraType.front == currentCameraType?CameraType.back:CameraType.front);

        return ret;
    }

    private String getRealLocalVideoId(){

        // The native current type is mapped to a device id by its ordinal: unknow is 0, front is 1
        // and back is 2.
        CameraType currentCameraType = nativegetCurrentCameraType();
        String deviceId = nativegetLocalCameraIdByType(currentCameraType.ordinal());

        return deviceId;
    }

    /**
     * 切换本地摄像头
     *
     * @param toType 切换到 toType 摄像头
     * @return 错误码，0:成功
     */
    public int switchToLocalCamera(CameraType toType) {
        // The method returns 1015 when no camera source exists and 1008 for a null type. Otherwise
        // the native switch result is returned, but the Java capturer switch runs whatever that
        // result is. Renderers showing one of this device's cameras with a known type then take
        // mirroring from toType and the id that the native layer now reports as current.
        Tlog.d(TAG, "switchLocalCamera, toType:" + toType);
        int ret = 1015;

        if(cameraSourceList.size() == 0){
            Tlog.w(TAG, "switchToLocalCamera, camera is not opened yet.");
            return ret;
        }

        if(toType == null){
            Tlog.w(TAG, "switchToLocalCamera, toType is null.");
            return 1008;
        }

        ret = nativeswitchToLocalCamera1(toType.ordinal());
        cameraSourceList.get(0).switchCamera();

        for(VideoRenderer renderer : localCameraRender.getRenderList()){
            // Renderers with no id, or showing a remote stream, keep their mirror and id
            // untouched.
            if(TextUtils.isEmpty(renderer.getVideoId()) || !isSelfDevice(renderer.getVideoId())){
                continue;
            }

            Camera deviceType = getCamera(renderer.getVideoId());
            if(deviceType.getCameraType() == CameraType.unknow) {
                continue;
            }

            renderer.setMirror(toType == CameraType.front);

            renderer.setVideoId(getCurrentCameraId());
        }

        Tlog.v(TAG, "switchToLocalCamera, out");
        return ret;
    }

    /**
     * 获取当前本地摄像头类型
     *
     * @return 前置摄像头或后置摄像头。{@link CameraType#front} 或 {@link CameraType#back}
     */
    public CameraType getCurrentCameraType() {
        return nativegetCurrentCameraType();
    }

    /**
     * 获取当前本地摄像头Id
     *
     * @return id
     */
    public String getCurrentCameraId() {
        return nativegetCurrentCameraId();
    }

    /**
     * 取消发布本地默认摄像头视频。
     *
     * @return int
     * @see #publishLocalCamera(CameraType) 需要先调用此发布函数，然后才能取消。
     */
    public int unpublishLocalCamera() {
        Tlog.i(TAG, " unpublishLocalCamera");

        // The native unpublish happens first. Every camera source is then stopped and disposed,
        // and the list is cleared, so the next publish creates a fresh default source.
        int ret = nativeunpublishLocalCamera1();
        Tlog.v(TAG, "unpublishLocalCamera, native out");

        for(LocalVideoSource source : cameraSourceList){
            Tlog.v(TAG, "unpublishLocalCamera, stopVideoSource: " + source.hashCode());
            source.stopVideoSource();
            source.dispose();
        }
        cameraSourceList.clear();

        Tlog.i(TAG, "unpublishLocalCamera, out");
        return ret;
    }

    /**
     * 取消发布外置USB摄像头视频。
     *
     * @return int
     * @see #publishUsbCamera() 需要先调用此发布函数，然后才能取消发布
     */
    public int unpublishUsbCamera(){
        // The method returns -1 when no USB source exists. The lock on LocalVideoSource.class is
        // the same one usbCameraRelease takes, so a USB event cannot release the source while it
        // is being torn down here.
        if(usbCameraSource == null){
            return -1;
        }

        int ret = nativeunpublishLocalCamera2(usbCameraSource.currCamera().getId());

        Tlog.d(TAG, " unpublishUsbCamera: ret=" + ret);
        synchronized (LocalVideoSource.class) {
            usbCameraSource.stopVideoSource();
            usbCameraSource.dispose();
            videoSourceList.remove(usbCameraSource);
            usbCameraSource = null;
        }
        return ret;
    }

    /**
     * 这个函数是自定义视频源的渲染接口，
     * 通过这个函数，可以自行控制摄像头的开启及渲染
     * @param deviceId 自定义设备Id。
     * @param render 渲染视图
     * @return 错误码。
     */
    public int previewLocalCamera(String deviceId, VideoRenderer render) {

        if(render == null){
            Tlog.w(TAG, "previewLocalCamera, render is null.");
            return 1008;
        }

        int ret = nativepreviewLocalCamera2(deviceId, render == null ? 0 : render.nativeRender());
        if(ret == 0 && render != null){
            render.setVideoId(deviceId);
        }

        return ret;
    }

    /**
     * 取消发布指定的本地摄像头
     * @param deviceId 设备Id
     * @return int
     */
    public int unpublishLocalCamera(String deviceId) {
        // With no camera sources, only the native unpublish runs, even for an empty id. Otherwise
        // an empty id returns 1008. Every source whose camera id matches is stopped, disposed and
        // removed. Matching renderers lose their mirror and are dropped from the tracked list, but
        // their views are not cleared. The native unpublish runs last and its result is returned.
        Tlog.i(TAG, "unpublishLocalCamera, deviceId=" + deviceId);

        if(cameraSourceList.size() == 0){
            Tlog.w(TAG, "unpublishLocalCamera, video source list is empty.");
            return nativeunpublishLocalCamera2(deviceId);
        }

        if(TextUtils.isEmpty(deviceId)){
            Tlog.w(TAG, "unpublishLocalCamera, deviceId is empty.");
            return 1008;
        }

        Iterator<LocalVideoSource> iterator = cameraSourceList.iterator();
        while (iterator.hasNext()){
            LocalVideoSource source = iterator.next();
            if(source.camera == null){
                continue;
            }

            if(deviceId.equals(source.camera.getId())){
                Tlog.v(TAG, "unpublishLocalCamera, stopVideoSource: " + source.hashCode());
                source.stopVideoSource();
                source.dispose();
                iterator.remove();
            }
        }

        Iterator<VideoRenderer> renderIterator = localCameraRender.getRenderList().iterator();
        while (renderIterator.hasNext()){
            VideoRenderer renderer = renderIterator.next();
            if(!TextUtils.isEmpty(renderer.getVideoId()) && renderer.getVideoId().equals(deviceId)){
                renderer.setMirror(false);
                renderIterator.remove();
            }
        }

        int ret = nativeunpublishLocalCamera2(deviceId);

        Tlog.i(TAG, "unpublishLocalCamera, out");
        return ret;
    }

    /**
     * Each source is unpublished natively by its camera id and then stopped and disposed, and the
     * list is cleared at the end. The individual native results are not collected.
     */
    public void unpublishMultipleLocalCameras() {

        Tlog.v(TAG, "unpublishMultipleLocalCameras");
        if(cameraSourceList.size() == 0){
            Tlog.w(TAG, "unpublishMultipleLocalCameras, no local cameras has published!");
            return;
        }

        for(LocalVideoSource source : cameraSourceList){
            nativeunpublishLocalCamera2(source.camera.getId());
            source.stopVideoSource();
            source.dispose();
        }
        cameraSourceList.clear();

        Tlog.v(TAG, "unpublishMultipleLocalCameras, out");
    }

    /**
     * 这个函数是通过设备名switch自定义视频源接口
     * @param oldDeviceId 自定义设备名
     * @param newDeviceId 自定义设备名
     * @return int
     * @see #previewLocalCamera(String, VideoRenderer)
     */
    public int switchLocalCamera(String oldDeviceId, String newDeviceId) {
        // Both ids go straight to the native layer, and no Java source or renderer state is
        // updated.
        return nativeswitchLocalCamera2(oldDeviceId, newDeviceId);
    }

    /**
     * 自定义摄像头数据更新接口
     * @param deviceId 摄像头标识
     * @param level 数据等级
     * @param description 数据信息
     * @return 错误码。
     */
    public int updateCameraData(String deviceId, int level, String description) {
        // The level and description travel to the native layer. Data of the same shape comes back
        // through Listener.onCameraDataNotify, together with a source id.
        Tlog.d(TAG, " updateCameraData: deviceId = " + deviceId + ", level = " + level + ", description = " + description);
        return nativeupdateCameraData(deviceId, level, description);
    }

    /**
     * 本地摄像头属性配置接口
     * @param deviceId 本地摄像头 Id, 通过接口 {@link #getLocalCameras()} 获取
     * @return int
     */
    public int muteLocalCamera(String deviceId) {
        int ret = nativemuteLocalCamera(deviceId);
        Tlog.v(TAG, "muteLocalCamera, deviceId=" + deviceId + ",ret=" + ret);
        return ret;
    }

    /**
     * 本地摄像头属性配置接口
     * @param deviceId 本地摄像头Id, 通过接口 {@link #getLocalCameras()} 获取
     * @return int
     */
    public int unmuteLocalCamera(String deviceId) {
        int ret = nativeunmuteLocalCamera(deviceId);
        Tlog.v(TAG, "unmuteLocalCamera, deviceId=" + deviceId + ",ret=" + ret);
        return ret;
    }

    /**
     * 预览远端摄像头
     * @param cameraId 从 {@link Camera#getId()} 获取
     * @return 错误码
     */
    public int subscribe(String cameraId) {
        // Subscription is handled entirely by the native layer. Its result arrives asynchronously
        // through Listener.onSubscribeResult, in addition to the immediate return code.
        Tlog.d(TAG, "subscribe, deviceId:" + cameraId);
        int ret = nativesubscribe(cameraId);
        Tlog.v(TAG, "subscribe, out");

        return ret;
    }
    public int subscribeWithStreamType(String cameraId, VideoOptions.StreamType type) {
        Tlog.d(TAG, "subscribeWithStreamType, deviceId:" + cameraId + ",stream=" + type);
        // StreamType is sent as its ordinal, so reordering that enum changes what the native side
        // receives.
        int ret = nativesubscribeWithStreamType(cameraId, type.ordinal());
        Tlog.v(TAG, "subscribe, out");
        return ret;
    }
    public int subscribeWithVideoQuality(String cameraId, VideoOptions.VideoQuality quality) {
        Tlog.d(TAG, "subscribeWithVideoQuality, deviceId:" + cameraId + ",quality=" + quality);
        // Quality is converted through VideoOptions.VideoQuality2native rather than by ordinal.
        int ret = nativesubscribeWithVideoQuality(cameraId, VideoOptions.VideoQuality2native(quality));
        Tlog.v(TAG, "subscribe, out");
        return ret;
    }
    public int changeSubscribedVideoQuality(String cameraId, VideoOptions.VideoQuality quality) {
        Tlog.d(TAG, "changeSubscribedVideoQuality, deviceId:" + cameraId + ",quality=" + quality);
        return nativechangeSubscribedVideoQuality(cameraId, VideoOptions.VideoQuality2native(quality));
    }

    /**
     * 取消预览远端摄像头
     * @param cameraId 远端设备Id
     * @return 错误码
     */
    public int unsubscribe(String cameraId) {
        Tlog.d(TAG, "unsubscribe, deviceId:" + cameraId);
        int ret = nativeunsubscribe(cameraId);
        Tlog.v(TAG, "unsubscribe, out");
        return ret;
    }

    /**
     * 获取已经发布的摄像头信息
     * @return List
     */
    public List<Camera> getPublishedCameras() {
        // This method never returns null: a null native result becomes an empty list.
        List<Camera> cameras = nativegetPublishedCameras();
        Tlog.v(TAG, "getPublishedCameras, count:" + (cameras == null ? 0 : cameras.size()));
        return cameras == null ? new ArrayList<Camera>() : cameras;
    }

    /**
     * 指定摄像头是否已经发布。
     * @param cameraId 从 {@link Camera#getId()} 获取。
     * @return boolean
     */
    public boolean isCameraPublished(String cameraId) {
        return nativeisCameraPublished(cameraId);
    }

    /**
     * 指定类型摄像头是否已经发布。
     *
     * @param cameraType 具体摄像头类型。
     * @return boolean
     */
    public boolean isCameraPublished(CameraType cameraType){
        if(cameraType == null){
            Tlog.w(TAG, "isCameraPublished, type is null.");
            return false;
        }
        // A null type returns false. Otherwise the type is first turned into a local device id
        // through its ordinal.
        return nativeisCameraPublished(nativegetLocalCameraIdByType(cameraType.ordinal()));
    }

    /**
     * 获取已经订阅的摄像头。
     * @return List
     * @see #subscribe(String)
     */
    public List<Camera> getSubscribedCameras() {
        // As with getPublishedCameras, a null native result is replaced by an empty list.
        List<Camera> cameras = nativegetSubscribedCameras();
        Tlog.v(TAG, "getSubscribedCameras, count:" + (cameras == null ? 0 : cameras.size()));

        return cameras == null ? new ArrayList<Camera>() : cameras;
    }

    /**
     * 指定的远端摄像头是否已经订阅。
     * @param cameraId 摄像头 Id。
     * @return boolean
     */
    public boolean isCameraSubscribed(String cameraId) {
        return nativeisCameraSubscribed(cameraId);
    }

    /**
     * 获取所有本地摄像头信息。
     * @return List
     */
    public List<Camera> getLocalCameras() {
        return nativegetLocalCameras();
    }

    /**
     * 获取指定类型的本地摄像头，如: front.
     * @param cameraType 函数会尝试在已有摄像头中进行检索。
     * @return {@link Camera}, 如果不存在，则返回Camera.camera.valid() == false.
     */
    public Camera getCamera(CameraType cameraType){
        // A null type returns null. An existing type without a device returns a Camera whose
        // valid() is false, and callers such as previewLocalCamera test for that.
        if(cameraType == null){
            Tlog.w(TAG, "getCamera, type is null.");
            return null;
        }

        return nativegetCamera(nativegetLocalCameraIdByType(cameraType.ordinal()));
    }

    /**
     * 获取指定摄像头。
     * @param cameraId 摄像头 Id。
     * @return 摄像头信息
     */
    public Camera getCamera(String cameraId){
        return nativegetCamera(cameraId);
    }

    /**
     * 返回某个摄像头所支持的所有格式。
     * @param cameraId 摄像头Id, 从 {@link Camera#getId()} 获取。
     * @return List
     */
    public List<CameraCapability> getCameraCapability(String cameraId) {
        return nativegetCameraCapabilities(cameraId);
    }

    /**
     * A null type returns null. Otherwise the type's ordinal is resolved to a local device id
     * before capabilities are queried.
     */
    public List<CameraCapability> getCameraCapabilities(CameraType type) {
        if(type == null){
            Tlog.w(TAG, "getCameraCapabilities, type is null.");
            return null;
        }
        Tlog.d(TAG, "getCameraCapabilities, type:"+type);

        return nativegetCameraCapabilities(nativegetLocalCameraIdByType(type.ordinal()));
    }

    /**
     * 配置摄像头的采集数据类型
     * @param cameraId 摄像头Id, 从 {@link Camera#getId()} 获取。
     * @param cameraCapability 相机可设置参数。{@link CameraCapability}
     * @return 错误码。
     */
    public int setCaptureCapability(String cameraId, CameraCapability cameraCapability) {
        return nativesetCaptureCapability(cameraId, cameraCapability);
    }
    /**
     * A null type returns 1008. Otherwise the type's ordinal is resolved to a local device id, and
     * the capability is passed on unchanged.
     */
    public int setCaptureCapability(CameraType type, CameraCapability cameraCapability) {
        if(type == null){
            Tlog.w(TAG, "setCaptureCapability, type is null.");
            return 1008;
        }

        Tlog.d(TAG, "setCaptureCapability, type:"+type + ",cap:" + cameraCapability);
        return nativesetCaptureCapability(nativegetLocalCameraIdByType(type.ordinal()), cameraCapability);
    }

    /**
     * 远端控制本地摄像头发布。
     *
     * @param camera 远端希望本地检索的 摄像头信息
     * @return int
     */
    public int remotecmdPublishCamera(Camera camera) {
        // A null camera returns 1008. Otherwise the native layer searches for the described local
        // camera and publishes it.
        if(camera == null){
            Tlog.w(TAG, "remotecmdPublishCamera, camera is null.");
            return 1008;
        }

        Tlog.d(TAG, "publishRemoteCamera, deviceId:" + camera.getId());
        return nativeremotecmdPublishCamera(camera);
    }

    /**
     * 远端控制本地摄像头取消发布。
     *
     * @param cameraId 远端希望本地检索的 摄像头信息
     * @return int
     */
    public int remotecmdUnpublishCamera(String cameraId) {
        Tlog.d(TAG, "unpublishRemoteCamera, deviceId:" + cameraId);
        return nativeremotecmdUnpublishCamera(cameraId);
    }

    /**
     * 获取指定类型摄像头采集源
     * @param captureClass 指定类型。
     * @return VideoCapturer
     */
    public VideoCapturer getCaptureByType(Class<?> captureClass){

        // Only ScreenCapturerAndroid and UsbCameraCapturerAndroid are recognized. Any other class
        // returns null. The shared capturerList is scanned in insertion order, and the first
        // instance of the requested class is returned.
        for(VideoCapturer capturer : capturerList){
            if(captureClass == ScreenCapturerAndroid.class){
                if(capturer instanceof ScreenCapturerAndroid){
                    return capturer;
                }
            } else if (captureClass == UsbCameraCapturerAndroid.class){
                if(capturer instanceof UsbCameraCapturerAndroid){
                    return capturer;
                }
            }
        }

        return null;
    }

    /**
     * 针对单个视频源的采集配置，不影响全局配置。
     * @param cameraId 摄像头Id,  从 {@link Camera#getId()} 获取
     * @param captureWidth 采集像素宽
     * @param captureHeight 采集像素高
     * @param captureFps 采集帧率
     */
    public void changeCaptureFormat(String cameraId, int captureWidth, int captureHeight, int captureFps) {
        // Invalid requests are ignored silently. That covers an empty id, a width or height of 0
        // or less, or a frame rate outside 1 to 30; for example, 1280x720 at 60 fps changes
        // nothing. Only the first source whose camera id matches is changed.
        if(TextUtils.isEmpty(cameraId)
                || captureWidth <=0
                || captureHeight <=0
                || captureFps <=0 || captureFps> 30){
            return;
        }

        for(LocalVideoSource source : cameraSourceList){
            if(source.camera == null){
                continue;
            }

            if(source.camera.getId().equals(cameraId)){
                source.changeCaptureFormat(captureWidth, captureHeight, captureFps);
                break;
            }
        }
    }

    /**
     * 获取设备名
     * @return 设备名称
     */
    public String[] getDeviceNames(){
        if(AVDEngine.instance().getContext() == null){
            return null;
        }
        // The rule is the same as in createVideoCapturer. Camera2 is used only when both static
        // flags are set and the device supports it; otherwise Camera1 is used with the texture
        // flag. The method returns null before the engine has a context.
        CameraEnumerator enumerator = (useCamera2API && enableTexture && Camera2Enumerator.isSupported(AVDEngine.instance().getContext())) ? new Camera2Enumerator(AVDEngine.instance().getContext()) : new Camera1Enumerator(enableTexture);
        return enumerator.getDeviceNames();
    }

    /**
     * 设置默认使用的摄像头设备
     * @param deviceName 设备ID
     */
    public void configDefaultCamera(String deviceName){
        // An empty name leaves the previous name in place. A stored name overrides the type-based
        // search in createCameraCapturer's front/back mode.
        if(!TextUtils.isEmpty(deviceName)){
            cameraName = deviceName;
        }
    }

    public void sendScreenIntent(Intent intent){
        // The intent is stored statically and read by createScreenCapturer, so it must be set
        // before a source's initScreen runs.
        screenIntent = intent;
    }

    public android.hardware.Camera getAndroidCamera(){
        return null;
    }

    /**
     * 配置摄像头预览/采集角度
     * @param type 为CameraRotationType类型，代表跟随屏幕转变或跟随重力转变
     */
    public void setCameraRotationType(CameraCapturer.CameraRotationType type){
        // The type is recorded for dispose and applied to every existing camera source that has a
        // capturer. Sources created afterwards are not updated here.
        Tlog.i(TAG, "setCameraRotationType: " + type.name());
        cameraRotationType = type;
        for(LocalVideoSource source : cameraSourceList){
            if(source.capturer == null){
                continue;
            }

            source.capturer.setCameraRotationType(type);
        }
    }

    /**
     * 配置摄像头输出的偏移角度。如果预览图不正确，可尝试调整该值。
     * @param offsetAngle 图像偏移角度
     */
    public void setCameraOrientationOffset(int offsetAngle){
        // The offset is stored statically on both the Camera1 and Camera2 capturer classes, so it
        // affects either API path.
        Camera1Capturer.setCameraOrientation(offsetAngle);
        Camera2Capturer.setCameraOrientation(offsetAngle);
    }

    private static void getCameraInfos(){
        // The static cache is filled with one CameraInfo per camera index from the legacy
        // android.hardware.Camera API.
        int numCameras = android.hardware.Camera.getNumberOfCameras();
        for(int i=0; i<numCameras; i++){
            android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(i, cameraInfo);
            cameraInfoList.add(cameraInfo);
        }
    }

    private boolean isCameraExist(int facing){

        // The cache is filled on first use. On a device with no cameras it stays empty, so the
        // system is queried again on every call. facing is compared with CameraInfo's facing
        // values.
        if(cameraInfoList.size() == 0){
            getCameraInfos();
        }

        for(android.hardware.Camera.CameraInfo info : cameraInfoList){
            if(info.facing == facing){
                return true;
            }
        }

        return false;
    }

    /**
     * 将指定的本地/远端视频流绑定到渲染视图。
     * @param cameraId 摄像头Id
     * @param vr       渲染视图
     * @return 错误码
     */
    public int attachRender(String cameraId, VideoRenderer vr) {
        // The method returns 1008 for a null renderer or view or an empty id. On native success
        // the renderer records the id and its view is reset for drawing. Only a renderer that was
        // not already tracked is added and given a mirror setting, which is mirrored only for this
        // device's front camera. A renderer attached before keeps its earlier mirror.
        if (null == vr || null == vr.viewRenderer) {
            Tlog.e(TAG,"attachRender, invalid render");
            return 1008;
        }
        Tlog.d(TAG, "attachRender, deviceId:" + cameraId + ",render:" + vr.hashCode() + ", glView: " + vr.viewRenderer.hashCode());

        if (TextUtils.isEmpty(cameraId)) {
            Tlog.e(TAG, "attachRender, invalid deviceId");
            return 1008;
        }

        int ret = nativeattachRender(cameraId, vr.nativeRender());
        if(ret == 0){
            vr.setVideoId(cameraId);
            vr.viewRenderer.enableMeasure(true);
            vr.viewRenderer.getEglRenderer().invalidDrawFrame(false);
            vr.viewRenderer.clearImage();
            if(!this.localCameraRender.contains(vr)){
                this.localCameraRender.addRender(vr);

                boolean isSelfCamera = isSelfDevice(cameraId);
                vr.setMirror(isSelfCamera && getCamera(cameraId).getCameraType() == CameraType.front);
            }
        }
        Tlog.v(TAG, "attachRender, out");
        return ret;
    }

    /**
     *  根据Id取消渲染多个相同Id视频流
     * @param cameraId 本地/远端摄像头Id
     * @return 错误码
     * @see #detachRender(VideoRenderer)
     * @see #attachRender(String, VideoRenderer) 建立连接之前需要attach
     */
    public int detachRender(String cameraId){
        Tlog.d(TAG, "detachRender1, deviceId:" + cameraId);

        // Every tracked renderer showing this id is reset and removed, so one id bound to several
        // views is fully released. This device's streams are detached natively by id, once for
        // each matching renderer. Remote streams are detached by the renderer's native handle. The
        // method always returns 0.
        Iterator<VideoRenderer> iterator = localCameraRender.getRenderList().iterator();
        while(iterator.hasNext()){
            VideoRenderer renderer = iterator.next();

            if(!TextUtils.isEmpty(renderer.getVideoId()) && renderer.getVideoId().equals(cameraId)){
                renderer.viewRenderer.enableMeasure(false);
                renderer.viewRenderer.clearImage();
                renderer.viewRenderer.getEglRenderer().invalidDrawFrame(true);
                renderer.setVideoId(null);
                renderer.setMirror(false);

                if(isSelfDevice(cameraId)){
                    nativedetachRender1(cameraId);
                }else {
                    nativedetachRender2(renderer.nativeRender());
                }

                iterator.remove();
            }
        }

        Tlog.v(TAG, "detachRender1, out");
        return 0;
    }

    /**
     * 取消渲染指定的某个本地/远端视频流。
     *
     * @param vr 渲染句柄
     * @return 错误码
     */
    public int detachRender(VideoRenderer vr) {
        // The renderer's view is reset and the renderer is removed from the tracked list before
        // the native detach by its handle. The native result is returned.
        if(null == vr || null == vr.viewRenderer){
            Tlog.e(TAG, "detachRender, invalid render");
            return 1008;
        }
        Tlog.d(TAG, "detachRender2, render:" + vr + ", videoId: " + vr.getVideoId());

        if ((null == vr.viewRenderer) || (vr.viewRenderer.getEglRenderer() == null)) {
            return 1008;
        }

        vr.viewRenderer.enableMeasure(false);
        vr.viewRenderer.clearImage();
        vr.viewRenderer.getEglRenderer().invalidDrawFrame(true);
        vr.setVideoId(null);
        vr.setMirror(false);

        localCameraRender.removeRender(vr);
        int ret = nativedetachRender2(vr.nativeRender());
        Tlog.v(TAG, "detachRender2, out");
        return ret;
    }

    /**
     * 根据 userId 获取远端视频流
     *
     * @param userId 远端用户Id
     * @return 视频列表 List. {@link Camera}
     * @see #attachRender(String, VideoRenderer)
     */
    public List<Camera> getRemoteCameras(String userId) {
        Tlog.d(TAG, "getCameraIdByUserId, userId:" + userId);
        // The lookup is entirely native and the list is returned as received.
        return nativegetRemoteCameras(userId);
    }

    /**
     * 获取本地摄像头当前设置的采集源参数
     * @return CameraCapability
     */
    public CameraCapability getCurrentRealCaptureCapability(){
        // The native layer reports the capture format the camera is really using, which can differ
        // from what was requested.
        CameraCapability capability = nativegetRealCaptureCapability();
        Tlog.d(TAG, "getRealCaptureCapability, cap:" + capability.toString());
        return capability;
    }

    /**
     * 设置视频码率
     * @param deviceId 摄像头Id
     * @param bitratekbps 最低输出码率。
     * @param maxBitratekbps 最大输出码率。
     * @return 返回错误码。
     */
    public int setVideoBitrate(String deviceId, int bitratekbps, int maxBitratekbps){
        Tlog.d(TAG, "setVideoBitrate, deviceId="+deviceId + ",min:" + bitratekbps+",max:"+maxBitratekbps);
        // Both rates are in kbps and are passed unchanged for the given device.
        return nativesetVideoBitrate(deviceId, bitratekbps, maxBitratekbps);
    }

    /**
     * The static flags are read only when capturers or enumerators are created, so changing them
     * affects later creations only.
     */
    public static boolean isEnableTexture() {
        return enableTexture;
    }

    public static void enableTexture(boolean enableTexture) {
        MVideo.enableTexture = enableTexture;
    }

    public static boolean isEnableCamera2API() {
        return useCamera2API;
    }

    public static void enableCamera2API(boolean enableCamera2API) {
        MVideo.useCamera2API = enableCamera2API;
    }

    /**
     * 始终返回 true
     */
    public static boolean isAutoRotation() {
        return true;
    }

    /**
     * The listener is stored statically and called by LocalVideoSource.changeCaptureFormat after a
     * capturer has changed format. That covers changes requested by the app and by the native
     * layer.
     */
    public void setChangeCaptureFormatListener(ChangeCaptureFormatListener listener) {
        MVideo.changeCaptureFormatListener = listener;
    }

    public void setPublishKeepAliveTime(int time) {
        nativesetPublishKeepAliveTime(time);
    }

    /**
     * An SDKListener is created once. The main-thread handler is also created once, by running
     * initHandler_main synchronously through AVDEngine. The method always returns true.
     */
    private boolean initHandler() {
        if (listener4native == null) {
            listener4native = new SDKListener();
        }

        if (listenerHandler != null) {
            return true;
        }

        // The callback handler has to be created on the engine's loop thread
        AVDEngine.runOnLoopThreadSync(new Runnable() {
            @Override
            public void run() {
                initHandler_main();
            }
        });
        return true;
    }

    private boolean initHandler_main() {
        // Each message is routed by its what code to the same-named Listener method. When no app
        // listener is set, the message is only passed to the superclass. For status messages, arg1
        // holds a DeviceStatus ordinal and is mapped back with values().
        listenerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Tlog.d(TAG, "handleMessage, msg:" + msg.toString());
                if (listener4cb == null) {
                    super.handleMessage(msg);
                    return;
                }

                switch (msg.what) {
                    case msg_onCameraStatusNotify:
                        listener4cb.onCameraStatusNotify(Device.DeviceStatus.values()[msg.arg1], (String) msg.obj);
                        break;
                    case msg_onCameraDataNotify:
                        listener4cb.onCameraDataNotify(msg.getData().getInt("level"),
                                msg.getData().getString("description"), msg.getData().getString("fromId"));
                        break;
                    case msg_onPublishCameraNotify:
                        listener4cb.onPublishCameraNotify((Camera) msg.obj);
                        break;
                    case msg_onUnpublishCameraNotify: {
                        Camera camera = (Camera) msg.obj;
                        if (camera == null || listener4cb == null) {
                            break;
                        }
                        listener4cb.onUnpublishCameraNotify(camera);
                        break;
                    }
                    case msg_onSubscribeResult:
                        listener4cb.onSubscribeResult(msg.arg1, (String) msg.obj);
                        break;
                    case msg_onUnsubscribeResult:
                        listener4cb.onUnsubscribeResult(msg.arg1, (String) msg.obj);
                        break;
                    case msg_onPublishLocalResult:
                        listener4cb.onPublishLocalResult(msg.arg1, (String) msg.obj);
                        break;
                    case msg_onUnpublishLocalResult:
                        listener4cb.onUnpublishLocalResult(msg.arg1, (String) msg.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        return true;
    }

    private Message obtainMessage(int what, int level, String description, String from) {
        // An int and two strings do not fit into a Message's arg and obj fields together, so they
        // go into a Bundle. The keys "level", "description" and "fromId" must match the ones the
        // handler reads for msg_onCameraDataNotify.
        Message msg = Message.obtain(listenerHandler);
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        bundle.putString("description", description);
        bundle.putString("fromId", from);
        msg.setData(bundle);
        return msg;
    }

    /**
     * The flag makes release run once per successful publishUsbCamera. Publishing clears it, the
     * first event sets it, and later events return at once. The source is reached through the
     * static room, because this method runs from a static USB event listener.
     */
    private static void usbCameraRelease() {
        if (isUsbCameraCaptureNeedStart) {
            return;
        }
        isUsbCameraCaptureNeedStart = true;

        synchronized (LocalVideoSource.class) {
            if (usbCameraSource != null && getVideo(room) != null) {
                getVideo(room).unpublishUsbCamera();
                // unpublishUsbCamera normally releases and clears the source already
                if (usbCameraSource != null) {
                    usbCameraSource.dispose();
                    usbCameraSource.removeVideoSource(usbCameraSource);
                    usbCameraSource = null;
                }
            }
        }
    }

    /**
     * An app implements this interface through setListener. Every call is made on the main thread
     * by the handler built in initHandler_main.
     */
    public interface Listener {

        /**
         * 本地摄像头状态通知。
         *
         * @param state      , 通知摄像头的状态。 {@link Device.DeviceStatus}
         * @param cameraId , 具体摄像头的Id {@link MVideo.Camera#getId()}, 从{@link MVideo#getCamera(String)}获取
         */
        void onCameraStatusNotify(final Device.DeviceStatus state, final String cameraId);

        /**
         * 自定义摄像头状态通知，可以回传自定义摄像头的状态数据
         *
         * @param level       , 状态等级
         * @param description , 状态描述
         * @param from 来源Id
         */
        void onCameraDataNotify(int level, String description, String from);

        /**
         * 本地摄像头发布事件通知。
         *
         * @param camera 发布摄像头信息。
         */
        void onPublishCameraNotify(Camera camera);

        /**
         * 远端摄像头取消发布事件通知。
         *
         * @param camera 摄像头信息。
         */
        void onUnpublishCameraNotify(Camera camera);

        /**
         * Each result callback receives a native result code and a reason string, both copied
         * through the message's arg1 and obj.
         */
        void onSubscribeResult(int resultCode, String reason);
        void onUnsubscribeResult(int resultCode, String reason);

        void onPublishLocalResult(int resultCode, String reason);
        void onUnpublishLocalResult(int resultCode, String reason);
    }

    /**
     * A Camera is a VideoDevice with a camera type.
     */
    public static class Camera extends VideoDevice {

        private CameraType type;

        /**
         * The type is chosen by matching the native int against CameraType ordinals, so 1 becomes
         * front and 2 becomes back. An int that matches no ordinal leaves the type null.
         */
        protected Camera(String id, String name, int kind, String streamInfo,
                         Device.DeviceStatus status, int tag, int support, int cameraType) {
            super(id, name, kind, streamInfo, status, tag, support);

            for(CameraType _type : CameraType.values()){
                if(_type.ordinal() == cameraType){
                    this.type = _type;
                }
            }
        }

        /**
         * Cameras built with this constructor have no type until setType is called, and their
         * status is ready.
         */
        public Camera(String id, String name) {
            super(id, name, 0, "", Device.DeviceStatus.ready, 0, 0);
        }

        public CameraType getCameraType(){
            return type;
        }

        public void setType(CameraType type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Camera:" + super.toString() + ",type=" + type;
        }
    }

    /**
     * A capability holds a width, height and maximum frame rate. It is sent to the native layer
     * and used as the capture size by LocalVideoSource.
     */
    public static class CameraCapability {

        private int width;
        private int height;
        private int maxFPS;

        public CameraCapability(int width, int height, int maxFPS) {
            this.width  = width;
            this.height = height;
            this.maxFPS = maxFPS;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getMaxFPS() {
            return maxFPS;
        }

        public void setMaxFPS(int maxFPS) {
            this.maxFPS = maxFPS;
        }

        @Override
        public boolean equals(Object obj) {
            // Two capabilities are equal when width, height and frame rate all match.
            CameraCapability capability = (CameraCapability)obj;
            if(capability == null){
                return false;
            }

            return capability.getWidth() == this.getWidth()
                    && capability.getHeight() == this.getHeight()
                    && capability.getMaxFPS() == this.getMaxFPS();
        }

        @Override
        public String toString() {
            return "Capability:w=" + width + ",h=" + height + ",fps=" + maxFPS;
        }
    }

    /**
     * These ordinals, unknow 0, front 1 and back 2, are sent to the native layer as ints, so the
     * declaration order must stay as it is.
     */
    public enum CameraType {
        unknow,
        front,
        back
    }

    private static final int BACK  = 0;
    private static final int FRONT = 1;

    private static final String TAG = "MVideo";

    /**
     * Each code is unique and has its own case in the main-thread handler, which maps it to one
     * Listener method.
     */
    private static final int msg_onCameraStatusNotify = 1;
    private static final int msg_onCameraDataNotify = 2;
    private static final int msg_onPublishCameraNotify = 3;
    private static final int msg_onUnpublishCameraNotify = 4;
    private static final int msg_onSubscribeResult = 5;
    private static final int msg_onUnsubscribeResult = 6;
    private static final int msg_onPublishLocalResult = 7;
    private static final int msg_onUnpublishLocalResult = 8;

    private static Room room;

    /**
     * This cache is filled lazily by getCameraInfos.
     */
    private static List<android.hardware.Camera.CameraInfo> cameraInfoList = new ArrayList<>();

    private static boolean enableTexture = true;
    private static boolean useCamera2API = true;

    /**
     * The lists are shared by all instances. Sources add themselves to cameraSourceList or
     * videoSourceList when constructed. capturerList is searched by getCaptureByType and by
     * LocalVideoSource.start, which looks for a screen capturer to feed a ScaleScreenCapturer.
     */
    private static List<VideoCapturer> capturerList   = new ArrayList<>();
    private static List<LocalVideoSource>   cameraSourceList = new ArrayList<>();
    private static List<LocalVideoSource>   videoSourceList  = new ArrayList<>();
    private static LocalVideoSource         usbCameraSource;
    /**
     * This flag starts false and is set by usbCameraRelease so that release runs only once.
     */
    private static boolean                  isUsbCameraCaptureNeedStart;

    private static ChangeCaptureFormatListener changeCaptureFormatListener;
    private static CameraVideoCapturer.CameraEventsHandler  cameraEventListener;
    private static Intent screenIntent;
    private static String cameraName;

    private static Handler handler;
    private static HandlerThread   thread;

    /**
     * Detach, disconnect and cancel all release the USB source, while attach and connect do
     * nothing.
     */
    private static UsbCameraCapturerAndroid.UsbCameraEvent usbCameraEvent = new UsbCameraCapturerAndroid.UsbCameraEvent() {
        @Override
        public void onAttach() {
        }

        @Override
        public void onDetach() {
            usbCameraRelease();
        }

        @Override
        public void onConnect() {
        }

        @Override
        public void onDisconnect() {
            usbCameraRelease();
        }

        @Override
        public void onCancel() {
            usbCameraRelease();
        }
    };

    /**
     * Renderers are tracked per instance so that preview, switch, attach and detach can find the
     * views showing a given video id.
     */
    private LocalCameraRender localCameraRender = new LocalCameraRender();

    private CameraCapturer.CameraRotationType cameraRotationType = CameraCapturer.CameraRotationType.FOLLOW_SCREEN_ROTATION;

    /**
     * The native listener handle is 0 when no native listener exists. initNativeListener and
     * dispose test it for that.
     */
    private long nativeListener    = 0;
    private Listener listener4cb     = null;
    private Handler  listenerHandler = null;
    private SDKListener listener4native = null;
    private IInnerListener innerListener = null;

    private native Camera nativegetCamera(String cameraId);
    private native int nativemuteLocalCamera(String cameraId);
    private static native long nativeCreateVideoSource(boolean isScreencast);
    private native int nativesubscribe(String cameraId);
    private native int nativesubscribeWithStreamType(String cameraId, int streamType);
    private native int nativesubscribeWithVideoQuality(String cameraId, int videoQuality);
    private native boolean nativeisCameraPublished(String cameraId);
    private native int nativeswitchToLocalCamera1(int cameraType);
    private native List<Camera> nativegetPublishedCameras();
    private native int nativeupdateCameraData(String cameraId, int level, String description);
    private native boolean nativeisCameraSubscribed(String cameraId);
    private native int nativepreviewLocalCamera3(Camera camera, long source, long render);
    private native int nativepreviewLocalCamera4(Camera camera, long source, long render);

    private native int nativepublishLocalCamera1(int type);
    private native int nativepublishLocalCamera2(Camera camera);
    /**
     * This is the one public native method. It publishes a camera using the native source handle
     * from LocalVideoSource.nativeSource().
     */
    public native int nativepublishLocalCamera4(Camera camera, long source);
    private native int nativepublishLocalCamera3(Camera fakeDevice, long capturer);
    private native int nativeswitchLocalCamera2(String oldDeviceId, String newDeviceId);
    private native int nativepreviewLocalCamera1(int type, long render);
    private native int nativepreviewLocalCamera2(String cameraId, long render);
    private native int nativeunpreviewLocalCamera1();
    private native int nativeunpreviewLocalCamera2(String fakeDeviceId);
    private native CameraCapability nativegetRealCaptureCapability();
    private native int nativeremotecmdPublishCamera(Camera camera);
    private native int nativeremotecmdUnpublishCamera(String deviceId);
    private native int nativeunmuteLocalCamera(String cameraId);
    private native List<CameraCapability> nativegetCameraCapabilities(String cameraId);
    private native int nativesetCaptureCapability(String cameraId, CameraCapability captureCapability);
    private native List<Camera> nativegetRemoteCameras(String userId);
    private native int nativesetVideoBitrate(String cameraId, int minkbps, int maxkbps);
    private native int nativechangeSubscribedVideoQuality(String cameraId, int videoQuality);
    private native int nativeunpublishLocalCamera1();
    private native String nativegetCurrentCameraId();
    private native List<Camera> nativegetSubscribedCameras();
    private native long nativeCreateListener(Listener listener, IInnerListener inner);
    private native void nativeFreeListener(long nativeListener);
    private native CameraType nativegetCurrentCameraType();
    private native List<Camera> nativegetLocalCameras();
    private native int nativeunpublishLocalCamera2(String cameraId);
    private native int nativeattachRender(String cameraId, long render);
    private native int nativedetachRender1(String cameraId);
    private native int nativedetachRender2(long render);
    private native int nativeunsubscribe(String cameraId);
    private native int nativesetPublishKeepAliveTime(int time);
    private native String nativegetLocalCameraIdByType(int type);

    /**
     * The native layer calls these methods on its own threads. Each one turns its arguments into a
     * Message for the main-thread handler. Events arriving before that handler exists are dropped.
     */
    private class SDKListener implements Listener {

        public SDKListener() {
        }

        @Override
        public void onCameraStatusNotify(Device.DeviceStatus state, String cameraId) {
            if (listenerHandler == null) {
                return;
            }
            // The state's ordinal is carried in arg1 and turned back into a DeviceStatus with
            // values() in handleMessage.
            Message msg = Message.obtain(listenerHandler, msg_onCameraStatusNotify, state.ordinal(), 0, cameraId);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onCameraDataNotify(int level, String description, String from) {
            if (listenerHandler == null) {
                return;
            }

            Message msg = obtainMessage(msg_onCameraDataNotify, level, description, from);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onPublishCameraNotify(Camera camera) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onPublishCameraNotify, (Camera)camera);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onUnpublishCameraNotify(Camera camera) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onUnpublishCameraNotify, (Camera)camera);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onSubscribeResult(int resultCode, String reason) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onSubscribeResult, resultCode, 0, reason);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onUnsubscribeResult(int resultCode, String reason) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onUnsubscribeResult, resultCode, 0, reason);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onPublishLocalResult(int resultCode, String reason) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onPublishLocalResult, resultCode, 0, reason);
            listenerHandler.sendMessage(msg);
        }

        @Override
        public void onUnpublishLocalResult(int resultCode, String reason) {
            if (listenerHandler == null) {
                return;
            }
            Message msg = Message.obtain(listenerHandler, msg_onUnpublishLocalResult, resultCode, 0, reason);
            listenerHandler.sendMessage(msg);
        }
    }

    public interface IInnerListener {
        /**
         * The native layer calls this to request a new capture format for one camera.
         */
        void onChangeCaptureFormate(String cameraId, int width, int height, int frameRate);
    }

    /**
     * The native layer calls this to change capture format. If any Camera1 or Camera2 source
     * already has the requested width and height, the whole request is dropped, even when the
     * frame rate or camera id differs. For example, a source at 640x480 and a request for 640x480
     * at 15 fps leave everything unchanged. Otherwise, and only when the participant count is
     * above zero, every source with a matching id stores the new capability and applies it.
     */
    public class InnerListener implements IInnerListener {
        @Override
        public void onChangeCaptureFormate(String cameraId, int width, int height, int frameRate) {
            Tlog.i(TAG, "onChangeCaptureFormat(), deviceId=" + cameraId
                    + "width=" + width
                    + ", height=" + height
                    + ", framerate=" + frameRate
                    + ", participants=" + (getUserManager().getParticipantsCount()+1));

            for(LocalVideoSource source : cameraSourceList){
                boolean condition = source.capturer instanceof Camera1Capturer
                        || source.capturer instanceof Camera2Capturer;
                if(condition && source.capability.getWidth() == width && source.capability.getHeight() == height){
                    Tlog.i(TAG, "onChangeCaptureFormat(), duplicate resolution, return.");
                    return;
                }
            }

            if (getUserManager().getParticipantsCount() > 0) {
                for(LocalVideoSource source : cameraSourceList){
                    if(source.camera == null){
                        continue;
                    }

                    if(source.camera.getId().equals(cameraId)){
                        source.capability.setWidth(width);
                        source.capability.setHeight(height);
                        source.capability.setMaxFPS(frameRate);
                        source.changeCaptureFormat(width, height, frameRate);
                        Tlog.i(TAG, "onChangeCaptureFormat(), done.");
                    }
                }
            }
        }
    }

    /**
     * This is a thin wrapper over a list of renderers. getRenderList returns the live list, so
     * callers that remove through its iterator change the tracked set directly.
     */
    private static class LocalCameraRender{

        private List<VideoRenderer> renderList = new ArrayList<>();

        public void addRender(VideoRenderer render){
            this.renderList.add(render);
        }

        public void removeRender(VideoRenderer render){
            this.renderList.remove(render);
        }

        public void clearRender(){
            this.renderList.clear();
        }

        public boolean contains(VideoRenderer render){
            return this.renderList.contains(render);
        }

        public List<VideoRenderer> getRenderList(){
            return renderList;
        }
    }

    /**
     * The listener is told the new width, height and frame rate after a local capturer changes
     * format.
     */
    public interface ChangeCaptureFormatListener {
        void onChangeCaptureFormat(int width, int height, int frameRate);
    }

    /**
     * A LocalVideoSource pairs one capturer with one VideoSource and the native source handle that
     * publish calls need. The lifecycle is: construct, which registers it in a shared list; call
     * one init variant; call startVideoSource; then call stopVideoSource and dispose. Start and
     * stop run on the shared background handler, while init and dispose run on the caller's
     * thread.
     */
    public static class LocalVideoSource{

        protected VideoCapturer       capturer;
        private CameraCapability      capability;
        /**
         * This is the handle from nativeCreateVideoSource. It is 0 before createVideoSource runs
         * and after uninit.
         */
        protected long  native_capturer;
        Camera              camera;

        private static final String VIDEO_CAPTURER_THREAD_NAME = "VideoCapturerThread";
        private String hardwareEncodeType;
        private VideoSource  source;
        /**
         * The flag starts true. start sets it false and stop sets it true again, so a second start
         * or a stop on an idle capturer does nothing.
         */
        private boolean videoCapturerStopped = true;
        private EglBase localEglbase;

        /**
         * Each source gets its own EGL context built from the engine's shared context, so its
         * texture helper can share textures with the renderers. The constructor argument chooses
         * which shared list the source joins.
         */
        public LocalVideoSource(boolean isCameraSource){
            this.localEglbase = EglBase.create(AVDEngine.instance().getEglBaseContext());
            if(isCameraSource){
                cameraSourceList.add(this);
            }else{
                videoSourceList.add(this);
            }
        }

        /**
         * Capture and native objects are released before the EGL context they depend on. The
         * source stays in its shared list, so callers must remove it themselves.
         */
        public void dispose(){
            uninit();
            if(localEglbase != null){
                localEglbase.release();
                localEglbase = null;
            }
        }

        /**
         * The argument is removed from both shared lists rather than this source, and a null
         * argument is ignored.
         */
        public void removeVideoSource(LocalVideoSource videoSource){
            if(videoSource == null){
                return;
            }

            videoSourceList.remove(videoSource);
            cameraSourceList.remove(videoSource);
        }

        public boolean init(Camera camera){
            // The camera is recorded before the early return, because createCameraCapturer reads
            // this.camera to choose a device.
            this.camera = camera;
            if(capturer != null){
                return true;
            }

            // These are the default values, 720x1280 at 20 fps. Keys read from the JSON option
            // before a JSONException keep their new values. For example,
            // {"width":640,"height":480} sets the size, fails on maxFPS, and keeps 20 fps.
            int width = 720;
            int height = 1280;
            int maxFPS = 20;
            try{
                JSONObject captureCapability = new JSONObject(AVDEngine.instance().getOption(AVDEngine.Option.eo_camera_capability_default));
                width = (int)captureCapability.get("width");
                height = (int)captureCapability.get("height");
                maxFPS = (int)captureCapability.get("maxFPS");
            }catch(JSONException e){
                e.printStackTrace();
            }
            capability = new CameraCapability(width,  height, maxFPS);

            capturer = createVideoCapturer();
            capturerList.add(capturer);
            if(capturer == null){
                Tlog.i(TAG, "init create video capturer failed.");
                return false;
            }

            // A pending hardware-encode setting is applied to the engine once, when a capturer is
            // created, and then cleared.
            if(this.hardwareEncodeType != null){
                AVDEngine.instance().setOption(AVDEngine.Option.eo_video_codec_hw_encode, this.hardwareEncodeType);
                this.hardwareEncodeType = null;
            }

            // The source's output is adapted to the capability's size and rate. The method returns
            // false when the VideoSource could not be created.
            this.source = createVideoSource(capturer);
            if(source != null)
                source.adaptOutputFormat(width, height, maxFPS);
            Tlog.i(TAG, "init capturer:" + capturer.toString() + " source:" + source);

            return source != null;
        }

        public boolean initScreen(int width, int height, int maxFPS){
            // Unlike init, an existing capturer is disposed and replaced here, so calling
            // initScreen again rebuilds the screen capturer.
            if(capturer != null){
                capturer.dispose();
                capturerList.remove(capturer);
                capturer = null;
            }

            capability = new CameraCapability(width, height, maxFPS);

            capturer = createScreenCapturer();
            capturerList.add(capturer);
            if(capturer == null){
                Tlog.i(TAG, "init create screen capturer failed.");
                return false;
            }

            this.source = createVideoSource(capturer);
            if(source != null)
                source.adaptOutputFormat(width, height, maxFPS);
            Tlog.i(TAG, "init capturer:" + capturer.toString() + " source:" + source);
            return source != null;
        }

        public boolean initScaleScreen(ScaleScreenCapturer.ScaleZone zone){
            // The zone's size is used, and the frame rate is fixed at 20.
            capability = new CameraCapability(zone.getWidth(), zone.getHeight(), 20);

            capturer = createScaleScreenCapturer();
            capturerList.add(capturer);
            if(capturer == null){
                Tlog.i(TAG, "init create screen capturer failed.");
                return false;
            }

            this.source = createVideoSource(capturer);
            if(source != null)
                source.adaptOutputFormat(zone.getWidth(), zone.getHeight(), 20);
            Tlog.i(TAG, "init capturer:" + capturer.toString() + " source:" + source);
            return source != null;
        }

        public boolean initUsbCamera(Camera camera){
            this.camera = camera;
            // Only an existing USB capturer is reused. The capture size is fixed at 1280x720 and
            // 20 fps.
            if(capturer != null && capturer instanceof UsbCameraCapturerAndroid){
                return true;
            }
            capability = new CameraCapability(1280, 720, 20);

            capturer = createUsbCameraCapturer();
            capturerList.add(capturer);
            if(capturer == null){
                Tlog.i(TAG, "init create screen capturer failed.");
                return false;
            }

            this.source = createVideoSource(capturer);
            if(source != null)
                source.adaptOutputFormat(1280, 720, 20);
            Tlog.i(TAG, "init capturer:" + capturer.toString() + " source:" + source);
            return source != null;
        }

        public void uninit(){
            // Capture is stopped before the VideoSource is disposed. The capturer leaves
            // capturerList before it is disposed, so getCaptureByType and start never see it half
            // torn down.
            if(source != null){
                stop();
                source.dispose();
                source = null;
            }

            if(capturer != null){
                capturerList.remove(capturer);
                capturer.dispose();
                capturer = null;
            }

            this.native_capturer = 0;
            Tlog.i(TAG, "uninit ");
        }

        public Camera currCamera(){
            return this.camera;
        }

        public long nativeSource(){
            return this.native_capturer;
        }

        public VideoSource getSource(){
            return this.source;
        }

        /**
         * Create a VideoSource instance.
         */
        protected VideoSource createVideoSource(VideoCapturer capturer) {
            // The texture helper runs on the "VideoCapturerThread" thread with this source's EGL
            // context, or none after dispose. The native source is created with the capturer's
            // screencast flag. capturer.initialize connects the capturer to the source's observer,
            // so frames flow into the native source.
            SurfaceTextureHelper surfaceTextureHelper =
                    SurfaceTextureHelper.create(VIDEO_CAPTURER_THREAD_NAME, localEglbase == null? null:localEglbase.getEglBaseContext());

            if (surfaceTextureHelper == null) {
               Tlog.e(TAG, "SurfaceTextureHelper.create is null!");
                return null;
            }

            this.native_capturer = nativeCreateVideoSource(capturer.isScreencast());
            VideoSource videoSource = new VideoSource(this.native_capturer, surfaceTextureHelper);
            capturer.initialize(
                    surfaceTextureHelper, AVDEngine.instance().getContext(), videoSource.getCapturerObserver());
             return videoSource;
        }

        public void stop(){
            // The local copy is used only for logging. The stopped flag is set only when
            // stopCapture returns normally, so an interrupted stop can be tried again.
            VideoCapturer capturer = this.capturer;
            Tlog.i(TAG, "Stop video source: " + (capturer == null?null:capturer.getClass().getSimpleName()));
            try{
                if(this.capturer != null && !videoCapturerStopped) {
                    this.capturer.stopCapture();
                    videoCapturerStopped = true;
                }
            }catch(InterruptedException e){
                Tlog.e(TAG, "Stop video source exception:" + e.toString());
            }
        }

        public void stopVideoSource(){
            // Stops are posted to the same static handler as starts, so they run in the order they
            // were called.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
        }

        public void start(){

            // The method does nothing when there is no capturer or capture is already running. A
            // ScaleScreenCapturer takes its frames from a ScreenCapturerAndroid in capturerList.
            // Without one it returns without starting, and the stopped flag stays true. Capture
            // starts with the capability's width, height and frame rate.
            if(this.capturer == null || !videoCapturerStopped){
                return;
            }

            if(capturer instanceof ScaleScreenCapturer){
                boolean isAlive = false;
                ScreenCapturerAndroid screenCapturer = null;
                for(VideoCapturer _capturer : capturerList){
                    if(_capturer instanceof ScreenCapturerAndroid){
                        isAlive = true;
                        screenCapturer = (ScreenCapturerAndroid)_capturer;
                        break;
                    }
                }

                if(!isAlive)
                    return;

                screenCapturer.setTextureFrameAvailableListener((ScreenCapturerAndroid.TextureFrameAvailable)capturer);
            }

            Tlog.i(TAG, "Start video source, capture: " + this.capturer.getClass().getSimpleName());
            this.capturer.startCapture(capability.width, capability.height, capability.getMaxFPS());
            videoCapturerStopped = false;
        }

        public void startVideoSource(){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
        }

        protected VideoCapturer createScreenCapturer() {
            // The capturer uses the stored screen intent. When the projection stops, the callback
            // only logs an error.
            return new ScreenCapturerAndroid(
                    screenIntent, new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    Tlog.e(TAG, "onStop: 屏幕共享异常!");
                }
            });
        }

        protected VideoCapturer createScaleScreenCapturer() {
            return new ScaleScreenCapturer();
        }

        protected VideoCapturer createUsbCameraCapturer(){
            // The USB capturer is a shared singleton. The static usbCameraEvent is registered on
            // it, so USB events release the USB source.
            return UsbCameraCapturerAndroid.getInstance().addUsbCameraListener(usbCameraEvent);
        }

        /**
         * Create a VideoCapturer instance.
         */
        protected VideoCapturer createVideoCapturer() {
            // Camera2 is tried when both static flags are set and the device supports it, and that
            // path has no fallback. Otherwise Camera1 is tried with the texture flag, then once
            // more without texture if that fails. The method returns null when no capturer could
            // be created.
            VideoCapturer videoCapturer = null;

            if (useCamera2API && enableTexture && Camera2Enumerator.isSupported(AVDEngine.instance().getContext())) {
                Logging.d(TAG, "Creating capturer using camera2 API.");
                videoCapturer = createCameraCapturer(new Camera2Enumerator(AVDEngine.instance().getContext()));
            } else {
                Logging.d(TAG, "Creating capturer using camera1 API.");
                videoCapturer = createCameraCapturer(new Camera1Enumerator(enableTexture));
                if (videoCapturer == null && enableTexture) {
                    videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
                }
            }

            if (videoCapturer == null) {
                Tlog.e(TAG, "Failed to open camera");
                return null;
            }

            return videoCapturer;
        }

        private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {

            // The eo_camera_mode_frontback option chooses between two ways of picking a device. If
            // it parses as true, the search goes by configured name or camera type. Otherwise the
            // device name comes from the Camera record.
            String cameraModeFrontback = AVDEngine.instance().getOption(AVDEngine.Option.eo_camera_mode_frontback);
            Logging.d(TAG, "createCameraCapturer -> eo_camera_mode_frontback: " + cameraModeFrontback);
            boolean isCameraModeFrontBackValid = Boolean.parseBoolean(cameraModeFrontback);
            if(isCameraModeFrontBackValid){
                if (!TextUtils.isEmpty(cameraName)) {
                    return enumerator.createCapturer(cameraName, cameraEventListener);
                }

                final String[] deviceNames = enumerator.getDeviceNames();
                Logging.d(TAG, "createCameraCapturer -> targetCameraType = " + camera.getCameraType());
                // First, try to find front/back facing camera.
                for (String deviceName : deviceNames) {
                    Logging.d(TAG, "enumerator.isFrontFacing(deviceName) ? " + enumerator.isFrontFacing(deviceName) + ", enumerator.isBackFacing(deviceName) ? " + enumerator.isBackFacing(deviceName));
                    // A front camera needs a front-facing device and a back camera needs a
                    // back-facing one. Any other type, including unknow or null, accepts every
                    // device. For example, a back request skips a front-facing device, because the
                    // second clause is false.
                    if ((camera.getCameraType() != CameraType.front || enumerator.isFrontFacing(deviceName)) && (camera.getCameraType() != CameraType.back || enumerator.isBackFacing(deviceName))) {
                        Logging.e(TAG, "Creating " + camera.getCameraType() + " facing camera capturer.");
                        CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, cameraEventListener);

                        if (videoCapturer != null) {
                            return videoCapturer;
                        }
                    }
                }
                // Otherwise, take the first camera that can be opened.
                for (String deviceName : deviceNames) {
                    Logging.d(TAG, "Creating " + deviceName + " capturer, facing " + (enumerator.isFrontFacing(deviceName)? "front" : "back"));
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, cameraEventListener);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }

                return null;
            }else{
                // The name comes from the most recently added camera source. That is this source
                // when init runs right after construction. The name is used whole when the first
                // enumerated device name contains "Camera".
                String cameraId = cameraSourceList.get(cameraSourceList.size() - 1).camera.getName();
                Logging.d(TAG, "createCameraCapturer -> camera: " + cameraId);
                if(enumerator.getDeviceNames().length > 0
                        && enumerator.getDeviceNames()[0].contains("Camera")) {
                    return enumerator.createCapturer(cameraId, cameraEventListener);
                }else{
                    // In every other case the device name is the single character just before the
                    // first comma. For example, with a name of "1, facing front" the comma is at
                    // index 1, so substring(0, 1) gives "1". A name with no comma is passed as it
                    // is.
                    int indexOf = cameraId.indexOf(",");
                    if(indexOf > 0)
                        cameraId = cameraId.substring(indexOf-1, indexOf);
                    return enumerator.createCapturer(cameraId, cameraEventListener);
                }
            }
        }

        /**
         * The VideoSource output and the capturer format both change. The static listener is told
         * only when a capturer exists.
         */
        private void changeCaptureFormat(int width, int height, int framerate) {
            if(source != null){
                Log.d(TAG, "adaptOutputFormat: " + width + "x" + height + "@" + framerate);
                source.adaptOutputFormat(width, height, framerate);
            }

            if (capturer != null) {
                Log.d(TAG, "changeCaptureFormat: " + width + "x" + height + "@" + framerate);
                capturer.changeCaptureFormat(width, height, framerate);
                if (null != changeCaptureFormatListener) {
                    changeCaptureFormatListener.onChangeCaptureFormat(width, height, framerate);
                }
            }
        }

        public void switchCamera(){
            // Only camera capturers can switch, because screen and USB capturers have no second
            // device. A null completion handler means no callback reports when the switch
            // finishes.
            if (capturer instanceof Camera1Capturer || capturer instanceof Camera2Capturer) {
                Log.d(TAG, "Switch camera");
                CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) capturer;
                cameraVideoCapturer.switchCamera(null /* Switch camera done listener */ );
            } else {
                Log.d(TAG, "Will not switch camera, video caputurer is not a camera");
            }
        }
    }
}
