/*
 * Subclass of AppViewHolder that inflates item_app_info into itself and wires up its views. The
 * constructor registers this instance as an OnViewChangedListener on its own private notifier.
 * build then calls onFinishInflate, which inflates the layout once and fires that notifier. The
 * notifier in turn calls onViewChanged, which fills the view fields and attaches the click
 * listeners.
 */
package com.syrovex.soundboard.ui.playstore;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melreno.widgets.ui.imageview.SquareImageView;
import com.syrovex.soundboard.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public class AppViewHolder_
    extends AppViewHolder
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated at most once, even if the framework calls
     * it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AppViewHolder_(Context context) {
        super(context);
        init_();
    }

    public static AppViewHolder build(Context context) {
        AppViewHolder_ instance = new AppViewHolder_(context);
        // A view created in code never gets onFinishInflate from an XML inflater, so it is called
        // here to inflate and bind the views before the adapter uses them.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_app_info, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration below lands on it, then restores
        // the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sivApp = ((SquareImageView) hasViews.internalFindViewById(R.id.sivApp));
        tvAppTitle = ((TextView) hasViews.internalFindViewById(R.id.tvAppTitle));
        tvAppUrl = ((TextView) hasViews.internalFindViewById(R.id.tvAppUrl));
        View view_cbMenu = hasViews.internalFindViewById(R.id.cbMenu);
        View view_mainContainer = hasViews.internalFindViewById(R.id.mainContainer);
        // Views missing from the layout are skipped instead of getting listeners.
        if (view_cbMenu!= null) {
            view_cbMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppViewHolder_.this.menuClick();
                }
            });
        }
        if (view_mainContainer!= null) {
            view_mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppViewHolder_.this.containerClick();
                }
            });
        }
    }

}
