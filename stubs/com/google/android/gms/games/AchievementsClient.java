// Stand-in for Google Play Games services (outside SDK, not served by a registry): achievements. Every unlock
// is kept, in call order (repeats included), readable through getUnlocked().
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final List<String> unlocked = new ArrayList<>();

    AchievementsClient() {}

    public void unlock(String id) {
        synchronized (unlocked) { unlocked.add(id); }
    }

    /** The intent of the achievements screen. */
    public Task<Intent> getAchievementsIntent() { return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS)); }

    public static List<String> getUnlocked() {
        synchronized (unlocked) { return new ArrayList<>(unlocked); }
    }

    public static void clearUnlocked() {
        synchronized (unlocked) { unlocked.clear(); }
    }
}
