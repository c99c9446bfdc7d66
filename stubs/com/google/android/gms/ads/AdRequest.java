// Stand-in for Google Mobile Ads (outside SDK, not served by a registry): an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
