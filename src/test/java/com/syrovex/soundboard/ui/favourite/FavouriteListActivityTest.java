/*
 * Exercises the favourites screen under Robolectric, with stored favourites cleared before each
 * test. One test opens it from the sound grid's right button. The others check the rows and the
 * count in the toolbar, and how edit and remove update both the list and what Paper holds under
 * FavouriteStorage.KEY. They also check playback of a row's raw resource and the row menu. Helpers
 * add favourites through FavouriteStorage, read titles back from storage and from visible rows,
 * and drain the main looper after actions whose effects are posted.
 */
package com.syrovex.soundboard.ui.favourite;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.melreno.widgets.RecyclerViewLayout;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.model.ButtonMenuItem;
import com.syrovex.soundboard.model.Sound;
import com.syrovex.soundboard.ui.sounds.SoundListActivity_;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouriteListActivityTest {

    @Before
    public void clearFavourites() {
        // Clears the shared storage so each test starts with no favourites.
        FavouriteStorage.getInstance().delete();
    }

    @Test
    public void soundGridRightButtonOpensFavourites() {
        SoundListActivity_ grid = Robolectric.buildActivity(SoundListActivity_.class).setup().get();
        grid.findViewById(R.id.buttonRight).performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(FavouriteListActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void listsSortedFavouritesAndEditsRemovesPlaysAndOpensMenuOfTheClickedRow() throws Exception {
        addFavourite("{\"sound\":\"horn.wav\",\"title\":\"Big Horn\",\"extension\":\".wav\"}", "apple", 10);
        addFavourite("{\"sound\":\"bell.wav\",\"title\":\"Bell\",\"extension\":\".wav\"}", "Banana", 11);
        FavouriteListActivity_ activity = Robolectric.buildActivity(FavouriteListActivity_.class).setup().get();
        // Rows are bound through posted work, so the looper is drained before any view is read.
        idle();

        assertEquals("Your favourite count : 2", toolbarTitle(activity));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Each title cell shows the favourite title above the sound title.
        assertEquals(List.of("apple\nBig Horn", "Banana\nBell"), texts(list, R.id.tvTitle));
        // The update line shows the time passed to addFavourite, to the minute.
        assertEquals(List.of("Update at 2024-03-05 10:30", "Update at 2024-03-05 11:30"), texts(list, R.id.tvUpdateAt));

        // Edit opens an input dialog filled with the row's current favourite title; confirming it
        // writes the new title to the row and to storage.
        list.getChildAt(1).findViewById(R.id.cbEdit).performClick();
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Banana", edit.getInputEditText().getText().toString());
        edit.getInputEditText().setText("Cherry");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(List.of("apple\nBig Horn", "Cherry\nBell"), texts(list, R.id.tvTitle));
        assertEquals(List.of("apple", "Cherry"), stored());

        // Removing the first row leaves only the edited one and lowers the toolbar count to 1.
        list.getChildAt(0).findViewById(R.id.cbRemove).performClick();
        idle();
        assertEquals(List.of("Cherry\nBell"), texts(list, R.id.tvTitle));
        assertEquals(List.of("Cherry"), stored());
        assertEquals("Your favourite count : 1", toolbarTitle(activity));

        BlockingQueue<DataSource> played = new LinkedBlockingQueue<>();
        // Each prepared media source is put in the queue and reported as a 300 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        // Playback is expected to use the android.resource URI of the raw resource matching the
        // sound file; the poll waits up to five seconds for the source to reach the queue.
        list.getChildAt(0).findViewById(R.id.cbPlay).performClick();
        assertEquals(DataSource.toDataSource("android.resource://com.syrovex.soundboard/" + R.raw.bell),
                played.poll(5, TimeUnit.SECONDS));

        list.getChildAt(0).findViewById(R.id.cbMenu).performClick();
        idle();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            rows.add(((ButtonMenuItem) menu.getAdapter().getItem(i)).getText());
        }
        assertEquals(List.of("Share", "Set as call tone", "Set as notification tone", "Set as alarm tone"), rows);
        // Denying write-settings access means choosing a tone item must first send the user to the
        // system page that grants it.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Position 1 is the call tone row.
        menu.performItemClick(null, 1, 1);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void noFavouritesShowsEmptyStateAndBackClosesTheScreen() {
        FavouriteListActivity_ activity = Robolectric.buildActivity(FavouriteListActivity_.class).setup().get();
        idle();
        RecyclerViewLayout layout = activity.findViewById(R.id.recyclerViewLayout);
        // With no favourites the layout shows its empty state and the count reads 0.
        assertEquals(RecyclerViewLayout.State.EMPTY, layout.getCurrentState());
        assertEquals("Your favourite count : 0", toolbarTitle(activity));

        // The back icon in the toolbar finishes the activity.
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void addFavourite(String json, String title, int hour) {
        Sound sound = new Gson().fromJson(json, Sound.class);
        sound.setFavouriteTitle(title);
        // GregorianCalendar months start at 0, so 2 is the third month; only the hour differs
        // between the two favourites.
        sound.setFavourieUpdateAt(new GregorianCalendar(2024, 2, 5, hour, 30).getTime());
        FavouriteStorage.getInstance().addSoundAndSave(sound);
    }

    private static List<String> stored() {
        List<String> titles = new ArrayList<>();
        // Reads the copy saved by Paper rather than the in-memory singleton, so these checks prove
        // the change was written to storage.
        for (Sound sound : ((FavouriteStorage) Paper.book().read(FavouriteStorage.KEY)).getFavouriteSounds()) {
            titles.add(sound.getFavouriteTitle());
        }
        return titles;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String toolbarTitle(FavouriteListActivity_ activity) {
        return ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
