// Stand-in for the ad service's request, which is not rebuilt here: it carries nothing, since the
// stand-in AdView fetches no ad.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /** The ad service would name where the request comes from; the stand-in keeps nothing. */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
