/*
 * Adapter that makes a favourite row view for each item and binds it with its Sound, its position
 * and the listener set by the activity.
 */
package com.syrovex.soundboard.ui.favourite;

import android.view.ViewGroup;

import com.melreno.base.BaseRecyclerViewAdapter;
import com.melreno.base.ViewWrapper;
import com.syrovex.soundboard.model.Sound;

import org.androidannotations.annotations.EBean;

@EBean
public class FavouriteListAdapter extends BaseRecyclerViewAdapter<Sound, FavouriteViewHolder> {
    private ItemListener itemListener;

    public ItemListener getItemListener() {
        // Returns the listener; when none is set, it prints a stack trace carrying the message and
        // returns null.
        if (itemListener != null)
            return itemListener;

        try {
            throw new IllegalAccessException("YOU MUST IMPLEMENT A ItemListener INTERFACE");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected FavouriteViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        // Builds the subclass that inflates the row layout and wires its buttons.
        return FavouriteViewHolder_.build(parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewWrapper<FavouriteViewHolder> viewWrapper, int position) {
        // The listener and position are passed on every bind because row views are reused for
        // other items.
        viewWrapper.getView().setItemListener(getItemListener()).bind(items.get(position), position);
    }
}
