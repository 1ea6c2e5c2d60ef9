/*
 * Wraps the sound list screen. Before the parent onCreate runs, it registers this activity as view
 * listener, reads an optional notification object from the intent extras and injects a new
 * adapter. After super.onCreate it sets activity_soundlist. That call triggers onViewChanged,
 * which binds the recycler and toolbar layouts, attaches the left, right and fab click handlers
 * and then calls afterViews. The nested builder starts the screen and can carry a notification
 * object, wrapped with Parceler under the same extra key the activity reads back.
 */
package com.syrovex.soundboard.ui.sounds;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.syrovex.soundboard.R;
import com.syrovex.soundboard.gcm.NotificationObject;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

/**
 * Subclass that injects the adapter and the notificationObject extra, sets activity_soundlist,
 * binds its views and clicks and then calls afterViews.
 */
public final class SoundListActivity_ extends SoundListActivity implements HasViews, OnViewChangedListener {

    /**
     * One key is shared by the builder that writes the extra and injectExtras_ that reads it;
     * changing it on one side only makes the object never arrive.
     */
    public static final String NOTIFICATION_OBJECT_EXTRA = "notificationObject";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ goes to the current notifier, so this activity's own
        // one is made current first and the old one is restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, whose window features must come before any content view.
        setContentView(R.layout.activity_soundlist);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so notificationObject already holds the extra by the time
        // the parent onCreate executes.
        injectExtras_();
        this.adapter = SoundListAdapter_.getInstance_(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no such key, notificationObject is left as it was, so a plain launch
        // does not touch it.
        if (extras_ != null && extras_.containsKey(NOTIFICATION_OBJECT_EXTRA)) {
            this.notificationObject = Parcels.unwrap(extras_.getParcelable(NOTIFICATION_OBJECT_EXTRA));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call binds the views and click handlers again and reruns afterViews.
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
        View view_buttonRight = hasViews.internalFindViewById(R.id.buttonRight);
        View view_fab = hasViews.internalFindViewById(R.id.fab);
        // Each of the three views is optional; a missing one just gets no listener, and afterViews
        // still runs.
        if (view_buttonLeft != null) {
            view_buttonLeft.setOnClickListener(view -> SoundListActivity_.this.onLeftButtonClick());
        }
        if (view_buttonRight != null) {
            view_buttonRight.setOnClickListener(view -> SoundListActivity_.this.onRightButtonClick());
        }
        if (view_fab != null) {
            view_fab.setOnClickListener(view -> SoundListActivity_.this.onFabClick());
        }
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, SoundListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Outside an Activity the request code is ignored and the screen starts as a plain
            // activity.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Parceler wraps the object, and the activity unwraps it again.
         */
        public IntentBuilder_ notificationObject(NotificationObject notificationObject) {
            // The extra holds the Parceler wrapper, not the object itself, so any reader must pass
            // it through Parcels.unwrap, as injectExtras_ does.
            return super.extra(NOTIFICATION_OBJECT_EXTRA, Parcels.wrap(notificationObject));
        }
    }
}
