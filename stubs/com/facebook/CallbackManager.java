// Stand-in for the Facebook SDK's CallbackManager: the stand-in's sign-in opens no activity, so no
// activity result is ever its own; the LoginButton reports to its FacebookCallback directly.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns whether the result belonged to a Facebook screen; never, for the stand-in. */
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
