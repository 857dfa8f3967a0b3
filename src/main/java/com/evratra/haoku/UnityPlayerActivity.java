/*
 * Hosts the Unity player view in a full-screen, cutout-aware activity and passes lifecycle, input,
 * memory, focus and configuration events to the player. onCreate stores the instance in a static
 * field and creates the SDK bridge through InitSdk. The other hooks and the public game-facing
 * methods then delegate to that bridge, so they assume onCreate has completed. onResume hides the
 * system bars again each time the activity returns.
 */
package com.evratra.haoku;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    private static final String TAG = ISDKCommonActivity.TAG;
    /**
     * Static so other code can reach the bridge; InitSdk replaces it on every onCreate.
     */
    public static ISDKCommonActivity isdkCommonActivity;
    protected UnityPlayer mUnityPlayer;
    /**
     * Holds the most recently created instance; SDKCommonActivity.ActivityShowInteractionAd reads
     * it to show interstitials.
     */
    public static UnityPlayerActivity unityPlayerActivity;

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        unityPlayerActivity = this;
        // On Android 9 and later, SHORT_EDGES lets the game draw into the display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // The edited value is written back into the intent so the player, created next, reads it.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The player is built before the layout is inflated, and its view is then added to the
        // UnityView container from activity_main.
        mUnityPlayer = new UnityPlayer(this);
        mUnityPlayer.requestFocus();
        setContentView(R.layout.activity_main);
        LinearLayout layout = findViewById(R.id.UnityView);
        layout.addView(mUnityPlayer.getView());
        try {
            // InitSdk assigns isdkCommonActivity, so it must run before ActivityOnCreate. If it
            // threw, ActivityOnCreate would be skipped and the activity would keep running after
            // the stack trace is printed.
            InitSdk();
            isdkCommonActivity.ActivityOnCreate(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super is not called; permission results go only to the bridge.
        isdkCommonActivity.ActivityOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get
        // access to
        // the last sent intent. The clients access this through a JNI api that
        // allows them
        // to get the intent set on launch. To update that after launch we have to
        // manually
        // replace the intent with the one caught here.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    protected void onDestroy() {
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        // The player pauses before the bridge is told. onResume runs the reverse: it resumes the
        // player, hides the bars, then notifies the bridge.
        isdkCommonActivity.ActivityOnPause();

    }


    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        // Reapplied on every resume because the system can clear immersive flags while the
        // activity is in the background.
        hideSystemUi();
        isdkCommonActivity.ActivityOnResume();
    }


    public void onBackPressed() {
        // super is not called, so Back never finishes the activity directly; SDKCommonActivity
        // turns it into an SDK logout.
        isdkCommonActivity.ActivityOnBackPressed(this);
    }

    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    // Low Memory Unity
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches the player, as a lowMemory call; other levels
        // go only to super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // Configuration change Unity
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // For some reason the multiple keyevent type is not supported by the ndk.
    // Force event injection by overriding dispatchKeyEvent().
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player. Other events take normal dispatch,
        // which ends in onKeyDown or onKeyUp and so also reaches the player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The player's return value tells Android whether the key was consumed.
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /* API12 */
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * milliseconds must be positive; DEFAULT_AMPLITUDE selects the device default strength on
     * Android 8 and later.
     */
    public void CallVibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Android 8 and later take a VibrationEffect; older versions use the duration-only call.
        // For example, CallVibrate(50) gives one 50 ms pulse on either path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vib.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vib.vibrate(milliseconds);
        }
    }

    public void getUniqueUser() {
        isdkCommonActivity.ActivityGetUniqueUser();
    }

    /**
     * state is forwarded unchanged to the bridge, which posts the ad to the UI thread itself.
     */
    public void showRewardVideoAd(final int state) {
        isdkCommonActivity.ActivityShowRewardVideoAd(state, this);
    }

    public void SendEvent(String s) {
        isdkCommonActivity.ActivitySendEvent(s, this);
    }

    public void RoleUpgradeTurret(int level) {
        isdkCommonActivity.ActivityRoleUpgradeTurret(level, this);
    }

    public void RoleUpgradeRank(int level) {
        isdkCommonActivity.ActivityRoleUpgradeRank(level, this);
    }

    /**
     * Identity hook; a subclass can override it to change the unity extra before the player is
     * created.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    private void hideSystemUi() {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY first exists on KitKat, so older versions keep their
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // The LAYOUT flags keep the view full-size when the bars slide in after a swipe, and
            // sticky mode hides them again automatically.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    public void showInteractionAd() {
        // Unlike the other bridge calls, this passes no activity; the bridge reads the static
        // unityPlayerActivity instead.
        isdkCommonActivity.ActivityShowInteractionAd();
    }

    private void InitSdk() throws PackageManager.NameNotFoundException {
        // A new bridge is created on each onCreate and replaces any earlier one in the static
        // field.
        isdkCommonActivity = new SDKCommonActivity();

    }
}
