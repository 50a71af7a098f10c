/*
 * Shows a layout whose one filled field is the version name from SplashActivity.getVersionName,
 * and closes when the action bar's up arrow is pressed.
 */
package com.news.social;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Nothing keeps a setting yet, so this screen only shows the version name.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The up arrow shown here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView appVersion = (TextView) findViewById(R.id.app_version);
        appVersion.setText(SplashActivity.getVersionName(getApplicationContext()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The super call runs for every item, home included, after finish().
        return super.onOptionsItemSelected(item);
    }
}
