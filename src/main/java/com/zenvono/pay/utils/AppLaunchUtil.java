/*
 * Checks whether a package is installed, and opens another app's launch activity with a gift id
 * passed as query parameters on the intent data.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.entity.GiftInfo;

public class AppLaunchUtil {
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Any exception, including the not-found case, leaves packageInfo null, so the method
            // returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    /**
     * A null context does nothing. A package without a launch intent yields null, and the
     * following addFlags call throws, which the catch turns into a failure toast.
     */
    public static void launchAppWithGift(Context context, GiftInfo info, String gamePackage) {
        if (context != null) {
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(gamePackage);
                // NEW_TASK lets this start from a non-Activity context.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setAction(Intent.ACTION_VIEW);
                // The URI has no scheme or path, only a query. For giftId "g7" it builds
                // "?type=10&gameid=&url=&giftid=g7&collection_id=&collection_name=".
                Uri.Builder urlBuilder = new Uri.Builder();
                urlBuilder.appendQueryParameter("type", "10");
                urlBuilder.appendQueryParameter("gameid", "");
                urlBuilder.appendQueryParameter("url", "");
                urlBuilder.appendQueryParameter("giftid", info.giftId);
                urlBuilder.appendQueryParameter("collection_id", "");
                urlBuilder.appendQueryParameter("collection_name", "");
                launchIntent.setData(urlBuilder.build());
                context.startActivity(launchIntent);
            }catch (Exception e){
                ToastUtil.showToast(context, ZenvoNoPaySdk.getResString("af_open_failed"));
                e.printStackTrace();

            }
        }

    }
}
