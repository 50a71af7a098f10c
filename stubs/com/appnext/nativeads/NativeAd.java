// Stand-in for the Appnext SDK, an ad service that is not rebuilt here: no network.
package com.appnext.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.appnext.core.AppnextError;
import com.appnext.core.StandIn;

import java.util.List;

/**
 * Placeholder content made from the placement id; the icon and media show a solid colour.
 */
public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        final String error = StandIn.failure(NativeAd.class);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(NativeAd.this, new AppnextError(error));
                } else {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getIconURL() {
        return "";
    }

    /**
     * This stub ignores the url and only turns the view grey; the Appnext SDK downloads the image
     * at that url into the view.
     */
    public void downloadAndDisplayImage(ImageView imageView, String url) {
        imageView.setBackgroundColor(Color.GRAY);
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdDescription() {
        return "Placeholder for placement " + placementId;
    }

    public String getStoreRating() {
        return "";
    }

    public void setMediaView(MediaView mediaView) {
        mediaView.setBackgroundColor(Color.LTGRAY);
    }

    public void registerClickableViews(List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }

    public void setNativeAdView(NativeAdView view) {
        listener.adImpression(NativeAd.this);
    }
}
