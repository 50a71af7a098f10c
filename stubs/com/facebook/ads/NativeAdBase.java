// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: no network.
package com.facebook.ads;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder content made from the placement id, with a grey icon; a click on a registered view
 * reports it.
 */
public abstract class NativeAdBase extends StandInAd {
    private final List<View> registeredViews = new ArrayList<>();

    NativeAdBase(String placementId) {
        super(placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getAdvertiserName() {
        return "Ad " + getPlacementId();
    }

    public String getAdSocialContext() {
        return "Stand-in advertiser";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    /**
     * No impression is ever reported here, unlike the SDK, which calls onLoggingImpression once
     * shown.
     */
    void register(AdIconView iconView, List<View> clickableViews) {
        iconView.setBackgroundColor(Color.GRAY);
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(NativeAdBase.this);
                }
            });
            registeredViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }
}
