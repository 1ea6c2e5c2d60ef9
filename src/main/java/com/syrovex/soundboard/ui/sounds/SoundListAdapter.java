/*
 * Shows Sound items as SoundViewHolder rows, built through SoundViewHolder_.build with the
 * injected context. Each bind passes the current SoundSelectionListener into the row before the
 * Sound, so every row's taps reach whatever setSoundSelectionListener registered.
 */
package com.syrovex.soundboard.ui.sounds;

import android.content.Context;
import android.view.ViewGroup;

import com.melreno.base.BaseRecyclerViewAdapter;
import com.melreno.base.ViewWrapper;
import com.syrovex.soundboard.model.Sound;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SoundListAdapter extends
        BaseRecyclerViewAdapter<Sound, SoundViewHolder> {

    @RootContext
    Context context;
    private SoundSelectionListener soundSelectionListener;

    @Override
    protected SoundViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        return SoundViewHolder_.build(context);
    }

    @Override
    public void onBindViewHolder(final ViewWrapper<SoundViewHolder> holder,
                                 int position) {
        // RecyclerView reuses rows, so both the listener and the item are set again on every bind.
        holder.getView()
                .setItemListener(getSoundSelectionListener())
                .bind(items.get(position));
    }

    /**
     * When unset, this prints an IllegalAccessException stack trace and returns null, and
     * onBindViewHolder then passes that null to the row.
     */
    public SoundSelectionListener getSoundSelectionListener() {
        if (soundSelectionListener != null) {
            return soundSelectionListener;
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

    public void setSoundSelectionListener(SoundSelectionListener soundSelectionListener) {
        this.soundSelectionListener = soundSelectionListener;
    }
}
