// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): routes activity results to the
// SDK. The stand-in has no login or share screen, so no activity result is its own.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Handles no result, unlike Facebook's.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
