// Stand-in for Google Mobile Ads (outside SDK, not served by a registry): a rewarded video ad (see MobileAds).
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void pause(Context context);

    void resume(Context context);

    boolean isLoaded();

    void loadAd(String adUnitId, AdRequest request);

    void show();
}
