// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: no network.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the ad displayed and then dismissed, as if the person closed it at once.
     */
    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((InterstitialAdListener) listener).onInterstitialDisplayed(InterstitialAd.this);
                ((InterstitialAdListener) listener).onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
