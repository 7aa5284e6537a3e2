// Stand-in for the Facebook SDK's CallbackManager on this machine: the real one routes the results of
// the SDK's own activities to their callbacks; this stand-in starts no such activity (sign-in reports its
// failure straight to the callback), so no activity result is the SDK's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
