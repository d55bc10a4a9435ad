/*
 * Application class based on MultiDexApplication; onCreate only calls the superclass.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

public final class Justine_App extends MultiDexApplication {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
