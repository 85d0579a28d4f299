/* Stand-in for Google Mobile Ads (play-services-ads; not served / not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
