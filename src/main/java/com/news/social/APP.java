/*
 * Application class that, after base setup, hands the app context to the shared data manager so
 * the bundled data loads once.
 */
package com.news.social;

import app.core.CoreApplication;

public class APP extends CoreApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppDataManager.getInstance().init(getApplicationContext());
    }
}
