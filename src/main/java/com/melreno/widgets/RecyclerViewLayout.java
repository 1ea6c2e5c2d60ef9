package com.melreno.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with a progress bar for LOADING and an "Empty" view
 * for EMPTY. Create it through RecyclerViewLayout_, which inflates recycler_view_layout and binds
 * the view fields before calling afterViews.
 */
public class RecyclerViewLayout extends FrameLayout {

    /**
     * What the layout shows: only the progress bar, only the empty view, or only the list.
     */
    public enum State {
        LOADING, EMPTY, DATA
    }

    FrameLayout frameLayout;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;

    /**
     * Columns of the grid, from the spanCount attribute; 1 when the attribute is absent.
     */
    private int spanCount = 1;

    private State currentState;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewLayout, defStyle, 0);
            try {
                spanCount = Math.max(1, a.getInt(R.styleable.RecyclerViewLayout_spanCount, 1));
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Called by the subclass once the views are bound. Sets up the grid, leaves pull-to-refresh off
     * until setSwipeable(true) and starts in DATA, showing the list until a screen sets another
     * state.
     */
    void afterViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        swipeRefreshLayout.setEnabled(false);
        setCurrentState(State.DATA);
    }

    /**
     * New data also ends a pull to refresh, on screens that set no state after loading.
     */
    public void setDataAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Turns pull-to-refresh on or off.
     */
    public void setSwipeable(boolean swipeable) {
        swipeRefreshLayout.setEnabled(swipeable);
    }

    /**
     * Called when the user pulls to refresh. The spinner keeps turning until new data or the next
     * setCurrentState.
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Shows the views of the given state, hides the others and stops the refresh spinner.
     */
    public void setCurrentState(State state) {
        currentState = state;
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(state == State.LOADING ? View.VISIBLE : View.GONE);
        frameLayout.setVisibility(state == State.EMPTY ? View.VISIBLE : View.GONE);
        swipeRefreshLayout.setVisibility(state == State.DATA ? View.VISIBLE : View.GONE);
    }

    public State getCurrentState() {
        return currentState;
    }
}
