/*
 * The start: runs the app as its host does, under Robolectric. It does the host's part and no
 * more: it serves the app list from the stand-in Play Store server (stubs/) at the app's
 * api_base_url, gives MediaPlayer the media info of each sound, starts each activity that the app
 * asks for, and prints what the screen shows. -Dclicks=buttonLeft,... taps the views with those
 * ids in turn, as a user would, and prints the screen after each tap.
 */
package com.syrovex.soundboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syrovex.soundboard.stubs.PlayStoreServer;
import com.syrovex.soundboard.ui.sounds.SoundListActivity_;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        App app = App_.getInstance();
        int port = Uri.parse(app.getString(R.string.api_base_url)).getPort();
        PlayStoreServer server = new PlayStoreServer(port, new File("stubs/playstore/apps.json"));
        server.start();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        try {
            Deque<Activity> screens = new ArrayDeque<>();
            Activity activity = Robolectric.buildActivity(SoundListActivity_.class).setup().get();
            print(activity);
            for (String id : System.getProperty("clicks", "").split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                System.out.println("-- tap " + id);
                activity.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (activity.isFinishing()) {
                    activity = screens.pop();
                } else if (next != null && next.getComponent() != null) {
                    screens.push(activity);
                    activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } else if (next != null) {
                    System.out.println("started: " + next);
                }
                print(activity);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Lets the screen settle (server answers come back on the main looper), then prints the texts
     * it shows, and those of a dialog open over it.
     */
    private static void print(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            System.out.println((view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()) + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
