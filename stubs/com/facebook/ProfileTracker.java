// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): watches the current profile.
// The stand-in reports a changed profile through the login callback only, so trackers are not called.
package com.facebook;

public abstract class ProfileTracker {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {}
}
