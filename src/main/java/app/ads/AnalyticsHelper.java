/*
 * Sends ad and screen-usage events to Umeng's MobclickAgent, each tagged with a country code under
 * "ct". getCountry supplies that code from a static field, or else from JSON stored in the
 * "LocationInfo" preferences. fetchLocation fills those preferences on a background thread through
 * httpGet. init configures the SDK and starts the first fetch. Until a fetch has stored something,
 * "ct" can be null, and each lookup that finds nothing starts another fetch.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHelper {
    /**
     * Set only by getCountry once a non-empty country is read from storage, and never refreshed
     * after that for the life of the process.
     */
    private static String countryCode;

    /**
     * The event name is the source plus a fixed suffix, so source "appnext" gives
     * "appnext_total_request"; the load, show and click reports follow the same pattern.
     */
    public static void reportRequest(Context context, String source, String key) {
        HashMap<String, String>  map = new HashMap<>();
        map.put("key", key);
        map.put("ct", getCountry(context));
        MobclickAgent.onEvent(context, source + "_" + "total_request", map);
    }

    public static void reportLoad(Context context, String source, String key) {
        HashMap<String, String>  map = new HashMap<>();
        map.put("key", key);
        map.put("ct", getCountry(context));
        MobclickAgent.onEvent(context, source + "_" + "total_load", map);
    }

    /**
     * The error code goes in twice: joined to the key under "code", and as a parameter name of its
     * own holding the country. So key "k1", error "E3" and country "DE" send code=k1_E3, ct=DE,
     * E3=DE.
     */
    public static void reportFailed(Context context, String source, String key, String errorCode) {
        String ct = getCountry(context);
        HashMap<String, String> map = new HashMap<>();
        map.put("code", key + "_" + errorCode);
        map.put("ct", ct);
        map.put(errorCode, ct);
        MobclickAgent.onEvent(context, source + "_" + "total_failed", map);
    }

    public static void reportShow(Context context, String source, String key) {
        HashMap<String, String>  map = new HashMap<>();
        map.put("key", key);
        map.put("ct", getCountry(context));
        MobclickAgent.onEvent(context, source + "_" + "total_show", map);
    }

    /**
     * Sends two events: one named after the ad type, and a shared "total_request_show" event that
     * carries the type as a parameter instead.
     */
    public static void reportRequestShow(Context context, String adType) {
        HashMap<String, String>  map = new HashMap<>();
        map.put("ct", getCountry(context));
        MobclickAgent.onEvent(context, adType + "_" + "total_request_show", map);
        logRequestShow(context,adType);
    }

    private static void logRequestShow(Context context, String adType) {
        HashMap<String, String>  map = new HashMap<>();
        map.put("ct", getCountry(context));
        map.put("type", adType);
        MobclickAgent.onEvent(context ,  "total_request_show", map);
    }

    public static void reportClick(Context context, String source, String key) {
        HashMap<String, String>  map = new HashMap<>();
        map.put("key", key);
        map.put("ct", getCountry(context));
        MobclickAgent.onEvent(context, source + "_" + "total_click", map);
    }

    public static void reportActivityEnter(Context context, Activity activity) {
        HashMap<String, String> map = new HashMap<>();
        map.put("activity", activity.getClass().getSimpleName());
        map.put("ct", getCountry(context));
        MobclickAgent.onEvent(context, "enter_activity_count", map);
    }

    public static void reportServiceAction(Context context, String action) {
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns a null action into the text "null".
        map.put("flag", action + "");
        map.put("ct", getCountry(context));
        MobclickAgent.onEvent(context, "service_action_count", map);
    }

    public static void startPage(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void trackResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void endPage(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void trackPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * Runs the blocking HTTP request on a new thread, since Android forbids network I/O on the
     * main thread. A non-empty body is stored raw under "info", and the result of
     * readCachedCountry is discarded, so countryCode is filled on the next getCountry.
     */
    public static void fetchLocation(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://ipinfo.io/json";
                String result = httpGet(url);
                if (!TextUtils.isEmpty(result)) {
                    context.getSharedPreferences("LocationInfo", Context.MODE_PRIVATE).edit().putString("info", result).apply();
                    readCachedCountry(context);
                }
            }
        }).start();
    }

    /**
     * Gives the "country" field, or "" if it is absent. Gives null on a parse error, and also when
     * nothing is stored, after starting a fetch.
     */
    private static String readCachedCountry(Context context) {
        String info = context.getSharedPreferences("LocationInfo", Context.MODE_PRIVATE).getString("info", "");
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                return jsonObject.optString("country");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fetchLocation(context);
        }
        return null;
    }

    private static String getCountry(Context context) {
        if (TextUtils.isEmpty(countryCode)) {
            String country = readCachedCountry(context);
            if (TextUtils.isEmpty(country)) {
                fetchLocation(context);
            } else {
                countryCode = country;
            }
        }
        return countryCode;
    }

    /**
     * Only a 200 response yields a body, with lines joined without newlines; any other status, a
     * timeout (5 s connect, 30 s read) or an exception yields "".
     */
    private static String httpGet(String target) {
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(target);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(30000);
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String inputLine;
                StringBuffer response = new StringBuffer();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                inputStream.close();
                return response.toString();
            }
        } catch (Exception e) {
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return "";
    }


    /**
     * Starting a fetch here lets the country be cached before the first reports go out.
     */
    public static void init(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        fetchLocation(context);
    }
}
