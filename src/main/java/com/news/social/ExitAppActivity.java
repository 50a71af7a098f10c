/*
 * Screen shown when the user backs out of the main screen. It shows today's count of opened web
 * pages and requests an interstitial on creation. On resume it fills a banner slot and a native ad
 * slot. Back or the close icon opens the exit dialog instead of finishing.
 */
package com.news.social;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads.AnalyticsHelper;

public class ExitAppActivity extends AppCompatActivity {
    private FrameLayout adContainer;
    private FrameLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        bannerContainer = (FrameLayout) findViewById(R.id.adbanner_container);

        TextView launchCountView = (TextView) findViewById(R.id.tv_launccount);
        // The count is the per-day number of pages WebActivity.open has started; SplashActivity
        // resets it on a new day.
        launchCountView.setText(getLaunchCount(getApplicationContext()) + "");
        findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // No listener is passed, so nothing here reacts when the ad closes or fails.
        AdManager.getInstance().showInterstitial(null);
    }

    @Override
    public void onBackPressed() {
        new ExitDialogFragment().show(getSupportFragmentManager(), "exit");
    }

    /**
     * Reads the same store and key as WebActivity.getCount, and gives 0 when nothing has been
     * saved.
     */
    public static int getLaunchCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("web_config", MODE_PRIVATE);
        return preferences.getInt("count", 0);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ExitAppActivity.class);
        // Needed because MainActivity starts this from the application context, which is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (bannerContainer != null && bannerContainer.getChildCount() == 0) {
            AdManager.getInstance().showBanner(bannerContainer);
        }

        // As with the banner, only an empty container gets a native ad, so repeated resumes add
        // nothing.
        if (adContainer != null && adContainer.getChildCount() == 0) {
            AdManager.getInstance().showNative(adContainer);
        }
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
