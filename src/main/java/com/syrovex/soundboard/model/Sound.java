package com.syrovex.soundboard.model;

import java.util.Date;

/**
 * One sound of res/raw/sound_list.json: its raw file name ("horn.wav"), title and extension
 * (".wav"). A favourite also carries the title the user gave it and when that was set.
 */
public class Sound {
    private String sound;
    private String title;
    private String extension;
    private String favouriteTitle;
    private Date favourieUpdateAt;

    public String getSound() {
        return sound;
    }

    public String getTitle() {
        return title;
    }

    public String getExtension() {
        return extension;
    }

    public String getFavouriteTitle() {
        return favouriteTitle;
    }

    public void setFavouriteTitle(String favouriteTitle) {
        this.favouriteTitle = favouriteTitle;
    }

    public Date getFavourieUpdateAt() {
        return favourieUpdateAt;
    }

    public void setFavourieUpdateAt(Date favourieUpdateAt) {
        this.favourieUpdateAt = favourieUpdateAt;
    }
}
