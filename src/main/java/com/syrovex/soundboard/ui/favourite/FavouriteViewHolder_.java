/*
 * Subclass that inflates the favourite row layout into itself, then looks up its views and wires
 * its click handlers. The constructor registers the view as a listener on its own notifier. build
 * then calls onFinishInflate, which inflates once and notifies. onViewChanged then fills tvTitle
 * and tvUpdateAt and hooks the four buttons to the parent's click methods.
 */
package com.syrovex.soundboard.ui.favourite;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrovex.soundboard.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public class FavouriteViewHolder_ extends FavouriteViewHolder
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavouriteViewHolder_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made in code gets no inflation callback, so build triggers it directly.
     */
    public static FavouriteViewHolder build(Context context) {
        FavouriteViewHolder_ instance = new FavouriteViewHolder_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_favourite, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier for a moment so the registration lands on it, then
        // restores the previous one so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({"unchecked", "hiding"})
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up child views on this view.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvUpdateAt = (TextView) hasViews.internalFindViewById(R.id.tvUpdateAt);
        View view_cbPlay = hasViews.internalFindViewById(R.id.cbPlay);
        View view_cbEdit = hasViews.internalFindViewById(R.id.cbEdit);
        View view_cbRemove = hasViews.internalFindViewById(R.id.cbRemove);
        View view_cbMenu = hasViews.internalFindViewById(R.id.cbMenu);
        // Each listener is set only if the layout has that view; a missing button is skipped.
        if (view_cbPlay != null) {
            view_cbPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavouriteViewHolder_.this.playClick();
                }
            });
        }
        if (view_cbEdit != null) {
            view_cbEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavouriteViewHolder_.this.editClick();
                }
            });
        }
        if (view_cbRemove != null) {
            view_cbRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavouriteViewHolder_.this.removeClick();
                }
            });
        }
        if (view_cbMenu != null) {
            view_cbMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavouriteViewHolder_.this.onMenuClick();
                }
            });
        }
    }
}
