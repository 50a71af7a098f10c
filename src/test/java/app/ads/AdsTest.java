/*
 * Robolectric tests of the ad layer: they drive AdManager, FacebookAdLoader, SplashActivity and
 * MainActivity.maybeShowAd against ad classes whose loads answer through posts to the main looper,
 * so every step is followed by idling that looper for a set time. Each test turns failures on per
 * format with failLoads, and fillAgain turns them off after it, because StandIn keeps failures in
 * a static map that outlives the test.
 */
package app.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerView;
import com.appnext.core.StandIn;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.StandInAd;
import com.news.social.MainActivity;
import com.news.social.R;
import com.news.social.SplashActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void fillAgain() {
        // A null error makes the format load again, so a test that failed Facebook or Appnext does
        // not leave the next test without ads.
        failFacebook(null);
        StandIn.failLoads(Interstitial.class, null);
        StandIn.failLoads(BannerView.class, null);
        StandIn.failLoads(com.appnext.nativeads.NativeAd.class, null);
    }

    /**
     * A number makes each load of the three Facebook formats fail with that code; null clears the
     * failure for all three.
     */
    private static void failFacebook(Integer errorCode) {
        StandInAd.failLoads(InterstitialAd.class, errorCode);
        StandInAd.failLoads(NativeAd.class, errorCode);
        StandInAd.failLoads(NativeBannerAd.class, errorCode);
    }

    /**
     * Runs every main-looper task due within the next millis, which is how posted load callbacks
     * and delayed activity starts get delivered.
     */
    private static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Gives the class name of the next activity the splash started once millis have passed, or
     * null if it started none; Robolectric hands out each started intent only once.
     */
    private static String startedAfter(Activity splash, long millis) {
        idleFor(millis);
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashShowsABannerAndAnInterstitialThenOpensMain() {
        // Preloading first lets the splash find a banner at setup; the 100 ms idle delivers the
        // load callbacks.
        AdManager.getInstance().preloadAll();
        idleFor(100);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(((ViewGroup) splash.findViewById(R.id.adbanner_container)).getChildCount() > 0);
        // The two waits add up: nothing has started at 1.9 s and MainActivity has at 2.9 s, so the
        // start falls between those two times.
        assertNull(startedAfter(splash, 1900));
        assertEquals(MainActivity.class.getName(), startedAfter(splash, 1000));
    }

    @Test
    public void splashOpensMainAfterFiveSecondsWithoutInterstitials() {
        // With both interstitial sources failing, the splash still moves on: nothing has started
        // at 4.9 s, and MainActivity has at 5.4 s.
        StandInAd.failLoads(InterstitialAd.class, 1001);
        StandIn.failLoads(Interstitial.class, "No Ads");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(startedAfter(splash, 4900));
        assertEquals(MainActivity.class.getName(), startedAfter(splash, 500));
    }

    @Test
    public void appnextFillsWhatFacebookFails() {
        // Every Facebook format fails, so each show below can only succeed through the Appnext
        // half of AdManager.show.
        failFacebook(1001);
        AdManager ads = AdManager.getInstance();
        ads.preloadAll();
        idleFor(100);
        FrameLayout banner = new FrameLayout(app);
        ads.showBanner(banner);
        // The banner show leaves an Appnext BannerView as the group's first child, and the native
        // show below adds a view with id na_view.
        assertTrue(banner.getChildAt(0) instanceof BannerView);
        FrameLayout nativeAd = new FrameLayout(app);
        ads.showNative(nativeAd);
        assertNotNull(nativeAd.findViewById(R.id.na_view));
        final boolean[] closed = {false};
        // The Appnext interstitial reports opened and then closed in one posted task, so after 100
        // ms of idling the listener must have heard the close.
        ads.showInterstitial(new AdManager.InterstitialListener() {
            @Override
            public void onInterstitialClosed() {
                closed[0] = true;
            }
        });
        idleFor(100);
        assertTrue(closed[0]);
    }

    @Test
    public void facebookBlocksFailingKeysForTheirWindows() {
        // Error 1001 blocks briefly: no interstitial right after the failing rounds, yet one loads
        // after 31 s. Error 1002 blocks longer: still none after 31 s, but one after 30 more
        // minutes. Error 1203 empties all three key lists, and 1000 blocks nothing.
        FacebookAdLoader shortBlock = loadFailing(1001);
        assertFalse(shortBlock.hasInterstitial());
        assertTrue(loadedAfter(shortBlock, 31 * 1000));

        FacebookAdLoader longBlock = loadFailing(1002);
        assertFalse(loadedAfter(longBlock, 31 * 1000));
        assertTrue(loadedAfter(longBlock, 30 * 60 * 1000));

        FacebookAdLoader dropped = loadFailing(1203);
        assertTrue(dropped.interstitialKeys.isEmpty());
        assertTrue(dropped.bannerKeys.isEmpty());
        assertTrue(dropped.nativeKeys.isEmpty());

        assertTrue(loadFailing(1000).hasInterstitial());
    }

    /**
     * Two rounds reach both keys of each format; after them loads fill again, unless a key is blocked.
     */
    private FacebookAdLoader loadFailing(int errorCode) {
        FacebookAdLoader loader = new FacebookAdLoader();
        failFacebook(errorCode);
        for (int i = 0; i < 2; i++) {
            loader.preloadAll(app);
            idleFor(100);
        }
        // Loads fill again from here, so an interstitial that is still missing after this round
        // was held back by the loader, not refused by the SDK.
        failFacebook(null);
        loader.preloadAll(app);
        idleFor(100);
        return loader;
    }

    /**
     * Waits millis, asks for another load round and reports whether an interstitial arrived in the
     * 100 ms after it.
     */
    private boolean loadedAfter(FacebookAdLoader loader, long millis) {
        idleFor(millis);
        loader.preloadAll(app);
        idleFor(100);
        return loader.hasInterstitial();
    }

    @Test
    public void facebookCachesTwoOfAFormatAndRefillsAfterAShow() {
        FacebookAdLoader loader = new FacebookAdLoader();
        loader.preloadAll(app);
        idleFor(20 * 1000);
        // The cache holds two interstitials: two shows succeed and the third finds the cache
        // empty. The refill that a show starts lands within 100 ms, so the fourth show succeeds.
        assertTrue(loader.show(app, 3, null));
        assertTrue(loader.show(app, 3, null));
        assertFalse(loader.show(app, 3, null));
        idleFor(100);
        assertTrue(loader.show(app, 3, null));
    }

    @Test
    public void maybeShowAdWaitsMoreThanTenSecondsAfterTheFirstCall() throws Exception {
        // lastAdTime is a private static long, so reflection with a null target resets it to 0
        // before the test.
        Field lastAdTime = MainActivity.class.getDeclaredField("lastAdTime");
        lastAdTime.setAccessible(true);
        lastAdTime.setLong(null, 0);
        // With Appnext interstitials failing, only Facebook ones can be cached.
        StandIn.failLoads(Interstitial.class, "No Ads");
        AdManager.getInstance().preloadAll();
        idleFor(100);

        MainActivity.maybeShowAd();
        // One interstitial is cached: a show now would have taken it.
        assertTrue(AdManager.getInstance().hasAnyInterstitialCached());
        // The first call has set lastAdTime above 0 without taking the cached interstitial.
        long started = lastAdTime.getLong(null);
        assertTrue(started > 0);

        // At 10.1 s the second call is past the ten-second gap, so lastAdTime moves more than 10 s
        // past the first value.
        idleFor(10 * 1000 + 100);
        MainActivity.maybeShowAd();
        idleFor(100);
        assertTrue(lastAdTime.getLong(null) > started + 10 * 1000);
    }
}
