/*
 * Application entry point that hands startup to an ISDKCommonApplication, which is created in
 * attachBaseContext.
 */
package com.evratra.haoku;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    private ISDKCommonApplication isdkCommonApplication;
    @Override
    public void onCreate() {
        super.onCreate();
        // The field is non-null here because Android runs attachBaseContext before onCreate.
        isdkCommonApplication.AppOnCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        isdkCommonApplication = new SDKCommonApplication();
        isdkCommonApplication.AppAttachBaseContext(base);
    }
}
