// Stand-in for the Appnext SDK, an ad service that is not rebuilt here: no network.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.StandIn;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {
    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    /**
     * This stub drops the callback, so no click is ever reported; the Appnext SDK calls it when
     * the person taps the ad.
     */
    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void loadAd() {
        final String error = StandIn.failure(Interstitial.class);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    onAdError.adError(error);
                } else {
                    onAdLoaded.adLoaded(placementId);
                }
            }
        });
    }

    /**
     * Reports the ad opened and then closed, as if the person closed it at once.
     */
    public void showAd() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                onAdOpened.adOpened();
                onAdClosed.onAdClosed();
            }
        });
    }
}
