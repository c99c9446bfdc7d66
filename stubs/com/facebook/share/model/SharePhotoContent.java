// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): photos to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) { this.photos = photos; }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder setPhotos(List<SharePhoto> photos) {
            this.photos.clear();
            this.photos.addAll(photos);
            return this;
        }

        public SharePhotoContent build() { return new SharePhotoContent(photos); }
    }
}
