// Stand-in for the Unity engine's UnityPlayerActivity (outside SDK, not served by a registry): the game's host
// activity; it makes itself UnityPlayer.currentActivity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's onCreate, this one creates no player view and sets no content view.
        UnityPlayer.currentActivity = this;
    }
}
