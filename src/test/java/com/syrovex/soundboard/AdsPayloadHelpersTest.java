/*
 * Checks several app-wide pieces under Robolectric. Each of the three screens must hold exactly
 * one banner ad in its content view. The device registration and report payloads must serialize
 * faked device settings. A set of static helpers must give fixed results, and the alert forms of
 * BaseActivity must show the right dialogs. Device state is faked through shadows and system
 * settings, and the payload test restores the default time zone and locale when it ends. The
 * dialog checks share assertDialog, which drains the main looper and then inspects the latest
 * dialog.
 */
package com.syrovex.soundboard;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melreno.widgets.helper.VersionComparator;
import com.syrovex.soundboard.api.internal.NotificationUtils;
import com.syrovex.soundboard.api.internal.RegisterDevice;
import com.syrovex.soundboard.api.internal.ServiceNotificationState;
import com.syrovex.soundboard.api.model.ReportDevice;
import com.syrovex.soundboard.api.util.Utils;
import com.syrovex.soundboard.base.BaseActivity;
import com.syrovex.soundboard.gcm.MessagingService;
import com.syrovex.soundboard.helper.Helper;
import com.syrovex.soundboard.model.Sound;
import com.syrovex.soundboard.ui.favourite.FavouriteListActivity_;
import com.syrovex.soundboard.ui.favourite.FavouriteStorage;
import com.syrovex.soundboard.ui.playstore.PlayStoreAppListActivity_;
import com.syrovex.soundboard.ui.sounds.SoundListActivity_;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsPayloadHelpersTest {

    /**
     * The app singleton serves as the context for settings, system services and resources in every
     * test.
     */
    private final App app = App_.getInstance();

    @Test
    public void everyScreenShowsOneSmartBanner() {
        for (Class<? extends BaseActivity> screen : List.of(SoundListActivity_.class, FavouriteListActivity_.class,
                PlayStoreAppListActivity_.class)) {
            // A second resume asks for a new ad in the same banner.
            BaseActivity activity = Robolectric.buildActivity(screen).setup().pause().resume().get();
            // Only direct children of the content view are counted, so a banner nested deeper
            // would not be found.
            ViewGroup content = activity.findViewById(android.R.id.content);
            int banners = 0;
            for (int i = 0; i < content.getChildCount(); i++) {
                banners += content.getChildAt(i) instanceof AdView ? 1 : 0;
            }
            // The screen's class name is the failure message, so a failure names the screen that
            // broke.
            assertEquals(screen.getSimpleName(), 1, banners);
        }
    }

    @Test
    public void devicePayloadsCarryTheDeviceFields() {
        // The default time zone and locale are process-wide, so they are saved here and restored
        // at the end; a failing assertion before the restore leaves them changed for later tests.
        TimeZone timeZone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"));
        Locale.setDefault(Locale.UK);
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setVersionRelease("15");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The country field is expected to be the first three digits of this operator string:
        // 28601 gives 286.
        shadowOf(telephony).setNetworkOperator("28601");
        shadowOf(telephony).setNetworkOperatorName("Carrier");

        // Gson serializes fields, so the keys checked below are RegisterDevice's field names, and
        // the fakes above must be in place before the object is built.
        JsonObject json = new Gson().toJsonTree(new RegisterDevice("token-1")).getAsJsonObject();
        assertEquals("abc123", json.get("udid").getAsString());
        assertEquals("Europe/Istanbul", json.get("tz").getAsString());
        assertEquals("286", json.get("country").getAsString());
        assertEquals("Pixel 9", json.get("device").getAsString());
        assertEquals("Carrier", json.get("carrier").getAsString());
        assertEquals("en_GB", json.get("locale").getAsString());
        assertEquals("15", json.get("osVersion").getAsString());
        // Resolution is expected as width and height in pixels joined by an x.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels + "x"
                + app.getResources().getDisplayMetrics().heightPixels, json.get("resolution").getAsString());
        assertEquals("com.syrovex.soundboard", json.get("packageName").getAsString());
        assertEquals("token-1", json.get("token").getAsString());

        // A null token gives no token key, because Gson leaves null fields out by default.
        JsonObject report = new Gson().toJsonTree(new ReportDevice(null)).getAsJsonObject();
        assertEquals("286", report.get("country").getAsString());
        assertNull(report.get("token"));
        TimeZone.setDefault(timeZone);
        Locale.setDefault(locale);
    }

    @Test
    public void publicHelpersGiveTheirResults() {
        // Airplane mode starts off and reads as on once the global setting is 1.
        assertFalse(Utils.isAirplaneModeOn(app));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(Utils.isAirplaneModeOn(app));

        // The service counts as running only after the shadow ActivityManager lists it.
        assertFalse(Utils.isServiceRunning(MessagingService.class));
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(app, MessagingService.class);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        services.add(service);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        assertTrue(Utils.isServiceRunning(MessagingService.class));

        // The app's own package counts as running; an unknown package does not.
        assertTrue(Helper.isAppRunning(app, app.getPackageName()));
        assertFalse(Helper.isAppRunning(app, "com.example.other"));

        // The expected values make each later version part a further thousandth. So 1.2.3 gives 1
        // + 0.002 + 0.000003 = 1.002003, and 1.1000 gives 1 + 1000/1000 = 2.0, meaning a part of
        // 1000 carries into the place before it.
        assertEquals(1.002003, VersionComparator.getVersionValue("1.2.3"), 1e-9);
        assertEquals(2.0, VersionComparator.getVersionValue("1.1000"), 1e-9);

        assertEquals("Social Arise", ServiceNotificationState.CONNECTING.getTitle());
        assertEquals("Social Arise is running", ServiceNotificationState.IDLE.getText());
        assertEquals("Established...", ServiceNotificationState.CONNECTING.getText());
        assertEquals("Connection failed. App will try again.", ServiceNotificationState.DISCONNECTED.getText());
        assertEquals("Social Arise is not running", ServiceNotificationState.NOT_RUNNING.getText());

        assertArrayEquals(new String[]{"GENERAL", "NEW_SOUNDS"}, NotificationUtils.notificationTypes());

        // Adding and then deleting must empty the in-memory list and also remove the entry Paper
        // keeps under FavouriteStorage.KEY.
        FavouriteStorage.getInstance().addSoundAndSave(new Sound());
        FavouriteStorage.getInstance().delete();
        assertTrue(FavouriteStorage.getInstance().getFavouriteSounds().isEmpty());
        assertNull(Paper.book().read(FavouriteStorage.KEY));
    }

    @Test
    public void showAlertFormsShowTheirDialogs() {
        BaseActivity activity = Robolectric.buildActivity(SoundListActivity_.class).setup().get();
        List<String> clicked = new ArrayList<>();

        // The one-argument form uses the default title and an OK button, and clicking OK dismisses
        // the dialog.
        activity.showAlert("Message");
        assertDialog("Soundboard", "Message", "OK").getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.showAlert("Title", "Message 2");
        assertDialog("Title", "Message 2", "OK");

        // Each click handler records its label, so the final list proves every button fired its
        // own handler, in click order.
        activity.showAlert("Message 3", "Yes", (dialog, which) -> clicked.add("yes"));
        assertDialog("Soundboard", "Message 3", "Yes").getActionButton(DialogAction.POSITIVE).performClick();

        activity.showAlert("Message 4", "Title 4", "Sure", (dialog, which) -> clicked.add("sure"));
        assertDialog("Title 4", "Message 4", "Sure").getActionButton(DialogAction.POSITIVE).performClick();

        activity.showAlert("Message 5", "Yes", "No", (dialog, which) -> clicked.add("yes"),
                (dialog, which) -> clicked.add("no"));
        MaterialDialog twoButtons = assertDialog("Soundboard", "Message 5", "Yes");
        // The five-argument form adds a negative button with its own label and handler.
        assertEquals("No", twoButtons.getActionButton(DialogAction.NEGATIVE).getText().toString());
        twoButtons.getActionButton(DialogAction.NEGATIVE).performClick();

        assertEquals(List.of("yes", "sure", "no"), clicked);
        // The two-button dialog cannot be cancelled, so it closes only through one of its buttons.
        assertFalse(shadowOf(twoButtons).isCancelable());
    }

    private static MaterialDialog assertDialog(String title, String content, String positive) {
        // Pending main-thread work runs first, so the dialog from the last showAlert call is the
        // latest one and is showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest.isShowing());
        // The cast fails the test if the latest dialog is not a MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) latest;
        assertEquals(title, dialog.getTitleView().getText().toString());
        assertEquals(content, ((TextView) dialog.getContentView()).getText().toString());
        assertEquals(positive, dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        return dialog;
    }
}
