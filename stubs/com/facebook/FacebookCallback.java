// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): the outcome of a login or
// share.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
