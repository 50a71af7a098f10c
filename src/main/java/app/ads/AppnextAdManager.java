/*
 * Keeps small caches of preloaded Appnext native ads, banners and interstitials, and shows them
 * into a ViewGroup or full screen. loadAll starts one load for each type. Each show takes the
 * oldest cached ad and posts a reload for its type. Native and interstitial loads chain another
 * load 3 s after they succeed, and banner loads chain one at once. A shared requestIndex rotates
 * through each type's placement keys. The static maxLoadCount caps how many loads of each type can
 * be in flight. Every request, load, failure, impression and click is reported through
 * AnalyticsHelper under the source "appnext".
 */
package app.ads;

import app.core.R;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class AppnextAdManager {
    /**
     * These in-flight counters for each type go up just before an SDK load call. They go down in
     * that load's success or error callback, and are compared with maxLoadCount.
     */
    private int interstitialLoading = 0;
    private int nativeLoading = 0;
    private int bannerLoading = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One rotation counter serves all three key lists. It rises on every load attempt that passes
     * the in-flight and network checks, even when the attempt is then dropped for an empty key or
     * a full cache.
     */
    private int requestIndex = 0;
    private List<NativeAd> nativeAds = new ArrayList<>();
    private List<Interstitial> interstitialAds = new ArrayList<>();
    private List<BannerView> bannerViews = new ArrayList<>();
    /**
     * Being static, this value is shared by every instance; show lowers it from two to one.
     */
    private static int maxLoadCount = 2;

    private List<String> interstitialKeys = new ArrayList<>();
    private List<String> nativeKeys;
    private List<String> bannerKeys;

    public AppnextAdManager() {
        interstitialKeys.add("YOUR_APPNEXT_INTERSTITIAL_PLACEMENT_ID_1");
        interstitialKeys.add("YOUR_APPNEXT_INTERSTITIAL_PLACEMENT_ID_2");

        nativeKeys = new ArrayList<>();
        nativeKeys.add("YOUR_APPNEXT_NATIVE_PLACEMENT_ID_1");
        nativeKeys.add("YOUR_APPNEXT_NATIVE_PLACEMENT_ID_2");

        bannerKeys = new ArrayList<>();
        bannerKeys.add("YOUR_APPNEXT_BANNER_PLACEMENT_ID_1");
        bannerKeys.add("YOUR_APPNEXT_BANNER_PLACEMENT_ID_2");
    }

    /**
     * True when at least one loaded interstitial is cached; nothing is loaded or removed here.
     */
    public boolean hasInterstitial() {
        return interstitialAds.size() > 0;
    }

    /**
     * prior sets the order: 1 tries native then banner, 2 tries banner then native, and 3 shows an
     * interstitial. Any other value shows nothing and returns false. Each attempted type posts its
     * own reload, even when the call falls through to the other type.
     */
    public boolean show(Context context, int prior, ViewGroup viewGroup) {
        boolean shown = false;
        switch (prior) {
            case 1:
                shown = showNative(viewGroup);
                if (!shown) {
                    shown = showBanner(viewGroup);
                }
                break;

            case 2:
                shown = showBanner(viewGroup);
                if (!shown) {
                    shown = showNative(viewGroup);
                }
                break;

            case 3:
                shown = showInterstitial(context);
                break;
        }
        // after many requests, allow only one concurrent load per ad type
        if (requestIndex > 15 && maxLoadCount == 2) {
            // The drop happens only here, after a show. Because the field is static, it applies to
            // every instance and is never raised back.
            maxLoadCount = 1;
        }
        return shown;
    }

    /**
     * Each key is picked from requestIndex at the moment of its call, and each load advances the
     * counter. Starting from 0 with two keys per list, the banner uses key 0, the interstitial key
     * 1 and the native key 0 again.
     */
    public void loadAll(Context context) {
        loadBanner(context, pickKey(bannerKeys, requestIndex));
        loadInterstitial(context, pickKey(interstitialKeys, requestIndex));
        loadNative(context, pickKey(nativeKeys, requestIndex));
    }

    /**
     * Wraps the index by modulo, so with two keys an index of 5 gives the second key. An empty
     * list gives "", which every loader refuses to load.
     */
    private String pickKey(List<String> values, int index) {
        String key = "";
        int size = values.size();
        if (size > 0) {
            index = index % size;
            key = values.get(index);
        }
        return key;
    }

    /**
     * The oldest interstitial is removed before showing, so it is not handed out again. The reload
     * is posted to the main looper and runs after this call returns, whether or not anything was
     * shown.
     */
    private boolean showInterstitial(final Context context) {
        boolean shown = false;
        if (interstitialAds.size() > 0) {
            Interstitial ad = interstitialAds.get(0);
            interstitialAds.remove(ad);
            if (ad != null) {
                ad.showAd();
                shown = true;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadInterstitial(context, pickKey(interstitialKeys, requestIndex));
            }
        });
        return shown;
    }

    /**
     * Adds the cached BannerView itself to group, with the ad background and 10 px top and bottom
     * padding. The reload takes the group's context because no Context is passed in.
     */
    private boolean showBanner(final ViewGroup group) {
        boolean shown = false;
        if (bannerViews.size() > 0) {
            BannerView ad = bannerViews.get(0);
            bannerViews.remove(ad);
            if (ad != null) {
                group.addView(ad);
                group.setBackgroundResource(R.drawable.ad_background);
                group.setPadding(0, 10, 0, 10);
                shown = true;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadBanner(group.getContext(), pickKey(bannerKeys, requestIndex));
            }
        });
        return shown;
    }

    /**
     * Follows the same take-first-then-reload pattern, with the ad rendered into a freshly
     * inflated layout.
     */
    private boolean showNative(final ViewGroup group) {
        boolean shown = false;
        if (nativeAds.size() > 0) {
            NativeAd ad = nativeAds.get(0);
            nativeAds.remove(ad);
            if (ad != null) {
                renderNativeAd(group, ad);
                shown = true;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadNative(group.getContext(), pickKey(nativeKeys, requestIndex));
            }
        });
        return shown;
    }

    /**
     * Order matters here. The in-flight and network checks return without touching requestIndex.
     * An empty key, or a cache already holding two ads, returns only after the counter has
     * advanced. The cap of two counts finished ads, not ads still loading.
     */
    private void loadNative(final Context context, final String key) {
        if (nativeLoading >= maxLoadCount) {
            return;
        }
        if (!isNetworkAvailable(context)) {
            return;
        }
        requestIndex++;
        if (TextUtils.isEmpty(key) || nativeAds.size() >= 2) {
            return;
        }
        nativeLoading++;
        AdLogger.logWithTag("AppnextAd", " requstNative loadcount : " + nativeLoading + "---key :" +key);

        final NativeAd nativeAd = new NativeAd(context, key);
        nativeAd.setPrivacyPolicyColor(0);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                // A success chains another load 3 s later, using the requestIndex current at that
                // time. The chain stops by itself once the cache holds two ads.
                nativeLoading--;
                nativeAds.add(ad);
                AdLogger.logWithTag("AppnextAd", "native onAdLoaded" + " key : " + key + " cache size : " + nativeAds.size());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNative(context, pickKey(nativeKeys, requestIndex));
                    }
                }, 3000);
                AnalyticsHelper.reportLoad(context, "appnext", key);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                AnalyticsHelper.reportClick(context, "appnext", key);
            }

            @Override
            public void onError(NativeAd ad, AppnextError error) {
                // A failure only frees the in-flight slot. There is no retry, so the next attempt
                // comes from a show or from another load's success.
                nativeLoading--;
                AdLogger.logWithTag("AppnextAd", "native ad failed to load: " + error.getErrorMessage());
                AnalyticsHelper.reportFailed(context, "appnext", key, error.getErrorMessage());
            }

            @Override
            public void adImpression(NativeAd ad) {
                super.adImpression(ad);
                AnalyticsHelper.reportShow(context, "appnext", key);
            }
        });
        nativeAd.loadAd(new NativeAdRequest());
        AnalyticsHelper.reportRequest(context, "appnext", key);
    }

    private void loadBanner(final Context context, final String key) {
        if (bannerLoading >= maxLoadCount) {
            return;
        }
        if (!isNetworkAvailable(context)) {
            return;
        }
        requestIndex++;
        if (TextUtils.isEmpty(key) || bannerViews.size() >= 2) {
            return;
        }
        bannerLoading++;
        AdLogger.logWithTag("AppnextAd", " requstBanner loadcount : " + bannerLoading  + "---key :" + key);

        // The BannerView is built before loading because the view itself is what gets cached and
        // later added to a layout.
        final BannerView banner = new BannerView(context);
        banner.setPlacementId(key);
        banner.setBannerSize(BannerSize.BANNER);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError error) {
                bannerLoading--;
                AdLogger.logWithTag("AppnextAd", "Banner ad failed to load: " + error.getErrorMessage());
                AnalyticsHelper.reportFailed(context, "appnext", key, error.getErrorMessage());
            }
            @Override
            public void onAdLoaded(String s) {
                // A banner success starts the next load at once, with no delay.
                bannerLoading--;
                bannerViews.add(banner);
                AdLogger.logWithTag("AppnextAd", "Banner onAdLoaded" + " key : " + key + "  cache size : " + bannerViews.size());
                loadBanner(context, pickKey(bannerKeys, requestIndex));
                AnalyticsHelper.reportLoad(context, "appnext", key);
            }

            @Override
            public void adImpression() {
                super.adImpression();
                AnalyticsHelper.reportShow(context, "appnext", key);
            }

            @Override
            public void onAdClicked() {
                AdLogger.logWithTag("AppnextAd","Banner onAdLeftApplication ");
                AnalyticsHelper.reportClick(context, "appnext", key);
            }
        });
        banner.loadAd(new BannerAdRequest());
        AnalyticsHelper.reportRequest(context, "appnext", key);
    }

    /**
     * Closing the ad notifies the AdManager singleton. The error callback frees the in-flight slot
     * just as a load failure does.
     */
    private void loadInterstitial(final Context context, final String key) {
        if (interstitialLoading >= maxLoadCount) {
            return;
        }
        if (!isNetworkAvailable(context)) {
            return;
        }
        requestIndex++;
        if (TextUtils.isEmpty(key) || interstitialAds.size() >= 2) {
            return;
        }
        interstitialLoading++;
        AdLogger.logWithTag("AppnextAd", " requstInt loadcount : " + interstitialLoading + "----key :" + key);
        final Interstitial interstitial = new Interstitial(context, key);
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {

            @Override
            public void adLoaded(String s) {
                interstitialLoading--;
                interstitialAds.add(interstitial);
                AdLogger.logWithTag("AppnextAd", "InterstitialAd onAdLoaded" + " key : " + key + " cache size : " + interstitialAds.size());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitial(context, pickKey(interstitialKeys, requestIndex));
                    }
                }, 3000);
                AnalyticsHelper.reportLoad(context, "appnext", key);
            }
        });
        interstitial.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                AdLogger.logWithTag("AppnextAd","InterstitialAd onAdOpened ");
                AnalyticsHelper.reportShow(context, "appnext", key);
            }
        });
        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                AdLogger.logWithTag("AppnextAd","InterstitialAd onAdLeftApplication ");
                AnalyticsHelper.reportClick(context, "appnext", key);
            }
        });
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                AdLogger.logWithTag("AppnextAd","InterstitialAd onAdClosed ");
                AdManager.getInstance().notifyInterstitialClosed();
            }
        });
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                interstitialLoading--;
                AdLogger.logWithTag("AppnextAd", "InterstitialAd ad failed to load: " + s);
                AnalyticsHelper.reportFailed(context, "appnext", key, s);
            }
        });
        interstitial.loadAd();
        AnalyticsHelper.reportRequest(context, "appnext", key);
    }

    private void renderNativeAd(ViewGroup group, NativeAd ad) {
        // Inflating with a null parent returns the root unattached, so it is added to group only
        // at the end, after every field is bound.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.ad_appnext_native, null);
        NativeAdView adView = view.findViewById(R.id.na_view);
        ImageView imageView = view.findViewById(R.id.na_icon);
        TextView title = view.findViewById(R.id.na_title);
        MediaView mediaView = view.findViewById(R.id.na_media);
        Button button = view.findViewById(R.id.install);
        TextView rating = view.findViewById(R.id.rating);
        TextView description = view.findViewById(R.id.description);

        // Only the install button and the media view are registered as clickable; the icon, title,
        // rating and description only display.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(button);
        clickableViews.add(mediaView);

        ad.downloadAndDisplayImage(imageView, ad.getIconURL());
        title.setText(ad.getAdTitle());
        ad.setMediaView(mediaView);
        rating.setText(ad.getStoreRating());
        description.setText(ad.getAdDescription());
        ad.registerClickableViews(clickableViews);
        ad.setNativeAdView(adView);
        group.addView(view);
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise gives
     * NetworkInfo.isAvailable. Every loader checks it before advancing requestIndex.
     */
    public static boolean isNetworkAvailable(Context con) {
        if (con != null) {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isAvailable();
            }
        }
        return false;
    }
}
