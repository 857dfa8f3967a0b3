// Stand-in for the Unity engine's player view: an empty FrameLayout; UnitySendMessage logs what the game would get.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String arg) {
        Log.i("UnityPlayer", obj + "." + method + "(" + arg + ")");
    }

    public View getView() {
        return this;
    }

    /**
     * This and the lifecycle calls below do nothing, as no game runs.
     */
    public void newIntent(Intent intent) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration config) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    // No game runs here, so no event is consumed.
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
