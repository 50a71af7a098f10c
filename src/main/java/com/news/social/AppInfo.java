/*
 * Plain holder for one grid entry: the display name, the web link to open and the icon name.
 * AppDataManager.loadApps fills it and the grid's view holder reads it.
 */
package com.news.social;

public class AppInfo {
    private String header;
    private String iconLink;
    private String webLink;
    private String appName;


    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        // The text form lists all four fields inside DataBean{...} for logging.
        return "DataBean{" +
                "header='" + header + '\'' +
                ", iconLink='" + iconLink + '\'' +
                ", webLink='" + webLink + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }
}
