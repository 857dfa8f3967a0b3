/*
 * Requests the permissions passed in the "permissions" extra, then starts the SDK's init steps and
 * closes itself.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenvono.commonapi.core.CommonInit;
import com.zenvono.pay.AppInitializer;

public class CheckPermissionActivity  extends Activity {

    String[] permissions;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        permissions = getIntent().getStringArrayExtra("permissions");
        requestPermissions(permissions, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Initialization runs for request 100 whatever the grant results are; an exception is only
        // printed and the screen still finishes.
        switch (requestCode) {
            case 100: {
                try {
                    CommonInit.start(this);
                    AppInitializer.start(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
