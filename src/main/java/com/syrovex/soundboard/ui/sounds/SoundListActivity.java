/*
 * Main sound grid: loads the sound list from a raw JSON resource into SoundListAdapter and reacts
 * to the callbacks the rows send. A tap plays the sound and counts toward an interstitial ad. A
 * long press or the menu button stores the sound in lastSelectedSound and opens the dialog menu.
 * Permission results pass through EasyPermissions to onPermissionsGranted, which shares that
 * stored sound. Notification extras from onCreate or onNewIntent are unwrapped and logged, and the
 * toolbar buttons open the Play Store list and the favourites screen.
 */
package com.syrovex.soundboard.ui.sounds;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.melreno.widgets.RecyclerViewLayout;
import com.melreno.widgets.ui.toolbar.SimpleToolbarLayout_;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.base.BaseActivity;
import com.syrovex.soundboard.gcm.NotificationObject;
import com.syrovex.soundboard.helper.AdMobHelper;
import com.syrovex.soundboard.helper.DebuggingHelper;
import com.syrovex.soundboard.helper.DialogMenuHelper;
import com.syrovex.soundboard.helper.Helper;
import com.syrovex.soundboard.model.Sound;
import com.syrovex.soundboard.ui.favourite.FavouriteListActivity_;
import com.syrovex.soundboard.ui.favourite.FavouriteStorage;
import com.syrovex.soundboard.ui.playstore.PlayStoreAppListActivity_;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.parceler.Parcels;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@EActivity(R.layout.activity_soundlist)
public class SoundListActivity extends BaseActivity implements SoundSelectionListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Static, so it holds the first instance created until that one is destroyed, and later
     * instances do not replace it meanwhile.
     */
    private static   SoundListActivity       instance       = null;
    private static final String              TAG            = SoundListActivity.class
            .getSimpleName();
    /**
     * Shared by every instance and kept across activity restarts within the process; see
     * showInterstitial.
     */
    private static int                       interstitialCount = 0;
    private static String packageName = null;
    @Bean
    SoundListAdapter                         adapter;
    private ArrayList<Sound>                 soundList;
    @ViewById
    RecyclerViewLayout                       recyclerViewLayout;
    @ViewById
    SimpleToolbarLayout_                     toolbarLayout;
    /**
     * Set only by onNewIntent when the extras hold a notification object, and never set back to
     * false.
     */
    private                 boolean          isFromNotification;
    @Extra
    NotificationObject                       notificationObject;
    /**
     * The sound last picked through the menu or a long press; onPermissionsGranted shares it once
     * storage permissions are granted.
     */
    private Sound                            lastSelectedSound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdMobHelper.init(this);
        if (instance == null) {
            instance = this;
        }
        // Sends the launch intent through the same extras handling as later intents, so a
        // notification that starts the activity is handled too.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Only the notificationObject key triggers handling, and other extras are ignored. The
        // value is a Parceler wrapper, and Parcels.unwrap restores the object from it.
        if (extras != null && extras.containsKey("notificationObject")) {
            isFromNotification = true;
            notificationObject = Parcels.unwrap(extras.getParcelable("notificationObject"));
            notificationDispatch();
        }
    }

    /**
     * Only logs. Nothing happens unless the object and its type are both non-null, and a
     * foreground notification adds one more log line.
     */
    public void notificationDispatch() {
        Log.d(TAG, "notificationDispatch: ");
        if (notificationObject != null && notificationObject.getType() != null) {
            Log.d("notification",
                    "notificationDispatch: " + DebuggingHelper.getDumpObjectString(notificationObject));
            if (notificationObject.isFromForeground()) {
                Log.d(TAG, "notificationDispatch: for alert");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when this instance owns it, so destroying a later
        // instance leaves the first one registered.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public SoundListActivity getInstance() {
        return instance;
    }

    @AfterViews
    void afterViews() {
        packageName = getPackageName();
        recyclerViewLayout.setDataAdapter(adapter);
        recyclerViewLayout.setSwipeable(true);
        recyclerViewLayout.setOnRefreshListener(this::loadSounds);
        // The listener is set before loadSounds so rows bound from the first list already have it.
        adapter.setSoundSelectionListener(this);
        loadSounds();
    }

    @Override
    @SuppressLint({ "ClickableViewAccessibility", "ShowToast" })
    protected void onResume() {
        super.onResume();
        AdMobHelper.getInstance().prepareSmartBanner();
    }

    private void loadSounds() {
        // Reads the bundled JSON. The TypeToken keeps the ArrayList<Sound> element type, which
        // erasure would otherwise drop, so Gson builds Sound objects.
        InputStream is = getResources().openRawResource(R.raw.sound_list);
        String json = Helper.getInstance().inputStreamToString(is);
        Type listType = new TypeToken<ArrayList<Sound>>() {
        }.getType();
        soundList = new Gson().fromJson(json, listType);
        adapter.setItems(soundList);
    }

    @Override
    public void onSoundSelected(Sound sound) {
        DebuggingHelper.dumpObject(sound);
        showInterstitial();
        Helper.getInstance().playSound(sound);
    }

    private void showInterstitial() {
        // Every tenth selection prepares an interstitial and resets the counter. Taps 1 to 9 only
        // count, tap 10 prepares one and sets the count back to 0, and tap 20 prepares the next.
        interstitialCount++;
        if (interstitialCount >= 10) {
            AdMobHelper.prepareInterstitial("ca-app-pub-0000000000000000/0000000000");
            interstitialCount = 0;
        }
    }

    @Override
    public void onSoundShareSelected(Sound sound) {
        lastSelectedSound = sound;
        DebuggingHelper.dumpObject(lastSelectedSound);
        DialogMenuHelper.showDialogMenu(this, sound, DialogMenuHelper.MenuScreen.SOUND_LIST);
    }

    @Override
    public void onInfoClicked() {
        DialogMenuHelper.showInfoMenu(this);
    }

    @Override
    public void onLongClicked(Sound sound) {
        lastSelectedSound = sound;
        DebuggingHelper.dumpObject(sound);
        DialogMenuHelper.showDialogMenu(this, sound, DialogMenuHelper.MenuScreen.SOUND_LIST);
    }

    public void addToFavourite(Sound sound) {
        // The dialog callback sets the entered text as the favourite title, stamps the current
        // time and saves the sound through FavouriteStorage; nothing is stored unless the callback
        // runs.
        showAlertWithEditText("Title", "Title for sound", (dialog, input) -> {
            sound.setFavouriteTitle(input.toString());
            sound.setFavourieUpdateAt(new Date());
            FavouriteStorage.getInstance().addSoundAndSave(sound);
        });
    }

    @Click(R.id.buttonLeft)
    void onLeftButtonClick() {
        PlayStoreAppListActivity_.intent(this).start();
    }

    @Click(R.id.buttonRight)
    void onRightButtonClick() {
        FavouriteListActivity_.intent(this).start();
    }

    @Click(R.id.fab)
    void onFabClick() {
        Helper.getInstance().stopAllSounds();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions maps the result to onPermissionsGranted or onPermissionsDenied on this
        // activity, and any exception it throws is only printed.
        try {
            // Forward results to EasyPermissions
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        DebuggingHelper.dumpObject(list);
        if (list != null) {
            // Shares only when both write and read storage are in the granted list; a grant of
            // just one of them does nothing here.
            if (list.indexOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1 &&
                    list.indexOf(android.Manifest.permission.READ_EXTERNAL_STORAGE) != -1) {
                share(lastSelectedSound);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // When the user chose never to be asked again for any of these permissions, the app
        // settings dialog is shown so they can be granted there.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
