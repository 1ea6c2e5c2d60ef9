/*
 * Wraps the Play Store list screen so that its adapter, views and back button are wired before
 * afterView runs. onCreate makes this activity's notifier current, registers the activity with it
 * and injects a new adapter, then runs the parent onCreate, restores the previous notifier and
 * only then sets activity_applist. setContentView fires the notifier, which calls onViewChanged to
 * look up the recycler and toolbar layouts, hook the left button to onBackPressed and finally run
 * afterView. The static intent method returns a builder that starts this screen.
 */
package com.syrovex.soundboard.ui.playstore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.syrovex.soundboard.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the adapter, sets activity_applist, binds its views and the left button
 * (back) and then calls afterView.
 */
public final class PlayStoreAppListActivity_ extends PlayStoreAppListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this one is swapped
        // in first and the old one put back after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_applist);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.adapter = AppListAdapter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set through this method, including any later call, looks the views up again
        // and reruns afterView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.recyclerViewLayout = hasViews.internalFindViewById(R.id.recyclerViewLayout);
        this.toolbarLayout = hasViews.internalFindViewById(R.id.toolbarLayout);
        View view_buttonLeft = hasViews.internalFindViewById(R.id.buttonLeft);
        // The left button is optional; a layout without it gets no back handler, and afterView
        // still runs.
        if (view_buttonLeft != null) {
            view_buttonLeft.setOnClickListener(view -> PlayStoreAppListActivity_.this.onBackPressed());
        }
        afterView();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PlayStoreAppListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can get a result back, so any other context starts the screen
            // plainly and the request code is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
