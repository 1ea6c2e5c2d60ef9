package com.syrovex.soundboard.ui.sounds;

import android.content.Context;

public final class SoundListAdapter_ extends SoundListAdapter {
    private Context context_;

    private SoundListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new adapter; instances are not shared.
     */
    public static SoundListAdapter_ getInstance_(Context context) {
        return new SoundListAdapter_(context);
    }

    private void init_() {
        // The root context is the context the adapter was built with.
        this.context = context_;
    }
}
