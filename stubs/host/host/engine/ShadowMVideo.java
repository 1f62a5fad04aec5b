package host.engine;

import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import rtc.ErrorCode;
import rtc.MVideo;

/**
 * Host-side stand-in (Robolectric shadow) for the natives of rtc.MVideo that the app reaches: this
 * device's cameras and the published cameras of the room on the in-process media engine
 * ({@link MediaHost}, {@link SdkClient}). No frame is captured; a published camera's renderers get
 * frames of one plain colour.
 */
@Implements(value = MVideo.class, isInAndroidSdk = false)
public class ShadowMVideo extends ShadowModule {

    @Implementation
    protected long nativeCreateListener(MVideo.Listener listener, MVideo.IInnerListener inner) {
        SdkClient client = client();
        if (client != null) {
            client.videoListener = listener;
        }
        return listenerHandle(listener);
    }

    @Implementation
    protected void nativeFreeListener(long listener) {
        Object freed = freeListenerHandle(listener);
        SdkClient client = client();
        if (client != null && freed != null && client.videoListener == freed) {
            client.videoListener = null;
        }
    }

    /** The native source a capturer feeds. */
    @Implementation
    protected static long nativeCreateVideoSource(boolean isScreencast) {
        return MediaHost.get().newHandle(isScreencast ? "screen source" : "camera source");
    }

    @Implementation
    protected String nativegetLocalCameraIdByType(int type) {
        SdkClient client = client();
        return client == null ? "" : client.localCameraId(MVideo.CameraType.values()[type]);
    }

    @Implementation
    protected MVideo.Camera nativegetCamera(String cameraId) {
        SdkClient client = client();
        return client == null ? new MVideo.Camera("", "") : client.camera(cameraId);
    }

    @Implementation
    protected int nativepublishLocalCamera4(MVideo.Camera camera, long source) {
        SdkClient client = client();
        if (client == null) {
            return ErrorCode.Err_Not_Initialized;
        }
        if (MediaHost.get().handle(source, String.class) == null) {
            return ErrorCode.Err_Invalid_Arg;
        }
        return client.publishLocalCamera(camera);
    }

    @Implementation
    protected int nativeunpublishLocalCamera1() {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.unpublishLocalCameras();
    }

    @Implementation
    protected List<MVideo.Camera> nativegetPublishedCameras() {
        SdkClient client = client();
        return client == null ? null : client.publishedCameras();
    }

    @Implementation
    protected int nativeswitchToLocalCamera1(int cameraType) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized
                : client.switchToLocalCamera(MVideo.CameraType.values()[cameraType]);
    }

    @Implementation
    protected String nativegetCurrentCameraId() {
        SdkClient client = client();
        return client == null ? "" : client.currentCameraId();
    }

    @Implementation
    protected int nativeupdateCameraData(String cameraId, int level, String description) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.ownPublishedCamera(cameraId);
    }

    @Implementation
    protected int nativesetVideoBitrate(String cameraId, int minkbps, int maxkbps) {
        SdkClient client = client();
        if (client == null) {
            return ErrorCode.Err_Not_Initialized;
        }
        return minkbps < 0 || maxkbps < minkbps ? ErrorCode.Err_Invalid_Arg : client.ownPublishedCamera(cameraId);
    }

    @Implementation
    protected int nativesubscribe(String cameraId) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.subscribeCamera(cameraId);
    }

    @Implementation
    protected int nativeunsubscribe(String cameraId) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.unsubscribeCamera(cameraId);
    }

    @Implementation
    protected boolean nativeisCameraSubscribed(String cameraId) {
        SdkClient client = client();
        return client != null && client.isCameraSubscribed(cameraId);
    }

    @Implementation
    protected List<MVideo.Camera> nativegetRemoteCameras(String userId) {
        SdkClient client = client();
        return client == null ? null : client.remoteCameras(userId);
    }

    @Implementation
    protected int nativeattachRender(String cameraId, long render) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.attachRender(cameraId, render);
    }

    @Implementation
    protected int nativedetachRender2(long render) {
        SdkClient client = client();
        return client == null ? ErrorCode.Err_Not_Initialized : client.detachRender(render);
    }
}
