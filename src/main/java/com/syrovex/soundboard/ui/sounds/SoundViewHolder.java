/*
 * Square grid cell showing one Sound's title. The adapter sets the listener and then calls bind,
 * which keeps the sound so the tap, long-press and menu handlers can report it. The info handler
 * sends no sound.
 */
package com.syrovex.soundboard.ui.sounds;

import android.content.Context;
import android.widget.TextView;

import com.syrovex.soundboard.R;
import com.syrovex.soundboard.model.Sound;
import com.syrovex.soundboard.widgets.SquareRelativeLayout;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_square)
public class SoundViewHolder extends SquareRelativeLayout {

    @ViewById
    TextView                  tvTitle;
    private SoundSelectionListener itemListener;
    private Sound sound;

    public SoundViewHolder(Context context) {
        super(context);
    }

    public SoundViewHolder setItemListener(SoundSelectionListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    /**
     * Without a listener, this prints a stack trace and returns null, and each handler calls the
     * result directly, so setItemListener must come before any click.
     */
    public SoundSelectionListener getItemListener() {
        if (itemListener != null) {
            return itemListener;
        } else {
            try {
                throw new IllegalAccessException(
                        "YOU MUST IMPLEMENT A SoundSelectionListener INTERFACE");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public void bind(Sound sound) {
        this.sound = sound;
        tvTitle.setText(sound.getTitle());
    }

    @LongClick(R.id.cbSoundButton)
    boolean buttonLongClick() {
        getItemListener().onLongClicked(sound);
        // Returning false leaves the long press unconsumed, so Android can also deliver a normal
        // click on release, which plays the sound as well.
        return false;
    }

    @Click(R.id.cbSoundButton)
    void buttonClick() {
        getItemListener().onSoundSelected(sound);
    }

    @Click(R.id.cbMenu)
    void menuClick() {
        getItemListener().onSoundShareSelected(sound);
    }


    @Click(R.id.cbInfo)
    void menuInfoClick() {
        getItemListener().onInfoClicked();
    }
}
