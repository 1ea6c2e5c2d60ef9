package com.melreno.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder that just holds a row view, so adapters can work with the view's own type.
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    private final V view;

    public ViewWrapper(V view) {
        super(view);
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
