/*
 * Robolectric tests of the screens. Each test launches activities through launch, which keeps
 * their controllers so destroyActivities can tear them down afterwards, and which idles the main
 * looper so posted work has run before the asserts. The tests cover the drawer sections with their
 * tabs and site grids, opening a site in WebActivity, the daily open and launch counts, the share
 * and feedback choosers, the settings screen, and leaving through ExitAppActivity and its confirm
 * dialog.
 */
package com.news.social;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void destroyActivities() {
        // FragmentCache keeps its fragments for the process, so each test's MainActivity must let go of them.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * setup() creates, starts and resumes the activity; the idle then runs what it posted. intent
     * may be null.
     */
    private <T extends android.app.Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private MainActivity launchMain() {
        return launch(MainActivity.class, null);
    }

    /**
     * Passes the drawer item to MainActivity as a tap would, then idles so the fragment change has
     * been made before the caller looks.
     */
    private void select(MainActivity main, int itemId) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the tv label of each child of the grid; a RecyclerView only has children for the rows
     * it has laid out.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return names;
    }

    @Test
    public void drawerSectionsShowTheirTabsAndGrids() {
        MainActivity main = launchMain();
        // The three arrays line up by index: the drawer item, the title AppDataManager knows that
        // section by, and the site names in that section's first tab.
        int[] items = {R.id.nav_camera, R.id.nav_gallery, R.id.nav_slideshow};
        String[] titles = {"Social", "Shopping", "Mail"};
        String[][] firstTabSites = {{"Facebook", "Twitter", "Instagram"}, {"Amazon"}, {"Gmail", "Outlook"}};
        for (int s = 0; s < items.length; s++) {
            select(main, items[s]);
            TabLayout tabs = (TabLayout) main.findViewById(R.id.TabLayout);
            String[] tabTitles = new String[tabs.getTabCount()];
            for (int i = 0; i < tabTitles.length; i++) {
                tabTitles[i] = tabs.getTabAt(i).getText().toString();
            }
            assertArrayEquals(AppDataManager.getInstance().getTabItems(titles[s]), tabTitles);
            assertEquals(List.of(firstTabSites[s]), names((RecyclerView) main.findViewById(R.id.recyclerView)));
        }
        // Leaving Social for Shopping and coming back must bring back the same fragment object,
        // not a new one.
        select(main, R.id.nav_camera);
        Object social = main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        select(main, R.id.nav_gallery);
        select(main, R.id.nav_camera);
        assertSame(social, main.getSupportFragmentManager().findFragmentById(R.id.fragment_content));
    }

    @Test
    public void tappingASiteOpensItInTheBrowser() {
        // The click goes to the grid's second child, Twitter in Social's first tab, so the browser
        // must load Twitter's mobile address.
        MainActivity main = launchMain();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = launch(WebActivity.class, intent);
        WebView webView = (WebView) web.findViewById(R.id.web_app);
        assertEquals("https://mobile.twitter.com", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void dailyCountRisesOnOneDayAndRestartsOnAnother() {
        // The app reads the date through Calendar, which keeps the real clock: move Robolectric's clock to it.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Going back 36 hours always lands on a different calendar day from now, whatever the time
        // of day.
        long anotherDay = System.currentTimeMillis() - 36 * 3600 * 1000L;
        WebActivity.open(app, "https://m.facebook.com");
        // Each open on the same day adds one, 1 and then 2; once saveTime has moved the stored day
        // back, the next open starts again at 1.
        assertEquals(1, WebActivity.getCount(app));
        WebActivity.open(app, "https://m.facebook.com");
        assertEquals(2, WebActivity.getCount(app));
        WebActivity.saveTime(app, anotherDay);
        WebActivity.open(app, "https://m.facebook.com");
        assertEquals(1, WebActivity.getCount(app));

        // With today as the stored day, one splash launch gives a count of 1. Once the stored day
        // is moved back, the next launch gives 0, not 2.
        WebActivity.saveTime(app, System.currentTimeMillis());
        launch(SplashActivity.class, null);
        assertEquals(1, ExitAppActivity.getLaunchCount(app));
        WebActivity.saveTime(app, anotherDay);
        launch(SplashActivity.class, null);
        assertEquals(0, ExitAppActivity.getLaunchCount(app));
    }

    @Test
    public void shareAndFeedbackOpenChoosers() {
        MainActivity main = launchMain();
        select(main, R.id.nav_share);
        // A chooser carries its target intent in EXTRA_INTENT, so the send intent is read from
        // there.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.news.social", share.getStringExtra(Intent.EXTRA_TEXT));

        select(main, R.id.nav_send);
        // The feedback chooser also wraps its mail intent, which has a mail type and one recipient
        // address.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void unknownMainTitleGivesNoApps() {
        // A main title that AppDataManager does not know gives an empty list.
        assertTrue(AppDataManager.getInstance().loadApps("Games", "General").isEmpty());
    }

    @Test
    public void settingsShowsTheVersionAndUpClosesIt() {
        MainActivity main = launchMain();
        // The floating action button starts SettingsActivity, which must show version 1.1.0.
        main.findViewById(R.id.fab).performClick();
        SettingsActivity settings = launch(SettingsActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("1.1.0", ((TextView) settings.findViewById(R.id.app_version)).getText().toString());
        // A RoboMenuItem with android.R.id.home acts as the up arrow, which must finish the
        // screen.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backLeavesThroughTheExitScreenAndItsDialog() {
        MainActivity main = launchMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Without animation the drawer is open at once, so the first back press must only close
        // it: nothing starts and main keeps running.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(getMainLooper()).idle();
        main.onBackPressed();
        // Twenty steps of 50 ms give the closing slide a full second.
        for (int i = 0; i < 20; i++) {
            // Robolectric does not draw, so the closing slide is stepped as drawing would.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // With a saved count of 3 and ads loaded for 10 s, a back press with the drawer closed
        // finishes main and opens the exit screen. That screen must show the count and fill both
        // ad containers.
        WebActivity.saveCount(app, 3);
        AdManager.getInstance().preloadAll();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        main.onBackPressed();
        assertTrue(main.isFinishing());
        ExitAppActivity exit = launch(ExitAppActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("3", ((TextView) exit.findViewById(R.id.tv_launccount)).getText().toString());
        assertTrue(((ViewGroup) exit.findViewById(R.id.ad_container)).getChildCount() > 0);
        assertTrue(((ViewGroup) exit.findViewById(R.id.adbanner_container)).getChildCount() > 0);

        // The close icon and back both raise the dialog: Cancel leaves the exit screen running,
        // and the positive button finishes it.
        exit.findViewById(R.id.imv_close).performClick();
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(exit.isFinishing());
        exit.onBackPressed();
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(exit.isFinishing());
    }
}
