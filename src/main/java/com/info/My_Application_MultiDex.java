/*
 * Installs MultiDex as soon as the base context is attached, which the framework does before the
 * application's onCreate.
 */
package com.info;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class My_Application_MultiDex extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
