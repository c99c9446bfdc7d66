// Stand-in for Tencent Bugly's CrashReport (outside SDK, not served by a registry): keeps the context, channel
// and version it is given; nothing is reported anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static Context context;
    private static String appChannel;
    private static String appVersion;

    public static void initCrashReport(Context ctx) { context = ctx; }

    public static void setAppChannel(Context ctx, String channel) { appChannel = channel; }

    public static void setAppVersion(Context ctx, String version) { appVersion = version; }

    public static Context getContext() { return context; }

    public static String getAppChannel() { return appChannel; }

    public static String getAppVersion() { return appVersion; }
}
