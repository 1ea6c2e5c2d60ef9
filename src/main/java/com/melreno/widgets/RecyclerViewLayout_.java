/*
 * Subclass of RecyclerViewLayout that inflates recycler_view_layout into itself once, then stores
 * four child views in the parent's fields and calls afterViews. Each constructor runs init_, which
 * registers this object on its own notifier. onFinishInflate inflates the layout and fires that
 * notifier, which leads to onViewChanged.
 */
package com.melreno.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public class RecyclerViewLayout_
    extends RecyclerViewLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when onFinishInflate runs both from build and again later.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RecyclerViewLayout_(Context context) {
        super(context);
        init_();
    }

    public RecyclerViewLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RecyclerViewLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static RecyclerViewLayout build(Context context) {
        RecyclerViewLayout_ instance = new RecyclerViewLayout_(context);
        // Views made in code do not get onFinishInflate from layout inflation, so build calls it
        // here to inflate and bind the children.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.recycler_view_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the children are bound, so the fields are already set by the time the
        // parent's onFinishInflate runs.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call adds this object to it.
        // Restoring the previous one leaves other objects' setup unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned.
        return ((T) findViewById(id));
    }

    public static RecyclerViewLayout build(Context context, AttributeSet attrs) {
        RecyclerViewLayout_ instance = new RecyclerViewLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RecyclerViewLayout build(Context context, AttributeSet attrs, int defStyle) {
        RecyclerViewLayout_ instance = new RecyclerViewLayout_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned in order, and afterViews runs only once all four are set.
        frameLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.frameLayout));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        afterViews();
    }

}
