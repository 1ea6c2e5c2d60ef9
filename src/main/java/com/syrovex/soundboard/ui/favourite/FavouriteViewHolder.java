/*
 * Row view for one favourite that shows its custom title, its original title and its last update
 * time. Its four buttons forward to the ItemListener with the sound and position from the last
 * bind.
 */
package com.syrovex.soundboard.ui.favourite;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovex.soundboard.R;
import com.syrovex.soundboard.api.Api;
import com.syrovex.soundboard.model.Sound;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_favourite)
public class FavouriteViewHolder extends RelativeLayout {
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvUpdateAt;

    private ItemListener itemListener;
    /**
     * Set by bind; clicks report these, so a row reused for another item reports the new one.
     */
    private Sound sound;
    private int index;

    public FavouriteViewHolder(Context context) {
        super(context);
    }

    /**
     * Same rule as the adapter: returns null and prints a stack trace when no listener is set.
     */
    public ItemListener getItemListener() {
        if (itemListener != null)
            return itemListener;

        try {
            throw new IllegalAccessException("YOU MUST IMPLEMENT A ItemListener INTERFACE");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    public FavouriteViewHolder setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    public void bind(Sound sound, int index) {
        this.sound = sound;
        this.index = index;
        // Favourite title on the first line, original title on the second.
        tvTitle.setText(sound.getFavouriteTitle() + "\n" + sound.getTitle());
        // Formats the favourite's update time with the shared API date format.
        tvUpdateAt.setText("Update at " + Api.DEFAULT_DATE_FORMAT.format(sound.getFavourieUpdateAt()));
    }

    @Click(R.id.cbPlay)
    void playClick() {
        getItemListener().onPlay(sound, index);
    }

    @Click(R.id.cbEdit)
    void editClick() {
        getItemListener().onEdit(sound, index);
    }

    @Click(R.id.cbRemove)
    void removeClick() {
        getItemListener().onErase(sound, index);
    }

    @Click(R.id.cbMenu)
    void onMenuClick() {
        getItemListener().onShare(sound, index);
    }
}
