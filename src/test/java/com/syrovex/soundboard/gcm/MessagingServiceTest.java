/*
 * Drives MessagingService with data-only remote messages and checks the outcome. With a sound list
 * screen in the foreground it posts bus events; with the screen paused or absent it posts system
 * notifications; dropped messages give neither. The notification data field carries a typed object
 * built by the object helper, and the optional message field carries a title and body. A bus
 * subscriber records each event and its thread, and notifications are read from the shadow
 * NotificationManager. The last test checks NotificationUtils parsing directly.
 */
package com.syrovex.soundboard.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.otto.Subscribe;
import com.syrovex.soundboard.App_;
import com.syrovex.soundboard.api.internal.NotificationUtils;
import com.syrovex.soundboard.ui.sounds.SoundListActivity_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    /**
     * Filled by the subscriber that subscribe registers; JUnit builds a new instance per test, so
     * each test starts with empty lists.
     */
    private final List<NotificationEvent> events = new ArrayList<>();
    private final List<Thread> eventThreads = new ArrayList<>();

    /**
     * The type names the nested key that holds id and silent: object("GENERAL", 3, false) gives
     * {"type":"GENERAL","GENERAL":{"id":3,"silent":false}}.
     */
    private static String object(String type, int id, boolean silent) {
        return "{\"type\":\"" + type + "\",\"" + type + "\":{\"id\":" + id + ",\"silent\":" + silent + "}}";
    }

    private static RemoteMessage message(String notification, String message) {
        Map<String, String> data = new HashMap<>();
        // A null argument leaves that key out of the data map entirely.
        if (notification != null) data.put("notification", notification);
        if (message != null) data.put("message", message);
        return new RemoteMessage(data);
    }

    private static void receive(RemoteMessage message) {
        // A fresh service handles each message, and the looper is then drained so any posted work
        // reaches the bus or the notification manager.
        Robolectric.setupService(MessagingService.class).onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void subscribe() {
        App_.getInstance().getBus().register(new Object() {
            @Subscribe
            public void on(NotificationEvent event) {
                events.add(event);
                eventThreads.add(Thread.currentThread());
            }
        });
    }

    private static ShadowNotificationManager notifications() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void droppedMessagesGiveNoNotificationAndNoEvent() {
        subscribe();
        String tb = "{\"notification\":{\"title\":\"T\",\"body\":\"B\"}}";
        // The three dropped cases are no notification field, an id of 0, and a silent object.
        List<RemoteMessage> dropped = List.of(message(null, tb), message(object("GENERAL", 0, false), tb),
                message(object("GENERAL", 3, true), tb));
        dropped.forEach(MessagingServiceTest::receive);
        // Every dropped message is sent once with no screen and again with the list screen in the
        // foreground, so neither path may react.
        Robolectric.buildActivity(SoundListActivity_.class).setup();
        dropped.forEach(MessagingServiceTest::receive);

        assertEquals(0, notifications().size());
        assertEquals(0, events.size());
    }

    @Test
    public void foregroundMessageIsPostedOnTheBusOnTheMainThread() throws Exception {
        subscribe();
        Robolectric.buildActivity(SoundListActivity_.class).setup();
        MessagingService service = Robolectric.setupService(MessagingService.class);
        // FCM calls the service on a worker thread; otto accepts posts on the main thread only.
        Thread worker = new Thread(() -> service.onMessageReceived(message(object("NEW_SOUNDS", 7, false), null)));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertEquals(7, events.get(0).getNotificationObject().getId());
        assertSame(NotificationType.NEW_SOUNDS, events.get(0).getNotificationObject().getType());
        // The subscriber ran on the main looper's thread even though the message arrived on the
        // worker.
        assertSame(Looper.getMainLooper().getThread(), eventThreads.get(0));
        // In the foreground, the bus event takes the place of a system notification.
        assertEquals(0, notifications().size());
    }

    @Test
    public void backgroundMessageShowsSystemNotificationWithTitleAndBodyOrDefaults() {
        subscribe();
        ActivityController<SoundListActivity_> screen = Robolectric.buildActivity(SoundListActivity_.class).setup();
        screen.pause();
        // Notification ids are the object ids, which assertText and getNotification rely on.
        receive(message(object("GENERAL", 3, false), "{\"notification\":{\"title\":\"T\",\"body\":\"B\"}}"));
        receive(message(object("NEW_SOUNDS", 4, false), null));
        receive(message(object("GENERAL", 5, false), "{\"notification\":{\"title\":\"\"}}"));
        // A type outside the known list gives no notification, so only three of the four messages
        // are posted.
        receive(message(object("OTHER", 6, false), null));

        assertEquals(0, events.size());
        assertEquals(3, notifications().size());
        assertText(3, "T", "B");
        // No message field, or a message with an empty title and no body, falls back to the
        // default title and body.
        assertText(4, "Birthday Gift", "New notifications.");
        assertText(5, "Birthday Gift", "New notifications.");
        assertNull(notifications().getNotification(6));
    }

    private static void assertText(int id, String title, String body) {
        Notification notification = notifications().getNotification(id);
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(body, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notificationTapOpensSoundListWithTheWrappedObject() {
        receive(message(object("NEW_SOUNDS", 9, false), null));
        // The pending intent's saved intent is what a tap on the notification would launch.
        Intent intent = shadowOf(notifications().getNotification(9).contentIntent).getSavedIntent();

        assertEquals(SoundListActivity_.class.getName(), intent.getComponent().getClassName());
        NotificationObject extra = Parcels.unwrap(intent.getParcelableExtra("notificationObject"));
        assertEquals(9, extra.getId());
        assertSame(NotificationType.NEW_SOUNDS, extra.getType());
        // Starting with the intent and then delivering it again as a new intent should give
        // exactly two dispatch logs.
        ActivityController<SoundListActivity_> screen = Robolectric.buildActivity(SoundListActivity_.class, intent).setup();
        screen.newIntent(intent);
        // notificationDispatch logs the object it read, on the start and on the new intent.
        List<ShadowLog.LogItem> dispatched = ShadowLog.getLogsForTag("notification");
        assertEquals(2, dispatched.size());
        dispatched.forEach(log -> assertTrue(log.msg, log.msg.contains("\"id\":9,\"type\":\"NEW_SOUNDS\"")));
    }

    @Test
    public void notificationEntryParsingRulesAndTypes() {
        Context context = RuntimeEnvironment.getApplication();
        // The object is read from the key that the type names; its inner type and the outer id are
        // ignored, which gives id 3 and type GENERAL.
        NotificationObject typed = new NotificationUtils(context, message(
                "{\"type\":\"GENERAL\",\"GENERAL\":{\"id\":3,\"type\":\"NEW_SOUNDS\"},\"id\":8}", null))
                .getReceiveNotificationObject();
        assertEquals(3, typed.getId());
        assertSame(NotificationType.GENERAL, typed.getType());
        // A missing type, or a type whose key is absent, yields an object with id 0 and no type
        // rather than null.
        for (String blank : List.of("{\"GENERAL\":{\"id\":3}}", "{\"type\":\"GENERAL\",\"NEW_SOUNDS\":{\"id\":3}}")) {
            NotificationObject object = new NotificationUtils(context, message(blank, null)).getReceiveNotificationObject();
            assertEquals(0, object.getId());
            assertNull(object.getType());
        }
        // An empty notification string yields null instead of an object.
        assertNull(new NotificationUtils(context, message("", null)).getReceiveNotificationObject());
        assertArrayEquals(new String[]{"GENERAL", "NEW_SOUNDS"}, NotificationUtils.notificationTypes());
    }
}
