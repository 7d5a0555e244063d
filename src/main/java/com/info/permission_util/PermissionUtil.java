package com.info.permission_util;

import android.content.pm.PackageManager;

/** Helpers for runtime permission results. */
public abstract class PermissionUtil {

    /** True only if there is at least one result and every one of them is PERMISSION_GRANTED. */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
