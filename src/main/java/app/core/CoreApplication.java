package app.core;

import android.app.Application;

import app.ads.AdManager;
import app.ads.AnalyticsHelper;

/**
 * Starts analytics and hands the application context to the ads before any screen opens.
 */
public class CoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsHelper.init(this);
        // Every screen's ad calls need this init, because AdManager's fields are null until it
        // runs.
        AdManager.getInstance().init(this);
    }
}
