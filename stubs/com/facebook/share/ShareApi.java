// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): sharing content. Nothing is
// posted anywhere: on the main thread, a share by a signed-in user (a current, unexpired token) ends in
// onSuccess with no post id, any other in onCancel.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public class ShareApi {
    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token != null && !token.isExpired()) callback.onSuccess(new Sharer.Result(null));
            else callback.onCancel();
        });
    }
}
