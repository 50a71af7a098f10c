// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: no network.
package com.facebook.ads;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
