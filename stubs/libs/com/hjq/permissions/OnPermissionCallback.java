// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), which no registry serves.
// The result callback of XXPermissions.request, with the library's two methods.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Called with the permissions that are granted; allGranted is false when some of the
     * requested ones were refused (onDenied has then already been called with those).
     */
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    /**
     * Called with the refused permissions; doNotAskAgain is true when at least one of them can no
     * longer be asked for (the system shows no rationale for it any more), so only the app's
     * settings page can grant it.
     */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
