// Stand-in for the Unity engine's UnityPlayer (outside SDK, not served by a registry): holds the current
// activity and records every message sent to the engine, in order, so a run or a test can read them.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    private static final List<String[]> sent = new ArrayList<>();

    /**
     * Unity sends this on to the named game object's method in the engine; this stub only logs and
     * stores it.
     */
    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
        sent.add(new String[] { gameObject, method, message });
    }

    /** The messages sent to this game object's method, oldest first. */
    public static synchronized List<String> getMessages(String gameObject, String method) {
        List<String> result = new ArrayList<>();
        for (String[] m : sent) {
            if (m[0].equals(gameObject) && m[1].equals(method)) result.add(m[2]);
        }
        return result;
    }

    public static synchronized void clearMessages() {
        sent.clear();
    }
}
