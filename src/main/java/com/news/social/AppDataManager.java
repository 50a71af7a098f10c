/*
 * Holds the catalogue of links the app shows. When init runs, it reads the bundled asset a.json
 * once into a string, and each loadApps call parses that string again. Tab names for each main
 * section come from fixed arrays, not from the JSON. Callers use the single shared instance: they
 * call init with a context at startup, then ask for tab names and for the entries under one
 * section and tab.
 */
package com.news.social;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App管理
 */
public class AppDataManager {
    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppDataManager instance = new AppDataManager();
    private String jsonData;
    private Context context;


    String[] mainTabs = new String[]{"Social","Shopping","Mail"};
    String[] socialSubTabs = new String[]{"General","News Feed","Recharge & Wallets", "Video"};
    String[] shoppingCategories = new String[]{"General","Watches","FootWear","Jewellery","Men Clothes","Women Clothes","Kids Clothes","Books","Home & Furniture","Toys"};
    String[] mailCategories=new String[]{"General"};


    private AppDataManager() {
    }

    public static AppDataManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        jsonData = readAssetJson(context);
    }
    private String readAssetJson(Context context) {
        try {
            // Any read failure is printed and an empty string is returned, which makes every later
            // loadApps call return an empty list.
            return readStream(context.getAssets().open("a.json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    private String readStream(InputStream is) throws Exception {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        try {
            String line;
            StringBuffer buffer = new StringBuffer("");
            // Each line gets a \n after it, including the last one.
            while ((line = br.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
            return buffer.toString();
        } finally {
            // Closing the reader closes the stream under it, on success or on error.
            br.close();
        }
    }
    public List<AppInfo> loadApps(String mainTitle, String subtitle) {
        List<AppInfo> apps = new ArrayList<>();

        // Before init, or after a failed read, no JSON is held and the empty list is returned at
        // once.
        if (TextUtils.isEmpty(jsonData)) {
            return apps;
        }

        try {
            JSONObject object = new JSONObject(jsonData);
            // A missing section key throws JSONException, which is caught below and gives an empty
            // list. For example, loadApps("Shopping", "Watches") reads the array stored under
            // Watches inside Shopping.
            JSONArray array = object.getJSONObject(mainTitle).optJSONArray(subtitle);

            for (int i = 0; i < array.length(); i++) {
                AppInfo appInfo = new AppInfo();
                // Each element is turned into a string and parsed again. Missing name, website or
                // image keys become empty strings.
                JSONObject itemJsonObject = new JSONObject(array.getString(i));
                appInfo.setAppName(itemJsonObject.optString("name"));
                appInfo.setWebLink(itemJsonObject.optString("website"));
                appInfo.setIconLink(itemJsonObject.optString("image"));
                apps.add(appInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }

    /**
     * Returns the stored array itself for Social, Shopping or Mail, and null for any other title.
     */
    public String[] getTabItems(String title) {
        if ("Social".equals(title)){
            return socialSubTabs;
        }return "Shopping".equals(title)?shoppingCategories:"Mail".equals(title)?mailCategories:null;
    }
}
