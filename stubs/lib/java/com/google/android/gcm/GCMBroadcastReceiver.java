/*
 * Stand-in for Google's GCM client library (GCMBroadcastReceiver): passes each received intent (RECEIVE push
 * message or REGISTRATION) on to the app's <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.startService(GCMRegistrar.serviceIntent(context, new Intent(intent)));
    }
}
