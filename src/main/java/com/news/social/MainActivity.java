/*
 * Main screen with a navigation drawer that swaps one tab fragment per section (Social, Shopping,
 * Mail) into the content area, taking them from FragmentCache. Section changes, tab swipes and
 * leaving a web page all call the static maybeShowAd. It shares one timestamp across the process
 * to space interstitials apart. Backing out with the drawer closed starts the exit screen and
 * finishes this one. The drawer also offers sharing and a feedback mail.
 */
package com.news.social;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

import app.ads.AdManager;
import app.ads.AnalyticsHelper;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,SettingsActivity.class));
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Position 0 with Social matches the first drawer item, so startup and that item share one
        // cached fragment.
        Fragment fragment = FragmentCache.getInstance().getFragment(0, "Social");
        showFragment(fragment);

        View headerView = navigationView.getHeaderView(0);

        TextView textView = (TextView) headerView.findViewById(R.id.app_version);
        // The version shown here is a fixed string; SplashActivity reads the real one from the
        // package.
        String versionName = "Version :  1.1.0";
        textView.setText(versionName);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The exit screen starts first, then the default back behaviour finishes this
            // activity.
            ExitAppActivity.start(getApplicationContext());
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Drawer items map to cache positions: nav_camera to 0 (Social), nav_gallery to 1
        // (Shopping), nav_slideshow to 2 (Mail). Share and send run their actions, and any other
        // id only closes the drawer.
        if (id == R.id.nav_camera) {
            Fragment fragment = FragmentCache.getInstance().getFragment(0, "Social");
            showFragment(fragment);
            maybeShowAd();
        } else if (id == R.id.nav_gallery) {
            Fragment fragment = FragmentCache.getInstance().getFragment(1, "Shopping");
            showFragment(fragment);
            maybeShowAd();
        } else if (id == R.id.nav_slideshow) {
            Fragment fragment = FragmentCache.getInstance().getFragment(2, "Mail");
            showFragment(fragment);
            maybeShowAd();
        }else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_send) {
            onEmail();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment sits in the container, so only one section shows at a
        // time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, fragment).commit();
    }

    public void onEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
        email.putExtra(Intent.EXTRA_SUBJECT, "");
        email.putExtra(Intent.EXTRA_CC, "feedback@mail.example");
        // Putting EXTRA_EMAIL again overwrites the plain string above with the array form that
        // mail apps read.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        email.putExtra(Intent.EXTRA_TEXT, "");
        // This type narrows the chooser to apps that handle mail messages.
        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email, "Please choose app to send email"));
    }

    private void shareApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The store link is built from this app's own package name.
        String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "VideoCall");
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(sendIntent, "Shearing Option"));
    }

    /**
     * The first call only records the time and shows nothing. Later calls pick a random gap of 5
     * to 10 seconds: nextInt(6) gives 0 to 5, plus 5, times 1000. With nextInt 2 the gap is 7000
     * ms, so an ad is requested if more than 7 s have passed since lastAdTime. The time moves
     * forward only when an ad closes, so a skipped or failed ad leaves it unchanged and the next
     * call checks again.
     */
    public static void maybeShowAd() {
        long currentTimeMillis = System.currentTimeMillis();
        if (lastAdTime == 0) {
            lastAdTime = System.currentTimeMillis();
            return;
        }
        int nextInt = new Random().nextInt(6);
        long delta = (nextInt + 5) * 1000;
        if (currentTimeMillis - lastAdTime > delta) {
            AdManager.getInstance().showInterstitial(new AdManager.InterstitialListener() {
                @Override
                public void onInterstitialClosed() {
                    lastAdTime = System.currentTimeMillis();
                }
            });
        }
    }

    /**
     * Static, so every caller shares one timer; 0 means no call has happened yet in this process.
     */
    private static long lastAdTime;

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.startPage(getClass().getSimpleName());
        AnalyticsHelper.trackResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.trackPause(this);
        AnalyticsHelper.endPage(getClass().getSimpleName());
    }
}
