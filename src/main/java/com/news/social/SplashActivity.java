/*
 * Launch screen that shows the app version and a banner, starts ad preloading, and then moves on
 * to MainActivity. A handler polls from 2 s onward every 300 ms. Once an interstitial is cached it
 * is shown, and MainActivity opens when the ad closes or fails. After 5 s MainActivity opens
 * anyway. The screen also resets the daily web page counter when the last saved visit was not
 * today.
 */
package com.news.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads.AnalyticsHelper;

public class SplashActivity extends Activity {
    private long startTime;
    private Handler handler;
    private ViewGroup bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Started first so an interstitial has the most time to load before polling checks for
        // one.
        AdManager.getInstance().preloadAll();

        TextView appversion = (TextView) findViewById(R.id.app_version);
        String versionname = getVersionName(getApplicationContext());
        appversion.setText(versionname);

        bannerContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        startTime = System.currentTimeMillis();
        handler = new Handler();
        // First check at 2 s; the runnable posts the 300 ms repeats itself.
        handler.postDelayed(checkRunnable, 2000);
        checkWebLaunch(getApplicationContext());
    }

    private void checkWebLaunch(Context context) {
        long time = WebActivity.getTime(context);
        boolean sameDay = WebActivity.isSameDay(time);
        // Only the count is reset; the stored time stays until WebActivity.open writes a new one.
        if (!sameDay) {
            WebActivity.saveCount(context, 0);
        }
    }

    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty string is shown when the package lookup fails.
        return "";
    }

    @Override
    public void onBackPressed() {
    }

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            long time = System.currentTimeMillis();
            // Checked first, so past 5 s the app moves on even if an ad is ready. Example: runs
            // land near 2000, 2300 and 2600 ms. If an ad is cached by the 2300 run it is shown
            // then; otherwise the first run after 5000 ms opens MainActivity.
            if (time - startTime > 5000) {
                // Clearing the queue stops further polling, so MainActivity is not started twice.
                handler.removeCallbacksAndMessages(null);
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } else if (AdManager.getInstance().hasAnyInterstitialCached() && time - startTime > 2000) {
                handler.removeCallbacksAndMessages(null);
                AdManager.getInstance().showInterstitial(new AdManager.InterstitialListener() {
                    @Override
                    public void onInterstitialFailed() {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onInterstitialClosed() {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                });
            } else {
                handler.postDelayed(this, 300);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerContainer != null && bannerContainer.getChildCount() == 0) {
            AdManager.getInstance().showBanner(bannerContainer);
        }
        AnalyticsHelper.trackResume(this);
        AnalyticsHelper.startPage(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.trackPause(this);
        AnalyticsHelper.endPage(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Drops a pending check so a destroyed splash does not start MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
