// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): the content a share carries.
package com.facebook.share.model;

public abstract class ShareContent {
}
