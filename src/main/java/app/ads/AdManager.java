package app.ads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The one ad entry of the screens: each show tries Facebook first, then Appnext.
 */
public class AdManager {
    /**
     * Fields stay null until init runs, so preloadAll, the show methods and
     * hasAnyInterstitialCached throw NullPointerException before it.
     */
    private static final AdManager instance = new AdManager();
    private Context context;
    private FacebookAdLoader facebookAdLoader;
    private AppnextAdManager appnextAdManager;
    private InterstitialListener interstitialListener;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        facebookAdLoader = new FacebookAdLoader();
        appnextAdManager = new AppnextAdManager();
    }

    public void preloadAll() {
        facebookAdLoader.preloadAll(context);
        appnextAdManager.loadAll(context);
    }

    public void showBanner(ViewGroup group) {
        show(2, "banner", group);
    }

    public void showNative(ViewGroup group) {
        show(1, "native", group);
    }

    /**
     * The listener is kept before showing, so a close reported while showing still reaches it.
     */
    public void showInterstitial(InterstitialListener listener) {
        // Each call replaces the previous listener, so a close that arrives late reaches only the
        // newest one.
        interstitialListener = listener;
        // The failure is reported at once, and only when neither network shows anything.
        if (!show(3, "interstitial", null) && listener != null) {
            listener.onInterstitialFailed();
        }
    }

    // type 1: native first, then banner; type 2: banner first, then native; type 3: interstitial
    private boolean show(int type, String adType, ViewGroup group) {
        AnalyticsHelper.reportRequestShow(context, adType);
        // This is a short-circuit: Appnext is asked only when Facebook shows nothing, and false
        // means both failed.
        return facebookAdLoader.show(context, type, group) || appnextAdManager.show(context, type, group);
    }

    public boolean hasAnyInterstitialCached() {
        return facebookAdLoader.hasInterstitial() || appnextAdManager.hasInterstitial();
    }

    public void notifyInterstitialClosed() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialClosed();
        }
    }

    public static abstract class InterstitialListener {
        public void onInterstitialClosed() {
        }

        public void onInterstitialFailed() {
        }
    }
}
