/*
 * Runs before any screen. It keeps itself as a static instance for code that has no context, and
 * it fills InterstitialHelperBase's shared statics: the application context, the local broadcast
 * manager and an audio receiver registered on that manager. Code that reads these statics depends
 * on this onCreate having run first.
 */
package com.mivorio.dev741887.app958977;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InterstitialHelperBase.appContext = this;
        InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(this);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The same action that AudioServiceReceiver.onReceive checks.
        InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
    }
}
