/*
 * Builds a sound item view by inflating the square item layout into itself, then looking up its
 * title and wiring its three controls to the handlers inherited from SoundViewHolder. The
 * constructor registers the view as a listener on its own notifier. Inflation then fires that
 * notifier, which calls onViewChanged to bind views and listeners, so binding happens only after
 * the layout exists.
 */
package com.syrovex.soundboard.ui.sounds;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrovex.soundboard.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public class SoundViewHolder_ extends SoundViewHolder implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and bound once, even if the method runs
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SoundViewHolder_(Context context) {
        super(context);
        init_();
    }

    public static SoundViewHolder build(Context context) {
        SoundViewHolder_ instance = new SoundViewHolder_(context);
        // Views made in code are not inflated from XML, so this call triggers the layout inflation
        // and binding.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_square, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after binding, so the superclass sees tvTitle already set.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough for the registration to land on
        // it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Binds the views and click handlers once the layout has been inflated.
     *
     * @param hasViews
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        View view_cbMenu = hasViews.internalFindViewById(R.id.cbMenu);
        View view_cbSoundButton = hasViews.internalFindViewById(R.id.cbSoundButton);
        View view_cbInfo = hasViews.internalFindViewById(R.id.cbInfo);
        // Each control is optional: a missing id leaves its handler unwired instead of failing.
        if (view_cbSoundButton!= null)  {
            view_cbSoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundViewHolder_.this.buttonClick();
                }
            });


            view_cbSoundButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning the handler's result lets it decide whether the long press is
                    // consumed.
                    return SoundViewHolder_.this.buttonLongClick();
                }
            });

        }

        if (view_cbMenu!= null)  {
            view_cbMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundViewHolder_.this.menuClick();
                }
            });
        }
        if (view_cbInfo!= null)  {
            view_cbInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundViewHolder_.this.menuInfoClick();
                }
            });
        }
    }
}
