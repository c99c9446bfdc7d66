// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): keeps the settings it is
// given.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;
    private static boolean autoLogAppEventsEnabled = true;

    public static void sdkInitialize(Context context) { applicationContext = context; }

    public static void setAutoLogAppEventsEnabled(boolean enabled) { autoLogAppEventsEnabled = enabled; }
}
