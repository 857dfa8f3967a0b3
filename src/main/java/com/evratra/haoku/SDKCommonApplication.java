/*
 * Does application-level setup: it installs MultiDex when the base context is attached, then
 * initialises ZenvoNoSDK when the application is created.
 */
package com.evratra.haoku;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.zenvono.pay.ZenvoNoSDK;

public class SDKCommonApplication implements ISDKCommonApplication {
    @Override
    public void AppOnCreate(Application mApplication) {
            ZenvoNoSDK.init(mApplication);
    }

    @Override
    public void AppAttachBaseContext(Context base) {
        // Runs from attachBaseContext, before onCreate, so classes in secondary dex files can load
        // before SDK init touches them.
        MultiDex.install(base);
    }
}
