/*
 * Keeps small caches of Facebook Audience Network native, native-banner and interstitial ads, and
 * shows one into a caller's view or as a full-screen interstitial. show dispatches by type to
 * showNative, showBanner or showInterstitial. Each of those takes the first loaded, still-valid
 * cached ad, drops invalidated ones and then posts a fresh load through mainHandler. The three
 * load methods share requestCount, which rotates placement keys in pickKey, and they share the
 * short and long block maps that their error callbacks fill. Load completions add to the caches
 * and chain further loads, so once preloadAll or a show call starts the cycle, the caches refill
 * on their own.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class FacebookAdLoader {

    //最多同时加载次数
    private static int maxLoadCount = 2;
    //interstitial广告正在加载的数量
    private int interstitialLoading = 0;
    //native广告正在加载的数量
    private int nativeLoading = 0;
    //banner广告正在加载的数量
    private int bannerLoading = 0;
    //回到主线程
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //被屏蔽key，用于广告返回ERROR_CODE_LOAD_TOO_FREQUENTLY，屏蔽该key后一段时间取消屏蔽
    private HashMap<String, Long> longBlockedKeys = new HashMap<>();
    //被屏蔽key，用于广告返回NO_FILL XXXXX WEHN HAS ACTIVE相关，屏蔽该key后一段时间取消屏蔽
    private HashMap<String, Long> shortBlockedKeys = new HashMap<>();


    /**
     * Incremented by every load attempt that passes the in-flight and network checks, even when
     * the key then turns out empty or the cache is full. pickKey uses it to rotate keys, and show
     * uses it to lower maxLoadCount.
     */
    private int requestCount = 0;

    /**
     * Loaded ads waiting to be shown. Each load method stops requesting once its list holds 2, and
     * the show methods remove an ad as soon as it is used or found invalidated.
     */
    private List<NativeBannerAd> cachedBanners = new ArrayList<>();

    private List<InterstitialAd> cachedInterstitials = new ArrayList<>();

    private List<NativeAd> cachedNatives = new ArrayList<>();

    /**
     * interstitialKeys is created by its field initializer, which runs before this body, so it can
     * be filled here; the other two lists are created here. Keys are listed in the order pickKey
     * rotates through them.
     */
    public FacebookAdLoader() {
        interstitialKeys.add("YOUR_INTERSTITIAL_PLACEMENT_ID_1");
        interstitialKeys.add("YOUR_INTERSTITIAL_PLACEMENT_ID_2");
        nativeKeys = new ArrayList<>();
        nativeKeys.add("YOUR_NATIVE_PLACEMENT_ID_1");
        nativeKeys.add("YOUR_NATIVE_PLACEMENT_ID_2");
        bannerKeys = new ArrayList<>();
        bannerKeys.add("YOUR_BANNER_PLACEMENT_ID_1");
        bannerKeys.add("YOUR_BANNER_PLACEMENT_ID_2");
        longBlockedKeys.clear();
        shortBlockedKeys.clear();
    }
    // type 1: native first, then banner; type 2: banner first, then native; type 3: interstitial
    public boolean show(Context context, int type, ViewGroup viewGroup) {
        // Any type other than 1, 2 or 3 shows nothing and returns false. Each show method posts a
        // reload for its own type, so a fallback in case 1 or 2 queues refills for both native and
        // banner.
        boolean result = false;
        switch (type) {
            case 1:
                result = showNative(viewGroup);
                if (!result)
                    result = showBanner(viewGroup);
                break;
            case 2:
                result = showBanner(viewGroup);
                if (!result)
                    result = showNative(viewGroup);
                break;
            case 3:
                result = showInterstitial(context);
                break;
        }
        // Once more than 10 requests have been counted, only one load per type may run at a time.
        // The check on 2 makes this a one-way switch.
        if (requestCount > 10 && maxLoadCount == 2) {
            maxLoadCount = 1;
        }
        return result;
    }

    /**
     * Unlike nativeKeys and bannerKeys, this list is created at declaration. A key is removed for
     * good when its load fails with code 1203.
     */
    public List<String> interstitialKeys = new ArrayList<>();


    public List<String> nativeKeys;


    public List<String> bannerKeys;

    /**
     * Returns the key at requestCount modulo the list size, or an empty string when the list is
     * empty or the chosen key is still blocked; it never falls through to another key. Example:
     * with two keys and requestCount 5, index 5 % 2 = 1 is picked. A short block lasts 30 seconds
     * and a long one 30 minutes, and an expired entry is removed on the first lookup after it
     * lapses.
     */
    private String pickKey(List<String> keys, int requestCount) {
        String key = "";
        if (keys.size() > 0) {
            key = keys.get(requestCount % keys.size());
            // A key can sit in both maps. It is used only when neither block is active.
            if (shortBlockedKeys.containsKey(key)) {
                Long timeStamp = shortBlockedKeys.get(key);
                long currentTime = System.currentTimeMillis();
                // Elapsed time is measured from the moment an error callback recorded the block.
                if (currentTime - timeStamp > 30 * 1000) {
                    shortBlockedKeys.remove(key);
                } else {
                    key = "";
                }
            }
            if (longBlockedKeys.containsKey(key)) {
                Long timeStamp = longBlockedKeys.get(key);
                long currentTime = System.currentTimeMillis();
                if (currentTime - timeStamp > 30 * 60 * 1000) {
                    longBlockedKeys.remove(key);
                } else {
                    key = "";
                }
            }
        }
        return key;
    }

    /**
     * True when at least one interstitial is cached, even if that ad has since been invalidated or
     * is not loaded.
     */
    public boolean hasInterstitial() {
        return cachedInterstitials.size() > 0;
    }

    /**
     * Each pickKey argument is evaluated just before its load call, and a load that passes its
     * first checks increments requestCount. Example: with requestCount 0 and two keys per list,
     * the banner gets index 0, the interstitial index 1 and the native index 0.
     */
    public void preloadAll(Context context) {
        loadBanner(context, pickKey(bannerKeys, requestCount));
        loadInterstitial(context, pickKey(interstitialKeys, requestCount));
        loadNative(context, pickKey(nativeKeys, requestCount));
    }

    /**
     * Shows at most one cached interstitial: the first one that is loaded and not invalidated.
     * Invalidated ones are destroyed and reloaded on their own placement. Returns false when
     * nothing could be shown.
     */
    private boolean showInterstitial(Context context) {
        boolean showResult = false;
        int size = cachedInterstitials.size();
        if (size > 0) {
            ArrayList<InterstitialAd> toBeRemove = new ArrayList<InterstitialAd>();
            // Removals are collected and applied after the loop, because removing from the list
            // while iterating, other than through the iterator, would throw
            // ConcurrentModificationException.
            Iterator<InterstitialAd> it = cachedInterstitials.iterator();
            while (it.hasNext()) {
                InterstitialAd ad = it.next();
                if (ad == null)
                    continue;
                if (ad.isAdInvalidated()) {
                    toBeRemove.add(ad);
                    ad.destroy();
                    // Reloads with the same placement id. This passes through the same guards as
                    // any load, so it may do nothing.
                    loadInterstitial(context, ad.getPlacementId());
                    continue;
                }
                // The ad is removed after a show attempt even when show() returns false; it is then
                // destroyed here, since no dismissal will destroy it.
                if (!showResult && ad.isAdLoaded()) {
                    showResult = ad.show();
                    if (!showResult)
                        ad.destroy();
                    toBeRemove.add(ad);
                }
            }
            cachedInterstitials.removeAll(toBeRemove);
        }
        // Posted to the main looper, so the refill runs after this method returns, whether or not
        // anything was shown.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadInterstitial(context, pickKey(interstitialKeys, requestCount));
            }
        });
        return showResult;
    }

    /**
     * Uses the same selection as showInterstitial, but the ad is rendered into viewGroup and
     * counts as shown once rendering finishes. viewGroup's context is used for the reloads.
     */
    private boolean showNative(final ViewGroup viewGroup) {
        boolean showResult = false;
        int size = cachedNatives.size();
        if (size > 0) {
            ArrayList<NativeAd> toBeRemove = new ArrayList<>();
            Iterator<NativeAd> it = cachedNatives.iterator();
            while (it.hasNext()) {
                NativeAd ad = it.next();
                if (ad == null)
                    continue;
                if (ad.isAdInvalidated()) {
                    toBeRemove.add(ad);
                    ad.destroy();
                    loadNative(viewGroup.getContext(), ad.getPlacementId());
                    continue;
                }
                if (!showResult && ad.isAdLoaded()) {
                    renderNative(viewGroup, ad);
                    toBeRemove.add(ad);
                    showResult = true;
                }
            }
            cachedNatives.removeAll(toBeRemove);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The context is read when the runnable runs, from the same viewGroup that was
                // passed in.
                loadNative(viewGroup.getContext(), pickKey(nativeKeys, requestCount));
            }
        });
        return showResult;
    }

    /**
     * Same selection and refill as showNative, using the banner cache and renderBanner.
     */
    private boolean showBanner(final ViewGroup viewGroup) {
        boolean showResult = false;
        int size = cachedBanners.size();
        if (size > 0) {
            ArrayList<NativeBannerAd> toBeRemove = new ArrayList<>();
            Iterator<NativeBannerAd> it = cachedBanners.iterator();
            while (it.hasNext()) {
                NativeBannerAd ad = it.next();
                if (ad == null)
                    continue;
                if (ad.isAdInvalidated()) {
                    toBeRemove.add(ad);
                    ad.destroy();
                    loadBanner(viewGroup.getContext(), ad.getPlacementId());
                    continue;
                }
                if (!showResult && ad.isAdLoaded()) {
                    renderBanner(viewGroup, ad);
                    toBeRemove.add(ad);
                    showResult = true;
                }
            }
            cachedBanners.removeAll(toBeRemove);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadBanner(viewGroup.getContext(), pickKey(bannerKeys, requestCount));
            }
        });
        return showResult;
    }

    /**
     * Guards run in this order: in-flight cap, network, then requestCount is bumped, then the
     * empty-key and cache-size checks. A return after the increment still advances key rotation,
     * so the next pickKey lands on a different index.
     */
    private void loadBanner(final Context context, final String key) {
        if (bannerLoading >= maxLoadCount) {
            return;
        }
        if (!isNetworkAvailable(context))
            return;
        requestCount++;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (cachedBanners.size() >= 2) {
            return;
        }
        // Counted before the asynchronous load starts. Both onError and onAdLoaded decrement it,
        // so each request frees its slot when it finishes either way.
        bannerLoading++;
        AdLogger.logWithTag("FBAd", " requstBanner loadcount : " + bannerLoading
                + "---key :" + key);
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, key);

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                AdLogger.logWithTag("FBAd", "NativeBannerAd ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                bannerLoading--;
                AnalyticsHelper.reportFailed(context, "fb", key, adError.getErrorCode() + "");
                AdLogger.logWithTag("FBAd", "NativeBannerAd ad failed to load: " + adError.getErrorCode() + "  key ： " + key);
                // Maps error codes to key handling. 1203 removes the key from bannerKeys for the
                // life of this object. 1001, 2001 and 2002 block it for 30 seconds, and 1002
                // blocks it for 30 minutes. Any other code leaves the key usable.
                if (adError.getErrorCode() == 1203) {
                    //应该是广告key异常，应该永久屏蔽
                    bannerKeys.remove(key);
                } else if (adError.getErrorCode() == 1001
                        || adError.getErrorCode() == 2001
                        || adError.getErrorCode() == 2002) {
                    shortBlockedKeys.put(key, System.currentTimeMillis());
                } else if (adError.getErrorCode() == 1002) {
                    //最近30分钟屏蔽
                    longBlockedKeys.put(key, System.currentTimeMillis());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                bannerLoading--;
                AdLogger.logWithTag("FBAd", "NativeBannerAd onAdLoaded key : " + key + "  cache size : " + cachedBanners.size());
                cachedBanners.add(nativeBannerAd);
                // Banners chain the next load at once, while native and interstitial loads wait 3
                // seconds. The chain stops when the cache holds 2, a load slot is not free, the
                // network is down or pickKey returns an empty key.
                loadBanner(context, pickKey(bannerKeys, requestCount));
                //统计加载成功

                AnalyticsHelper.reportLoad(context, "fb", key);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLogger.logDebugWithTag("FBAd", "NativeBannerAd ad clicked!");
                AnalyticsHelper.reportClick(context, "fb", key);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                AdLogger.logDebugWithTag("FBAd", "NativeBannerAd ad impression logged!");
            }
        });
        nativeBannerAd.loadAd();
        AnalyticsHelper.reportRequest(context, "fb", key);
    }

    /**
     * Same guard order and bookkeeping as loadBanner, for InterstitialAd and interstitialKeys.
     */
    private void loadInterstitial(final Context context, final String key) {
        if (interstitialLoading >= maxLoadCount) {
            return;
        }
        if (!isNetworkAvailable(context))
            return;
        requestCount++;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (cachedInterstitials.size() >= 2) {
            return;
        }
        interstitialLoading++;
        AdLogger.logWithTag("FBAd", " requstInt loadcount : " + interstitialLoading
                + "----key :" + key);
        final InterstitialAd interstitialAd = new InterstitialAd(context, key);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdLogger.logWithTag("FBAd", "Interstitial ad displayed.");
                AnalyticsHelper.reportShow(context, "fb", key);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                AdLogger.logWithTag("FBAd", "Interstitial ad dismissed.");
                // A shown interstitial is destroyed only here, on dismissal. AdManager is then
                // notified that the interstitial closed.
                interstitialAd.destroy();
                AdManager.getInstance().notifyInterstitialClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                interstitialLoading--;
                AdLogger.logWithTag("FBAd", "Interstitial ad failed to load: " + adError.getErrorCode() + "  key ： " + key);
                AnalyticsHelper.reportFailed(context, "fb", key, adError.getErrorCode() + "");
                // Same code-to-block mapping as in loadBanner, applied to interstitialKeys.
                if (adError.getErrorCode() == 1203) {
                    //应该是广告key异常，应该永久屏蔽
                    interstitialKeys.remove(key);
                } else if (adError.getErrorCode() == 1001
                        || adError.getErrorCode() == 2001
                        || adError.getErrorCode() == 2002) {
                    shortBlockedKeys.put(key, System.currentTimeMillis());
                } else if (adError.getErrorCode() == 1002) {
                    //最近30分钟屏蔽
                    longBlockedKeys.put(key, System.currentTimeMillis());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialLoading--;
                AdLogger.logWithTag("FBAd", "InterstitialAd onAdLoaded key : " + key + " cache size : " + cachedInterstitials.size());
                cachedInterstitials.add(interstitialAd);
                // Waits 3000 ms before the next interstitial request; the runnable runs on the
                // main thread.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitial(context, pickKey(interstitialKeys, requestCount));
                    }
                }, 3000);
                //统计加载成功
                AnalyticsHelper.reportLoad(context, "fb", key);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLogger.logDebugWithTag("FBAd", "Interstitial ad clicked!");
                AnalyticsHelper.reportClick(context, "fb", key);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
                AdLogger.logDebugWithTag("FBAd", "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();
        AnalyticsHelper.reportRequest(context, "fb", key);
    }

    /**
     * Same guard order and bookkeeping as loadBanner, for NativeAd and nativeKeys.
     */
    private void loadNative(final Context context, final String key) {
        if (nativeLoading >= maxLoadCount) {
            return;
        }
        if (!isNetworkAvailable(context))
            return;
        requestCount++;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (cachedNatives.size() >= 2) {
            return;
        }
        nativeLoading++;
        AdLogger.logWithTag("FBAd", " requstNativeAd loadcount : " + nativeLoading
                + "---key :" + key);
        final NativeAd nativeAd = new NativeAd(context, key);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                AdLogger.logWithTag("FBAd", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                nativeLoading--;
                // Native ad failed to load
                AdLogger.logWithTag("FBAd", "Native ad failed to load: " + adError.getErrorCode() + "  key ： " + key);
                AnalyticsHelper.reportFailed(context, "fb", key, adError.getErrorCode() + "");
                // Same code-to-block mapping as in loadBanner, applied to nativeKeys.
                if (adError.getErrorCode() == 1203) {
                    //应该是广告key异常，应该永久屏蔽
                    nativeKeys.remove(key);
                } else if (adError.getErrorCode() == 1001
                        || adError.getErrorCode() == 2001
                        || adError.getErrorCode() == 2002) {
                    shortBlockedKeys.put(key, System.currentTimeMillis());
                } else if (adError.getErrorCode() == 1002) {
                    //最近30分钟屏蔽
                    longBlockedKeys.put(key, System.currentTimeMillis());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeLoading--;
                // Native ad is loaded and ready to be displayed
                AdLogger.logWithTag("FBAd", "native onAdLoaded key : " + key + " cache size : " + cachedNatives.size());
                cachedNatives.add(nativeAd);
                // Waits 3000 ms before chaining the next native load, as the interstitial path
                // does.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNative(context, pickKey(nativeKeys, requestCount));
                    }
                }, 3000);
                //统计加载成功
                AnalyticsHelper.reportLoad(context, "fb", key);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLogger.logWithTag("FBAd", "Native ad clicked!");
                AnalyticsHelper.reportClick(context, "fb", key);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                AdLogger.logDebugWithTag("FBAd", "Native ad impression logged!");
            }
        });
        nativeAd.loadAd();
        AnalyticsHelper.reportRequest(context, "fb", key);
    }

    /**
     * Inflates native_banner_ad_layout, appends it to container without removing existing
     * children, fills it from the ad and registers it with the SDK for clicks and impressions.
     */
    private void renderBanner(ViewGroup container, NativeBannerAd nativeBannerAd) {
        // Detaches the ad from any view it was registered to before binding it to the new layout.
        nativeBannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with attachToRoot set to false so that container supplies the layout params;
        // the view is then added explicitly on the next line.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, container, false);
        container.addView(adView);
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(container.getContext(), nativeBannerAd, true);
        // Index 0 puts the AdChoices view first among the container's children.
        adChoicesContainer.addView(adChoicesView, 0);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        Random rand = new Random();
        // nextInt(10) returns 0 to 9, so the values 0 to 6 make the title clickable in about 7 of
        // 10 renders. The call-to-action button is always clickable.
        if (rand.nextInt(10) < 7) {
            clickableViews.add(nativeAdTitle);
        }
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
        // The show is reported at render time, not from the impression callback.
        AnalyticsHelper.reportShow(container.getContext(), "fb", nativeBannerAd.getPlacementId());

    }

    /**
     * Same steps as renderBanner, using native_ad_layout plus body text and a MediaView. Here the
     * AdChoices container is a LinearLayout, so each cast must match its layout file.
     */
    private void renderNative(ViewGroup container, NativeAd nativeAd) {
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, container, false);
        container.addView(adView);
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(container.getContext(), nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        Random rand = new Random();
        if (rand.nextInt(10) < 7) {
            clickableViews.add(nativeAdTitle);
        }
        clickableViews.add(nativeAdCallToAction);
        // The MediaView and the icon are passed separately so the SDK can fill each of them.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        AnalyticsHelper.reportShow(container.getContext(), "fb", nativeAd.getPlacementId());
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * whether the active network reports itself available. The context must supply a
     * ConnectivityManager.
     */
    public static boolean isNetworkAvailable(Context appCxt) {
        if (appCxt != null) {
            ConnectivityManager connicManager = (ConnectivityManager) appCxt
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connicManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isAvailable();
        }
        return false;
    }

}
