/*
 * Builds the toolbar from code or XML. Each constructor registers the instance with its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, which binds the
 * views. The build methods call onFinishInflate themselves, because a view made with new never
 * gets that call from an inflater.
 */
package com.melreno.widgets.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melreno.widgets.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates simple_toolbar_layout into itself, binds its child views and then calls
 * afterViews once they are bound.
 */
public class SimpleToolbarLayout_
    extends SimpleToolbarLayout
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SimpleToolbarLayout_(Context context) {
        super(context);
        init_();
    }

    public SimpleToolbarLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SimpleToolbarLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Returns a finished toolbar whose views are bound and whose afterViews has run, so button
     * texts and visibility are already set.
     */
    public static SimpleToolbarLayout build(Context context) {
        SimpleToolbarLayout_ instance = new SimpleToolbarLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards against a second call, which would add another copy of the layout's children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.simple_toolbar_layout, this);
            // Runs onViewChanged, so the three view fields are set and afterViews is called before
            // super.onFinishInflate.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one so the register call lands on it,
        // then puts back the previous notifier, leaving the static state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked, so a view of another type fails with ClassCastException only where
     * the caller assigns the result.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static SimpleToolbarLayout build(Context context, AttributeSet attrs) {
        SimpleToolbarLayout_ instance = new SimpleToolbarLayout_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SimpleToolbarLayout build(Context context, AttributeSet attrs, int defStyle) {
        SimpleToolbarLayout_ instance = new SimpleToolbarLayout_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in simple_toolbar_layout with a matching view type, or the cast fails.
        buttonLeft = ((Button) hasViews.internalFindViewById(R.id.buttonLeft));
        buttonRight = ((Button) hasViews.internalFindViewById(R.id.buttonRight));
        tvToolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.tvToolbarTitle));
        afterViews();
    }

}
