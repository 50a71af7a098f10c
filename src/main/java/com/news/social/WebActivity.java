/*
 * Opens one web link in an in-app WebView and keeps a per-day count of links opened. open starts
 * the activity with the link in an extra and updates the count and time in the web_config
 * preferences. ExitAppActivity displays that count and SplashActivity resets it on a new day. The
 * page loads with JavaScript and DOM storage on, and a progress bar that hides at 100. The page
 * title becomes the screen title, and http or https links stay inside the view. Closing the screen
 * passes through the shared ad throttle.
 */
package com.news.social;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.Calendar;

import app.ads.AnalyticsHelper;

public class WebActivity extends AppCompatActivity {

    /**
     * The activity is started before the counter is updated. Example: if the last save was today
     * with count 3, the count becomes 4. If the last save was yesterday or never, the count
     * becomes 1. Either way the time is then set to now.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.news.social.url", url);
        // Lets the call work from any context, including one that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        long time = getTime(context);
        boolean sameDay = isSameDay(time);
        if (sameDay) {
            int count = getCount(context);
            count++;
            saveCount(context, count);
        } else {
            saveCount(context, 1);
        }
        saveTime(context, System.currentTimeMillis());
    }

    /**
     * The day of month, the month and the year are compared. An unsaved time of 0 is read as the
     * epoch's local date.
     */
    public static boolean isSameDay(long lastTime) {
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        Time time = new Time();
        time.set(lastTime);
        // Time.month is 0-based like Calendar.MONTH, so the month fields compare directly; both
        // are read in the device's default time zone.
        return currentDay == time.monthDay && calendar.get(Calendar.MONTH) == time.month
                && calendar.get(Calendar.YEAR) == time.year;
    }

    public static void saveCount(Context context, int count) {
        // Count and time share the private web_config preferences; apply writes in the background.
        SharedPreferences preferences = context.getSharedPreferences("web_config", MODE_PRIVATE);
        preferences.edit().putInt("count", count).apply();
    }

    public static int getCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("web_config", MODE_PRIVATE);
        return preferences.getInt("count", 0);
    }

    public static void saveTime(Context context, long time) {
        SharedPreferences preferences = context.getSharedPreferences("web_config", MODE_PRIVATE);
        preferences.edit().putLong("time", time).apply();
    }

    public static long getTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("web_config", MODE_PRIVATE);
        return preferences.getLong("time", 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen, and the call still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_app_act_web);
        Log.i("TAG", "printStackTrace");

       getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Any exception while setting up the page is printed and the screen stays open.
        try {
            loadPage();
            Log.i("TAG", "printStackTrace");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadPage() {
        Log.i("TAG", "ProgressBar");
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        final WebView webView = (WebView) findViewById(R.id.web_app);
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            // The app cache points at this app's cache directory when one exists.
            if (getCacheDir() != null) {
                webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
                webSettings.setAppCacheEnabled(true);
            }
            webSettings.setDomStorageEnabled(true);
            // Pinch zoom works, but the on-screen zoom buttons are hidden.
            webSettings.setDisplayZoomControls(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setAllowContentAccess(false);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any lower value shows it again with that progress, so a
                // new load brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);

                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The screen title follows the loaded page's title.
                setTitle(title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Each reported load error shows a short toast.
                Toast.makeText(WebActivity.this, "Failed to open web page", Toast.LENGTH_SHORT)
                        .show();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this WebView, and returning true stops further
                // handling. Empty links and other schemes fall back to the default, which returns
                // false.
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        // The link put in by open, loaded as given.
        String url = getIntent().getStringExtra("com.news.social.url");

        webView.loadUrl(url);
        Log.i("TAG", "EXTRA_URL");

    }

    @Override
    protected void onDestroy() {
        // Leaving a page may show an interstitial, spaced out by the shared throttle.
        MainActivity.maybeShowAd();
        super.onDestroy();
    }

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
