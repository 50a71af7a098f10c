// Stand-in for the Appnext SDK, an ad service that is not rebuilt here: no network.
package com.appnext.banners;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.appnext.core.AppnextError;
import com.appnext.core.StandIn;

/**
 * A loaded banner shows a line of placeholder text made from its placement id; it reports an
 * impression when attached and a click when tapped.
 */
public class BannerView extends TextView {
    private String placementId;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
        setPadding(16, 16, 16, 16);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdClicked();
            }
        });
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * This stub ignores the size, unlike Appnext, which sizes the banner by it.
     */
    public void setBannerSize(BannerSize size) {
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        final String error = StandIn.failure(BannerView.class);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(new AppnextError(error));
                } else {
                    setText("Ad " + placementId);
                    listener.onAdLoaded(placementId);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.adImpression();
    }
}
