/* Stand-in for the rampo UpdateChecker library (app-store version check): never finds a newer version, so it shows nothing. */
package com.rampo.updatechecker;

import android.app.Activity;

public class UpdateChecker {

    public UpdateChecker(Activity activity) {
    }

    public static void setSuccessfulChecksRequired(int checks) {
    }

    public static void start() {
    }
}
