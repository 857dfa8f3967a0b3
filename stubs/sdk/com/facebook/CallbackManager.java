// Stand-in for the Facebook login SDK: the local login answers at once, so no activity result is pending here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    /**
     * Always false here, unlike the real manager.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
