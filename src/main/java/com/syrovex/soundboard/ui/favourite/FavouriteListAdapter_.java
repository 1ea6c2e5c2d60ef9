/*
 * Adapter subclass that keeps a Context: getInstance_ makes a new adapter on each call, and rebind
 * swaps in another Context.
 */
package com.syrovex.soundboard.ui.favourite;

import android.content.Context;

public class FavouriteListAdapter_ extends FavouriteListAdapter {
    private Context context_;

    private FavouriteListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static FavouriteListAdapter_ getInstance_(Context context) {
        return new FavouriteListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
