/*
 * Lists apps fetched from Api.PLAY_STORE_ENDPOINT in a swipe-to-refresh RecyclerViewLayout.
 * afterView wires up the adapter and the refresh listener, registers this activity as the rows'
 * AppSelectionListener and starts the first load. Each load's callback switches the layout to DATA
 * or EMPTY. Row taps open the app's URL, and the share menu goes through Helper.
 */
package com.syrovex.soundboard.ui.playstore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melreno.widgets.RecyclerViewLayout;
import com.melreno.widgets.ui.toolbar.SimpleToolbarLayout;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.api.Api;
import com.syrovex.soundboard.api.SimpleCallback;
import com.syrovex.soundboard.api.model.AndroidAppInfo;
import com.syrovex.soundboard.api.model.ErrorResponse;
import com.syrovex.soundboard.base.BaseActivity;
import com.syrovex.soundboard.helper.AdMobHelper;
import com.syrovex.soundboard.helper.Helper;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(R.layout.activity_applist)
public class PlayStoreAppListActivity extends BaseActivity implements AppSelectionListener {

    private static final String TAG = PlayStoreAppListActivity.class.getSimpleName();

    @Bean
    AppListAdapter adapter;

    @ViewById
    RecyclerViewLayout recyclerViewLayout;
    @ViewById
    SimpleToolbarLayout toolbarLayout;

    @AfterViews
    void afterView() {
        recyclerViewLayout.setDataAdapter(adapter);
        recyclerViewLayout.setSwipeable(true);
        // Swipe refresh reruns the same request; the LOADING state is set only here, before the
        // first load.
        recyclerViewLayout.setOnRefreshListener(this::loadAppList);
        recyclerViewLayout.setCurrentState(RecyclerViewLayout.State.LOADING);
        // Set before loadAppList so that rows bound from the result already have a listener.
        adapter.setAppSelectionListener(this);
        loadAppList();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AdMobHelper.init runs here, and the lifecycle calls onCreate before onResume reaches
        // AdMobHelper.getInstance().
        AdMobHelper.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobHelper.getInstance().prepareSmartBanner();
    }

    private void loadAppList() {
        // The request runs asynchronously. A null or empty list, a failure and an error response
        // all end in the EMPTY state.
        Api.PLAY_STORE_ENDPOINT.getAppList().enqueue(new SimpleCallback<List<AndroidAppInfo>>() {
            @Override
            public void onSuccess(List<AndroidAppInfo> data) {
                if (data == null || data.size() == 0) {
                    recyclerViewLayout.setCurrentState(RecyclerViewLayout.State.EMPTY);
                } else {
                    //noinspection ConstantConditions
                    Collections.sort(data, (o1, o2) -> o1.getTitle().compareToIgnoreCase(o2.getTitle()));
                    adapter.setItems(data);
                    recyclerViewLayout.setCurrentState(RecyclerViewLayout.State.DATA);
                    // The toolbar shows the item count, for example 3 for the list above.
                    toolbarLayout.setTitle("Sample Studio's App Count : " + data.size());
                }
            }

            @Override
            public void onFailure(Call<List<AndroidAppInfo>> call, Throwable t) {
                super.onFailure(call, t);
                recyclerViewLayout.setCurrentState(RecyclerViewLayout.State.EMPTY);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                recyclerViewLayout.setCurrentState(RecyclerViewLayout.State.EMPTY);
            }
        });
    }

    @Override
    public void onAppShareSelected(AndroidAppInfo appInfo) {
        Helper.getInstance().shareAndroidApp(this, appInfo);
    }

    @Override
    public void onAppClicked(AndroidAppInfo appInfo) {
        // Opens the app's URL with ACTION_VIEW and lets the system pick a handler.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getUrl()));
        startActivity(i);
    }

    /**
     * The toolbar's left button runs the same back behaviour as the system back key.
     */
    @Click(R.id.buttonLeft)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
