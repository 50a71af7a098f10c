// Stand-in for the Appnext SDK, an ad service that is not rebuilt here: no network.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded(String placementId);
}
