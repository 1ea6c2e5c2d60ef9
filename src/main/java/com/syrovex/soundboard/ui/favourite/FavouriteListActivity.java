/*
 * Shows the saved favourite sounds as a title-sorted, swipe-refreshable list and handles each
 * row's play, edit, erase and menu actions. FavouriteStorage supplies the list and
 * FavouriteListAdapter renders it. This activity registers itself as the adapter's ItemListener,
 * so row buttons call back here. Edits and removals reach the storage by row index, and then the
 * list or the row is refreshed.
 */
package com.syrovex.soundboard.ui.favourite;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melreno.widgets.RecyclerViewLayout;
import com.melreno.widgets.ui.toolbar.SimpleToolbarLayout;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.base.BaseActivity;
import com.syrovex.soundboard.helper.AdMobHelper;
import com.syrovex.soundboard.helper.DialogMenuHelper;
import com.syrovex.soundboard.helper.Helper;
import com.syrovex.soundboard.model.Sound;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fav_list)
public class FavouriteListActivity extends BaseActivity implements ItemListener {

    @Bean
    FavouriteListAdapter adapter;

    @ViewById
    RecyclerViewLayout recyclerViewLayout;
    @ViewById
    SimpleToolbarLayout toolbarLayout;


    @AfterViews
    void afterView() {
        recyclerViewLayout.setDataAdapter(adapter);
        recyclerViewLayout.setSwipeable(true);
        // The refresh gesture reruns loadList, which reads the storage again.
        recyclerViewLayout.setOnRefreshListener(this::loadList);
        // Starts in LOADING; the loadList call below switches to EMPTY or DATA.
        recyclerViewLayout.setCurrentState(RecyclerViewLayout.State.LOADING);

        // Must be set before rows bind, or the buttons on those rows find no listener.
        adapter.setItemListener(this);

        loadList();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the ad helper here so onResume can use its shared instance.
        AdMobHelper.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobHelper.getInstance().prepareSmartBanner();
    }

    @Click(R.id.ivBack)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadList() {
        ArrayList<Sound> items = FavouriteStorage.getInstance().getFavouriteSounds();
        if (items == null || items.size() == 0) {
            recyclerViewLayout.setCurrentState(RecyclerViewLayout.State.EMPTY);
        } else {
            // Sorts in place the very list the storage holds, so the storage's order matches the
            // adapter positions that onErase and onEdit pass back as indices.
            Collections.sort(items, (soundA, soundB) -> soundA.getFavouriteTitle().compareToIgnoreCase(soundB.getFavouriteTitle()));
            adapter.setItems(items);
            recyclerViewLayout.setCurrentState(RecyclerViewLayout.State.DATA);
        }

        toolbarLayout.setTitle("Your favourite count : " + (items == null ? 0 : items.size()));
    }

    /**
     * Static, so plays are counted across activity instances: plays 1 to 9 only count, play 10
     * prepares the ad and resets the count to 0.
     */
    private static int interstitialCount;

    // Shows an interstitial ad on every tenth played sound
    private void showInterstitial() {
        interstitialCount++;
        if (interstitialCount >= 10) {
            String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
            AdMobHelper.prepareInterstitial(adUnitId);
            interstitialCount = 0;
        }
    }

    @Override
    public void onErase(Sound sound, int index) {
        // Removes by list position, then reloads so the rows get fresh indices and the toolbar
        // count updates.
        FavouriteStorage.getInstance().removeSoundAndSave(index);
        loadList();
    }

    @Override
    public void onPlay(Sound sound, int index) {
        showInterstitial();
        Helper.getInstance().playSound(sound);
    }

    @Override
    public void onEdit(Sound sound, int index) {
        MaterialDialog.InputCallback callback = new MaterialDialog.InputCallback() {

            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                // Changes the shared sound object, saves it at the same index, and redraws only
                // that row.
                sound.setFavouriteTitle(input.toString());
                sound.setFavourieUpdateAt(new Date());
                FavouriteStorage.getInstance().updateSoundAndSave(sound, index);
                adapter.getItems().set(index, sound);
                adapter.notifyItemChanged(index);
            }
        };

        showAlertWithEditText("Title", "Title for sound", sound.getFavouriteTitle(), callback);
    }

    @Override
    public void onShare(Sound sound, int index) {
        DialogMenuHelper.showDialogMenu(this, sound, DialogMenuHelper.MenuScreen.FAVOURITE_LIST);
    }
}
