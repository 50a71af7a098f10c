// Stand-in for the Appnext SDK, an ad service that is not rebuilt here: no network.
package com.appnext.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads answer on the main looper: loaded, or failed with the message that a test's own call to
 * failLoads gave for that format.
 */
public class StandIn {
    private static final Map<Class<?>, String> failures = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Loads of this format fail with errorMessage from now on; null makes them fill again.
     */
    public static void failLoads(Class<?> format, String errorMessage) {
        failures.put(format, errorMessage);
    }

    public static String failure(Class<?> format) {
        return failures.get(format);
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
