// Stand-in for the Facebook Android SDK (outside SDK, not served by a registry): what a share gives back.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) { this.postId = postId; }

        public String getPostId() { return postId; }
    }
}
