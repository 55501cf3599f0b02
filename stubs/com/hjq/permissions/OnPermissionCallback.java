// Stand-in for XXPermissions' OnPermissionCallback (library not served): Android's answer to a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one of them was denied for good, so Android will not ask again. */
    void onDenied(List<String> permissions, boolean never);
}
