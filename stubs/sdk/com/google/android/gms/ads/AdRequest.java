// Stand-in for Google AdMob's AdRequest and its Builder.
package com.google.android.gms.ads;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    @Override
    public String toString() {
        return "AdRequest" + testDevices;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        /**
         * Only logged and printed here; AdMob serves test ads to such devices.
         */
        public Builder addTestDevice(String deviceId) {
            Log.d("Builder", "addTestDevice " + deviceId);
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
