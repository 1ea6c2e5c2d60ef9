/*
 * Robolectric tests for the Play Store app list screen, each driving a real activity against a
 * local PlayStoreServer that serves JSON from a temporary file. serve must run before startScreen
 * so the screen's request finds a listening server on the port taken from the app's api_base_url.
 * startScreen waits until the list layout leaves LOADING, and the shared await helper moves both
 * the looper clock and real time so network and image work can finish. One test checks that the
 * grid opens this screen, one checks sorting, rows, icons and the view, share and close actions,
 * and one checks that three kinds of failure all end in the EMPTY state.
 */
package com.syrovex.soundboard.ui.playstore;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreno.widgets.RecyclerViewLayout;
import com.melreno.widgets.RecyclerViewLayout.State;
import com.melreno.widgets.ui.toolbar.SimpleToolbarLayout;
import com.syrovex.soundboard.App_;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.stubs.PlayStoreServer;
import com.syrovex.soundboard.ui.sounds.SoundListActivity_;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayStoreAppListActivityTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so apps.json and
     * icons/i.png never leak between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept so a test can rewrite the served JSON between two screens without restarting the
     * server.
     */
    private File apps;
    private PlayStoreServer server;

    @After
    public void stopServer() {
        // leftButtonOnSoundGridOpensAppList never starts a server, so this guard is what keeps the
        // @After method from throwing there.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void leftButtonOnSoundGridOpensAppList() {
        SoundListActivity_ grid = Robolectric.buildActivity(SoundListActivity_.class).setup().get();
        grid.findViewById(R.id.buttonLeft).performClick();
        // Robolectric only records the started intent, so the check reads the target class name
        // without launching the list screen.
        assertEquals(PlayStoreAppListActivity_.class.getName(),
                shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appListShowsServerAppsSortedAndOpensSharesAndCloses() throws Exception {
        // The input order is b, c, a and the expected order is a, b, c; a case-sensitive title
        // sort would put "beta" after "Charlie", so this expectation rules that sort out.
        serve("[" + app("b", "beta") + "," + app("c", "Charlie") + "," + app("a", "Alpha") + "]");
        // The PNG is placed under icons/ beside apps.json, matching the relative image path
        // icons/i.png that every entry names.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png",
                new File(tmp.newFolder("icons"), "i.png"));
        PlayStoreAppListActivity_ screen = startScreen();

        assertEquals("Sample Studio's App Count : 3",
                ((SimpleToolbarLayout) screen.findViewById(R.id.toolbarLayout)).getTitle());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        String[][] rows = {{"a", "Alpha"}, {"b", "beta"}, {"c", "Charlie"}};
        // The check expects all three rows to be laid out as children at once.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tvAppTitle)).getText().toString());
            assertEquals("Package name: " + rows[i][0], ((TextView) row.findViewById(R.id.tvAppUrl)).getText().toString());
            ImageView icon = row.findViewById(R.id.sivApp);
            // await returns quietly on timeout, so the assertNotNull after it is what fails, with
            // a message, if the icon never arrives.
            await(() -> icon.getDrawable() != null);
            assertNotNull("icon loaded by Picasso", icon.getDrawable());
        }

        View first = list.getChildAt(0);
        first.findViewById(R.id.mainContainer).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://play.example/a"), view.getData());

        // cbMenu on a row starts a share chooser directly rather than opening a menu.
        first.findViewById(R.id.cbMenu).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share link!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Alpha", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.example/a", send.getStringExtra(Intent.EXTRA_TEXT));

        // On this screen buttonLeft finishes the activity, while on the sound grid the same id
        // opens this screen.
        screen.findViewById(R.id.buttonLeft).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyStateOnEmptyListErrorResponseAndFailedCall() throws Exception {
        serve("[]");
        assertEquals(State.EMPTY, state(startScreen()));
        Files.writeString(apps.toPath(), "not json"); // the server answers 500 with ErrorResponse JSON
        assertEquals(State.EMPTY, state(startScreen()));
        // The server is stopped and its reference cleared so the third screen's call fails
        // outright.
        server.stop();
        server = null;
        assertEquals(State.EMPTY, state(startScreen()));
    }

    private void serve(String json) throws Exception {
        apps = tmp.newFile("apps.json");
        Files.writeString(apps.toPath(), json);
        // Reading the port from api_base_url lets the app reach the server unchanged; newFile
        // throws if apps.json already exists, so serve runs at most once per test.
        int port = Uri.parse(App_.getInstance().getString(R.string.api_base_url)).getPort();
        server = new PlayStoreServer(port, apps);
        server.start();
    }

    private static String app(String id, String title) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"url\":\"https://play.example/" + id
                + "\",\"image\":\"icons/i.png\"}";
    }

    private static PlayStoreAppListActivity_ startScreen() throws InterruptedException {
        PlayStoreAppListActivity_ screen = Robolectric.buildActivity(PlayStoreAppListActivity_.class).setup().get();
        // If the screen never leaves LOADING, await gives up after about 5 s and the callers'
        // state assertions fail instead.
        await(() -> state(screen) != State.LOADING);
        return screen;
    }

    private static State state(PlayStoreAppListActivity_ screen) {
        return ((RecyclerViewLayout) screen.findViewById(R.id.recyclerViewLayout)).getCurrentState();
    }

    /** Waits up to ~5 s; the clock moves too, as Picasso batches its results 200 ms on it. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms of clock plus 20 ms of real sleep give the 5 s bound; the real sleep
        // lets background threads deliver their results before the next idle.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
