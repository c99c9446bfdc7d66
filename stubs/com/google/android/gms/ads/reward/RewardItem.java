// Stand-in for Google Mobile Ads (outside SDK, not served by a registry): the reward a rewarded video gives.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
