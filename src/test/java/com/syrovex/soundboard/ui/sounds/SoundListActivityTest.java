/*
 * Robolectric tests for the sound grid: listing, refresh, playback and stopping, hiding the system
 * bars, and the sound and info menus with favourites, sharing, storage permissions and setting
 * tones. Before each test, ShadowMediaPlayer gets a fixed media info and a create listener that
 * adds every player's shadow to players, so tests can count players by source and state. The click
 * and pick helpers idle the main looper after each action, so posted dialogs and callbacks exist
 * before the next step. mediaStore swaps in an in-memory provider for the "media" authority and
 * records the last inserted URI in row, which the set-as-tone test compares with the default tone
 * settings.
 */
package com.syrovex.soundboard.ui.sounds;

import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore.Audio.Media;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.helper.Helper;
import com.syrovex.soundboard.model.ButtonMenuItem;
import com.syrovex.soundboard.model.Sound;
import com.syrovex.soundboard.ui.favourite.FavouriteStorage;

import io.paperdb.Paper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundListActivityTest {

    /**
     * Copy-on-write because players can be created while a test streams over the list, and
     * iterating its snapshot never throws ConcurrentModificationException.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    private SoundListActivity_ activity;
    /**
     * Set by the fake media provider on each insert; null in tests that never call mediaStore.
     */
    private Uri row;

    @Before
    public void startScreen() {
        // Every data source reports a 60000 ms length and no preparation delay, so no player can
        // finish on its own during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The listener is static on ShadowMediaPlayer and is set again before every test, so
        // players only ever holds this test's players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(SoundListActivity_.class).setup().get();
        // Flushes work posted during setup so the grid's cells exist before any test reads them.
        idle();
    }

    @Test
    public void launcherShowsTheSoundsOfSoundList() {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.tvTitle);
            titles.add(title.getText().toString());
            // The title comes after the sound button, so it shows as long as the button is not raised above it.
            assertTrue(title.getZ() >= grid.getChildAt(i).findViewById(R.id.cbSoundButton).getZ());
        }
        // Cell order 0, 1, 2 is Big Horn, Bell, Drum Roll, and the other tests' indexes depend on
        // it.
        assertEquals(List.of("Big Horn", "Bell", "Drum Roll"), titles);
    }

    @Test
    public void pullToRefreshReadsTheSoundListAgain() throws Exception {
        List<Sound> before = activity.adapter.getItems();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        // What the layout calls once its spinner is in place (Robolectric runs no view animation).
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // assertNotSame proves the adapter got a newly read list rather than keeping the old
        // object.
        assertNotSame(before, activity.adapter.getItems());
        assertEquals(3, activity.adapter.getItems().size());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tappingACellPlaysItsSoundAndEveryTenthPlayAsksForAnInterstitial() {
        List<Integer> asks = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Cell 1 is Bell, tapped 20 times.
            click(1, R.id.cbSoundButton);
            // A tap counts as an ad request when AdMobHelper's log grows; the tap's index is
            // stored.
            if (ShadowLog.getLogsForTag("AdMobHelper").size() > asks.size()) asks.add(i);
        }
        assertEquals(2, asks.size());
        // With 20 taps and one request every tenth tap, two requests exactly 10 taps apart are
        // expected; for example, taps 9 and 19.
        assertEquals(10, asks.get(1) - asks.get(0));
        // Each tap must start its own player, so 20 bell players are STARTED at once and no
        // earlier one was stopped.
        await(() -> players.stream()
                .filter(p -> p.getSourceResId() == R.raw.bell && p.getState() == State.STARTED).count() == 20);
    }

    @Test
    public void fabStopsEveryPlayingSound() {
        click(0, R.id.cbSoundButton);
        click(2, R.id.cbSoundButton);
        // Playback may start after the click returns, so the test waits for both players before
        // pressing the fab.
        await(() -> players.stream().filter(p -> p.getState() == State.STARTED).count() == 2);
        activity.findViewById(R.id.fab).performClick();
        // END is the state a released player reaches, so both started players were released by the
        // single fab press.
        assertEquals(2, players.stream().filter(p -> p.getState() == State.END).count());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSoundTappedWhileTheFabStopsSoundsStillPlaysAndStaysStoppable() throws Exception {
        // Reaches into Helper's private mediaPlayerList so a fake player can sit in the list the
        // fab walks.
        Field field = Helper.class.getDeclaredField("mediaPlayerList");
        field.setAccessible(true);
        List<MediaPlayer> list = (List<MediaPlayer>) field.get(Helper.getInstance());
        // The fake player's isPlaying taps Bell while the fab is inside its loop over the players.
        list.add(new MediaPlayer() {
            @Override
            public boolean isPlaying() {
                // A cell is tapped while the fab goes through the players.
                int size = list.size();
                cell(1, R.id.cbSoundButton).performClick();
                // Waits up to 1 s (100 × 10 ms) until the tap has added a new player to the list;
                // returning false makes the fab treat the fake as idle.
                for (int i = 0; i < 100 && list.size() == size; i++) {
                    try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
                }
                return false;
            }
        });
        activity.findViewById(R.id.fab).performClick();
        // The Bell tapped during the fab loop must still be playing after the fab has finished.
        await(() -> players.stream().anyMatch(p -> p.getSourceResId() == R.raw.bell && p.getState() == State.STARTED));
        // A second fab press must reach that new player, which shows it was kept in the list.
        activity.findViewById(R.id.fab).performClick();
        assertTrue(players.stream().anyMatch(p -> p.getSourceResId() == R.raw.bell && p.getState() == State.END));
    }

    @Test
    public void systemBarsAreHiddenAgainUntilTheScreenIsDestroyed() {
        ActivityController<SoundListActivity_> screen = Robolectric.buildActivity(SoundListActivity_.class).setup();
        View decor = screen.get().getWindow().getDecorView();
        // Clearing the flags stands for the system bars coming back.
        decor.setSystemUiVisibility(0);
        // Three seconds of clock let the screen hide the bars again, so the flags are no longer 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(0, decor.getSystemUiVisibility());
        // After destroy, nothing restores the flags, so they stay 0.
        screen.pause().stop().destroy();
        decor.setSystemUiVisibility(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, decor.getSystemUiVisibility());
    }

    @Test
    public void longPressAndMenuButtonOpenTheFiveRowSoundMenu() {
        List<String> rows = List.of("Add to favourites", "Share", "Set as call tone",
                "Set as notification tone", "Set as alarm tone");
        // The long press and cbMenu must both show the same five rows.
        cell(0, R.id.cbSoundButton).performLongClick();
        assertEquals(rows, rows());
        ShadowDialog.getLatestDialog().dismiss();
        click(0, R.id.cbMenu);
        assertEquals(rows, rows());
    }

    @Test
    public void addToFavouritesStoresTheSoundWithItsTitleAndDateThroughPaper() {
        // Clears stored favourites so that the entry at index 0 is the one added here.
        FavouriteStorage.getInstance().delete();
        click(0, R.id.cbMenu);
        pick(0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("My horn");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Reads straight from Paper under FavouriteStorage.KEY, which shows the favourite was
        // written to storage.
        Sound stored = ((FavouriteStorage) Paper.book().read(FavouriteStorage.KEY)).getFavouriteSounds().get(0);
        // Cell 0 is Big Horn, whose file is horn.wav.
        assertEquals("horn.wav", stored.getSound());
        assertEquals("My horn", stored.getFavouriteTitle());
        assertNotNull(stored.getFavourieUpdateAt());
    }

    @Test
    public void favouriteTitleMustHaveTwoToTwentyCharacters() {
        click(0, R.id.cbMenu);
        pick(0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // These are the boundary lengths: 1 and 21 must disable the positive button, while 2 and
        // 20 must enable it; the title is the failure message.
        for (String title : new String[] {"a", "ab", "a".repeat(20), "a".repeat(21)}) {
            dialog.getInputEditText().setText(title);
            assertEquals(title, title.length() >= 2 && title.length() <= 20,
                    dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        }
    }

    @Test
    public void shareRequestsStoragePermissionsAndSharesTheRememberedSoundWhenGranted() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        click(1, R.id.cbMenu);
        // Row 1 is "Share", opened here on cell 1 (Bell).
        pick(1);
        String[] perms = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(perms);
        // Request code 1000 is the code the activity checks, and 0 is PERMISSION_GRANTED for both
        // requested permissions.
        activity.onRequestPermissionsResult(1000, perms, new int[] {0, 0});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file's bytes must equal the Bell resource, so the sound remembered before the
        // permission request is the one shared.
        assertArrayEquals(raw(R.raw.bell), Files.readAllBytes(new File(stream.getPath()).toPath()));
    }

    @Test
    public void deniedStoragePermissionsShowTheAppSettingsDialogOnlyWhenDeniedForGood() {
        click(1, R.id.cbMenu);
        pick(1);
        String[] perms = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // -1 is PERMISSION_DENIED for both permissions.
        int[] denied = {-1, -1};
        for (String perm : perms) {
            // With a rationale still allowed for every permission, the denial is not final, so no
            // settings dialog should appear.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        }
        activity.onRequestPermissionsResult(1000, perms, denied);
        idle();
        // The latest dialog is still the closed menu, so a non-showing result means no new dialog
        // opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Turning off the rationale for one permission makes that denial final, which must bring
        // up the settings dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perms[1], false);
        activity.onRequestPermissionsResult(1000, perms, denied);
        idle();
        // Clears earlier recorded starts so the next started activity is the one the positive
        // button opens.
        shadowOf(activity).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void setAsToneAsksForTheGrantThenRegistersTheSoundOnceAndMakesItTheDefault() throws Exception {
        List<ContentValues> rows = mediaStore();
        // MODE_DEFAULT means write-settings access is not granted.
        writeSettings(AppOpsManager.MODE_DEFAULT);
        click(0, R.id.cbMenu);
        pick(2);
        // Without the grant, the screen sends the user to the write-settings screen and inserts
        // nothing.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(rows.isEmpty());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        click(0, R.id.cbMenu);
        pick(2);
        // The title is "soundboard_" plus the sound's title without spaces: Big Horn becomes
        // soundboard_BigHorn.
        assertEquals("soundboard_BigHorn", rows.get(0).getAsString(Media.TITLE));
        assertTrue(rows.get(0).getAsBoolean(Media.IS_RINGTONE));
        assertArrayEquals(raw(R.raw.horn),
                Files.readAllBytes(new File(rows.get(0).getAsString(Media.DATA)).toPath()));
        // row is the URI from the insert, ending in /1, which must now be the default ringtone.
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        click(0, R.id.cbMenu);
        // Row 4 is "Set as alarm tone"; the query finds the existing row by path, so the sound is
        // updated rather than inserted again.
        pick(4);
        assertEquals(1, rows.size());
        ShadowContentResolver.UpdateStatement update =
                shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        // "1" is the id the fake query reports for the first row (index + 1).
        assertArrayEquals(new String[] {"1"}, update.getSelectionArgs());
        assertTrue(update.getContentValues().getAsBoolean(Media.IS_ALARM));
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void infoButtonRowsPlayTheDefaultRingtoneNotificationAndAlarmTone() {
        Uri[] tones = {Settings.System.DEFAULT_RINGTONE_URI, Settings.System.DEFAULT_NOTIFICATION_URI,
                Settings.System.DEFAULT_ALARM_ALERT_URI};
        // Info rows 0, 1 and 2 map in order to the default ringtone, notification and alarm URIs.
        for (int row = 0; row < 3; row++) {
            click(2, R.id.cbInfo);
            pick(row);
            DataSource tone = DataSource.toDataSource(activity, tones[row]);
            await(() -> players.stream()
                    .anyMatch(p -> tone.equals(p.getDataSource()) && p.getState() == State.STARTED));
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private android.view.View cell(int index, int id) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(index).findViewById(id);
    }

    private void click(int index, int id) {
        cell(index, id).performClick();
        // Idles after each click so dialogs and callbacks posted by the click exist before the
        // next step.
        idle();
    }

    private List<String> rows() {
        idle();
        // Each menu row in the adapter is a ButtonMenuItem, and the row text is read from it.
        ListAdapter adapter = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((ButtonMenuItem) adapter.getItem(i)).getText());
        }
        return rows;
    }

    private void pick(int row) {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
        idle();
    }

    private void await(BooleanSupplier condition) {
        // Up to 500 rounds of 10 ms real sleep plus an idle, about 5 s in all; it never moves the
        // clock forward, and it fails through assertTrue if the condition is still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private byte[] raw(int id) throws Exception {
        return activity.getResources().openRawResource(id).readAllBytes();
    }

    private void writeSettings(int mode) {
        // Sets the app-op mode for write settings for this app's uid and package, which is the
        // check the set-as-tone path reads.
        shadowOf(activity.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    /** The device's MediaStore: rows kept in memory, found by their file path. */
    private List<ContentValues> mediaStore() {
        List<ContentValues> rows = new ArrayList<>();
        // Registers the provider for the "media" authority, so the activity's inserts, queries and
        // updates on MediaStore land here.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return "audio/*"; }
            public Uri insert(Uri uri, ContentValues values) {
                rows.add(values);
                // Ids start at 1, so the first insert returns a URI ending in /1, and that URI is
                // kept in row.
                return row = ContentUris.withAppendedId(uri, rows.size());
            }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[] {Media._ID, Media.DATA});
                for (int i = 0; i < rows.size(); i++) {
                    // Matches only args[0] against each row's DATA path and reports index + 1 as
                    // the id, the same id insert handed out.
                    if (rows.get(i).getAsString(Media.DATA).equals(args[0])) {
                        cursor.addRow(new Object[] {i + 1, args[0]});
                    }
                }
                return cursor;
            }
            // Reports one changed row but stores nothing; the test reads the update from the
            // shadow resolver's recorded statements instead.
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 1; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
        });
        return rows;
    }
}
