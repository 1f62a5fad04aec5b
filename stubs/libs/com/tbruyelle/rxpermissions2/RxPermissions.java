// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions), which no registry serves. It keeps the library's
// names for the members this app calls and asks through Android's own runtime-permission API, as the XXPermissions
// stand-in does: ContextCompat.checkSelfPermission to check, the activity's ActivityResultRegistry (which calls
// Activity.requestPermissions) to ask. Under Robolectric the answers follow ShadowApplication.grantPermissions.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Only a FragmentActivity can be passed here; the library also has a constructor taking a
 * Fragment.
 */
public class RxPermissions {
    /** Makes each request's ActivityResultRegistry key unique. */
    private static final AtomicInteger NEXT_REQUEST = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * One Permission per name, in the order given, then completion: at once when all are granted, else once the
     * user has answered the system request for the missing ones.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!granted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emit(emitter, permissions);
                return;
            }
            @SuppressWarnings("unchecked")
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register("RxPermissions#" + NEXT_REQUEST.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher[0].unregister();
                        emit(emitter, permissions);
                    });
            launcher[0].launch(missing.toArray(new String[0]));
        });
    }

    private void emit(ObservableEmitter<Permission> emitter, String[] permissions) {
        for (String permission : permissions) {
            emitter.onNext(new Permission(permission, granted(permission),
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
        }
        emitter.onComplete();
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
