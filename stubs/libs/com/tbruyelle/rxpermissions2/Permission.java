// Stand-in for RxPermissions' Permission (com.github.tbruyelle:rxpermissions), which no registry serves: the answer
// for one permission, as RxPermissions.requestEach emits it.
package com.tbruyelle.rxpermissions2;

/**
 * Lacks the library's equals and hashCode, so answers compare by identity.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** Refused, and the system would still show the request again (no "don't ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
