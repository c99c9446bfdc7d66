// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): the share dialog. It can show
// every content type; showing one shares it as ShareApi does and answers the registered callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {}

    public static boolean canShow(Class<? extends ShareContent> contentType) { return true; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        // Without a callback the content is dropped.
        if (callback != null) ShareApi.share(content, callback);
    }
}
