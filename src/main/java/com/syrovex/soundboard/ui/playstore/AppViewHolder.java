/*
 * Shows one AndroidAppInfo as a row with an image, a title and a package-name line. The adapter
 * calls setItemListener and then bind. bind keeps the item so the two click handlers can pass it
 * to the listener.
 */
package com.syrovex.soundboard.ui.playstore;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreno.widgets.ui.imageview.SquareImageView;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.api.model.AndroidAppInfo;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_app_info)
public class AppViewHolder extends RelativeLayout {

    @ViewById
    SquareImageView sivApp;
    @ViewById
    TextView tvAppTitle;
    @ViewById
    TextView tvAppUrl;

    private AppSelectionListener itemListener;

    private AndroidAppInfo appInfo;

    public AppViewHolder(Context context) {
        super(context);
    }

    /**
     * When no listener is set, this prints a stack trace and returns null, and both click handlers
     * call the result directly, so setItemListener must run before any click.
     */
    public AppSelectionListener getItemListener() {
        if (itemListener != null) {
            return itemListener;
        } else {
            try {
                throw new IllegalAccessException("YOU MUST IMPLEMENT A AppSelectionListener INTERFACE");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns this so the adapter can chain bind onto the same call.
     */
    public AppViewHolder setItemListener(AppSelectionListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    public void bind(AndroidAppInfo appInfo) {
        this.appInfo = appInfo;
        sivApp.loadImage(appInfo.getImage());
        tvAppTitle.setText(appInfo.getTitle());
        tvAppUrl.setText("Package name: " + appInfo.getId());
    }

    @Click(R.id.cbMenu)
    void menuClick() {
        getItemListener().onAppShareSelected(appInfo);
    }

    @Click(R.id.mainContainer)
    void containerClick() {
        getItemListener().onAppClicked(appInfo);
    }

}
