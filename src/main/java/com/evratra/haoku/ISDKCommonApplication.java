/*
 * Contract for the two Application startup hooks that App delegates.
 */
package com.evratra.haoku;

import android.app.Application;
import android.content.Context;

public interface ISDKCommonApplication {
    void AppOnCreate(Application mApplication);
    void AppAttachBaseContext(Context base);
}
