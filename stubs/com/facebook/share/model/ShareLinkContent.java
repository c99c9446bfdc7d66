// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): a link to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) { this.contentUrl = contentUrl; }

    public static class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() { return new ShareLinkContent(contentUrl); }
    }
}
