// Stand-in for Google Mobile Ads (outside SDK, not served by a registry): no ad network is reached. A rewarded
// video fails to load (no fill) unless a test has set the reward it gives (setTestReward); then it loads, and
// showing it plays it through: opened, started, completed, rewarded, closed. Listeners are called on the main
// thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    public static final int ERROR_CODE_NO_FILL = 3;

    private static String appId;
    private static RewardItem testReward;

    public static void initialize(Context context, String applicationId) { appId = applicationId; }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) { return new VideoAd(); }

    /** Test hook: rewarded videos load and give this reward; a null type (the default) makes them fail to load. */
    public static void setTestReward(final String type, final int amount) {
        testReward = type == null ? null : new RewardItem() {
            @Override
            public String getType() { return type; }

            @Override
            public int getAmount() { return amount; }
        };
    }

    private static final class VideoAd implements RewardedVideoAd {
        private final Handler main = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private RewardItem loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }

        @Override
        public void pause(Context context) {}

        @Override
        public void resume(Context context) {}

        @Override
        public boolean isLoaded() { return loaded != null; }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            final RewardItem reward = testReward;
            main.post(() -> {
                // With no listener set nothing loads, so isLoaded stays false; the Mobile Ads
                // video loads regardless.
                if (listener == null) return;
                if (reward == null) {
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                    return;
                }
                loaded = reward;
                listener.onRewardedVideoAdLoaded();
            });
        }

        @Override
        public void show() {
            final RewardItem reward = loaded;
            if (reward == null || listener == null) return;
            loaded = null;
            main.post(() -> {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(reward);
                listener.onRewardedVideoAdClosed();
            });
        }
    }
}
