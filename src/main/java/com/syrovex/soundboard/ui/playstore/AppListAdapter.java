/*
 * Feeds AndroidAppInfo items into a RecyclerView as AppViewHolder rows. Each row is built through
 * AppViewHolder_.build with the injected root context. Every bind hands the row the adapter's
 * current AppSelectionListener before the item, so clicks from any row reach whoever called
 * setAppSelectionListener.
 */
package com.syrovex.soundboard.ui.playstore;

import android.content.Context;
import android.view.ViewGroup;

import com.melreno.base.BaseRecyclerViewAdapter;
import com.melreno.base.ViewWrapper;
import com.syrovex.soundboard.api.model.AndroidAppInfo;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AppListAdapter extends BaseRecyclerViewAdapter<AndroidAppInfo, AppViewHolder> {

    @RootContext
    Context context;

    private AppSelectionListener appSelectionListener;

    @Override
    protected AppViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        // Uses the injected root context rather than parent, and build inflates the row layout
        // before the row is returned.
        return AppViewHolder_.build(context);
    }

    @Override
    public void onBindViewHolder(final ViewWrapper<AppViewHolder> holder, int position) {
        holder.getView()
                .setItemListener(getAppSelectionListener())
                .bind(items.get(position));
    }

    /**
     * When no listener is set, this prints an IllegalAccessException stack trace and returns null,
     * and onBindViewHolder passes that null to the row, so the listener must be set before items
     * are bound.
     */
    public AppSelectionListener getAppSelectionListener() {
        if (appSelectionListener != null) {
            return appSelectionListener;
        } else {
            try {
                throw new IllegalAccessException("YOU MUST IMPLEMENT A AppSelectionListener INTERFACE");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public void setAppSelectionListener(AppSelectionListener appSelectionListener) {
        this.appSelectionListener = appSelectionListener;
    }
}
