// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * Fixed text from the placement id, not the served ad's body.
     */
    public String getAdBodyText() {
        return "Placeholder for placement " + getPlacementId();
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        mediaView.setBackgroundColor(Color.LTGRAY);
        register(iconView, clickableViews);
    }
}
