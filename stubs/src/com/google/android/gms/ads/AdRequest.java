package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (the ads service is not served): a request that
 * NativeExpressAdView takes, built with only the members WallAdapter calls.
 */
public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            // Drops the id; the real builder registers it as a test device.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
