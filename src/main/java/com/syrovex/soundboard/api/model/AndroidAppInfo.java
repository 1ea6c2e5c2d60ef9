package com.syrovex.soundboard.api.model;

/**
 * One app of the Play Store list: its package name, title, store URL and icon URL.
 */
public class AndroidAppInfo {
    private String id;
    private String title;
    private String url;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
