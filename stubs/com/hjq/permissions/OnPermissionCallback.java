// Stand-in for the XXPermissions library (not served): result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all (allGranted) of the requested permissions are granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Some permissions were refused; doNotAskAgain when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
