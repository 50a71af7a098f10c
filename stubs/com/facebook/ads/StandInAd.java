// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: no network.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * A load answers on the main looper: loaded, or failed with the code that a test's own call to
 * failLoads gave for that format.
 */
public abstract class StandInAd implements Ad {
    private static final Map<Class<?>, Integer> failures = new HashMap<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    AdListener listener;
    private boolean loaded;
    private boolean destroyed;

    StandInAd(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Loads of this format fail with errorCode from now on; null makes them fill again.
     */
    public static void failLoads(Class<? extends Ad> format, Integer errorCode) {
        failures.put(format, errorCode);
    }

    public void loadAd() {
        final Integer errorCode = failures.get(getClass());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != null) {
                    listener.onError(StandInAd.this, new AdError(errorCode));
                } else {
                    loaded = true;
                    listener.onAdLoaded(StandInAd.this);
                }
            }
        });
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    /**
     * Only destroy invalidates an ad here; the SDK also invalidates ads that have expired.
     */
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
