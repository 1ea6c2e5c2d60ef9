package com.syrovex.soundboard.ui.playstore;

import android.content.Context;

public final class AppListAdapter_ extends AppListAdapter {
    private Context context_;

    private AppListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new adapter; instances are not shared.
     */
    public static AppListAdapter_ getInstance_(Context context) {
        return new AppListAdapter_(context);
    }

    private void init_() {
        // The root context is the context the adapter was built with.
        this.context = context_;
    }
}
