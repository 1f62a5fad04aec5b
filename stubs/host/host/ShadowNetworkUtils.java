package host;

import com.blankj.utilcode.util.NetworkUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side stand-in (Robolectric shadow) for the device's network probe.
 *
 * Blankj's NetworkUtils.isAvailable() asks whether the internet is reachable by resolving www.baidu.com or
 * pinging 223.5.5.5; this host reaches neither, and the app's own backend is on this machine. The device is
 * online when its connectivity says so (Robolectric's ConnectivityManager: connected unless a test says not).
 */
@Implements(className = "com.blankj.utilcode.util.NetworkUtils", isInAndroidSdk = false)
public class ShadowNetworkUtils {

    @Implementation
    public static boolean isAvailable() {
        return NetworkUtils.isConnected();
    }
}
