// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), which no registry serves
// (it is published on JitPack only). It keeps the library's names for the members this app calls
// and does the work with Android's own runtime-permission API: ContextCompat.checkSelfPermission
// to check, and the activity's ActivityResultRegistry (which calls Activity.requestPermissions) to
// ask. Under Robolectric the checks follow ShadowApplication.grantPermissions/denyPermissions, and
// a request is answered when the test delivers onRequestPermissionsResult to the activity.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    /** Makes each request's ActivityResultRegistry key unique. */
    private static final AtomicInteger NEXT_REQUEST = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    @Nullable
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    /** Starts a request from an Activity, or from a Context wrapping one. */
    public static XXPermissions with(@NonNull Context context) {
        return new XXPermissions(context);
    }

    /** Adds permissions to the request; duplicates and nulls are dropped. */
    public XXPermissions permission(@Nullable String[]... permissions) {
        if (permissions != null) {
            for (String[] group : permissions) {
                if (group == null) {
                    continue;
                }
                for (String permission : group) {
                    if (permission != null && !this.permissions.contains(permission)) {
                        this.permissions.add(permission);
                    }
                }
            }
        }
        return this;
    }

    public XXPermissions interceptor(@Nullable IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Checks the permissions and asks for the missing ones. Already granted: onGranted(all, true)
     * at once, with no request. Otherwise, once the user answers: all granted gives
     * onGranted(all, true); else onDenied(refused, doNotAskAgain) and, if some were granted,
     * onGranted(granted, false) after it, as the library does.
     * Without an Activity nothing can be asked: missing permissions are reported through onDenied.
     */
    public void request(@Nullable OnPermissionCallback callback) {
        IPermissionInterceptor interceptor = this.interceptor != null ? this.interceptor : new IPermissionInterceptor() {
        };
        // An empty list ends here in onGranted(empty, true); the library refuses an empty request,
        // throwing in debug mode, and there also checks the manifest, which this code never does.
        List<String> all = new ArrayList<>(permissions);
        List<String> denied = deniedOf(context, all);
        Activity activity = findActivity(context);
        // With no Activity the library calls nothing back and throws in debug mode; here the
        // callback still hears the result, and doNotAskAgain is always false.
        if (activity == null) {
            if (callback == null) {
                return;
            }
            if (denied.isEmpty()) {
                callback.onGranted(all, true);
            } else {
                callback.onDenied(denied, false);
            }
            return;
        }
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, all, all, true, callback);
            interceptor.finishPermissionRequest(activity, all, true, callback);
            return;
        }
        interceptor.launchPermissionRequest(activity, all, callback);
    }

    /** Opens this app's system settings page, where the user can grant permissions by hand. */
    public static void startPermissionActivity(@NonNull Context context, @Nullable List<String> permissions) {
        // permissions is ignored, so the app details page always opens; the library opens a page
        // that matches the given permissions, such as the overlay settings, when it can.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The system request behind IPermissionInterceptor.launchPermissionRequest. The answer is
     * read back with checkSelfPermission and reported through the interceptor's hooks.
     */
    static void launch(@NonNull Activity activity, @NonNull List<String> allPermissions,
                       @NonNull IPermissionInterceptor interceptor, @Nullable OnPermissionCallback callback) {
        List<String> all = new ArrayList<>(allPermissions);
        // The library asks from any Activity through a fragment; here only a ComponentActivity has
        // a registry.
        if (!(activity instanceof ComponentActivity)) {
            // No ActivityResultRegistry to receive the answer: report what is missing now.
            interceptor.deniedPermissionRequest(activity, all, deniedOf(activity, all), false, callback);
            interceptor.finishPermissionRequest(activity, all, false, callback);
            return;
        }
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "XXPermissions#" + NEXT_REQUEST.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    List<String> denied = deniedOf(activity, all);
                    if (denied.isEmpty()) {
                        interceptor.grantedPermissionRequest(activity, all, all, true, callback);
                        interceptor.finishPermissionRequest(activity, all, false, callback);
                        return;
                    }
                    List<String> granted = new ArrayList<>(all);
                    granted.removeAll(denied);
                    interceptor.deniedPermissionRequest(activity, all, denied, isDoNotAskAgain(activity, denied), callback);
                    if (!granted.isEmpty()) {
                        interceptor.grantedPermissionRequest(activity, all, granted, false, callback);
                    }
                    interceptor.finishPermissionRequest(activity, all, false, callback);
                });
        // Every permission goes to the system dialog, special ones such as SYSTEM_ALERT_WINDOW
        // included; the library sends those to their settings pages instead.
        launcher[0].launch(all.toArray(new String[0]));
    }

    private static List<String> deniedOf(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** A refused permission for which the system shows no rationale any more cannot be asked again. */
    private static boolean isDoNotAskAgain(Activity activity, List<String> denied) {
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}
