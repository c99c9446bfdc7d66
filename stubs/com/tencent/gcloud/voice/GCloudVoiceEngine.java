// Stand-in for Tencent GCloud Voice's GCloudVoiceEngine (outside SDK, not served by a registry): a singleton
// that keeps the context and activity it is initialised with; no voice service is reached.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();
    private Context context;
    private Activity activity;

    public static GCloudVoiceEngine getInstance() { return instance; }

    public void init(Context ctx, Activity act) {
        context = ctx;
        activity = act;
    }

    public Context getContext() { return context; }

    public Activity getActivity() { return activity; }
}
