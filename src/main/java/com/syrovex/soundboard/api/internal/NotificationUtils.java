/*
 * Turns an incoming push message's data map into a notification model and sends it to the right
 * place. The constructor parses the "message" entry into a RemoteMessage and the "notification"
 * entry into a NotificationObject, the latter through a custom deserializer. A valid, non-silent
 * object then goes one of two ways: if the app is in the foreground, it is posted as a
 * NotificationEvent to the app bus on the main thread; otherwise NotificationListener builds a
 * system notification from it. getTitle and getBody read the parsed message's notification text
 * and fall back to fixed defaults.
 */
package com.syrovex.soundboard.api.internal;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.syrovex.soundboard.App_;
import com.syrovex.soundboard.gcm.NotificationEvent;
import com.syrovex.soundboard.gcm.NotificationListener;
import com.syrovex.soundboard.gcm.NotificationObject;
import com.syrovex.soundboard.gcm.NotificationType;
import com.syrovex.soundboard.gcm.NotificationViewData;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getCanonicalName();
    /**
     * Fallback title and body used by getTitle and getBody when the parsed message has no
     * non-empty text of its own.
     */
    private final String DEFAULT_NOTIFICATON_TITLE = "Birthday Gift";
    private final String DEFAULT_NOTIFICATON_MESSAGE = "New notifications.";
    private final Context context;

    private final NotificationObject receiveNotificationObject;
    private final RemoteMessage remoteMessage;
    private final Map<String, String> recvData;

    public NotificationUtils(Context context, RemoteMessage remoteMessage) {
       this.context = context;
        // recvData must be assigned first because both parse steps below read it through
        // getRecvMessageData and getRecvNotificationData.
        recvData = remoteMessage.getData();

        this.remoteMessage = createRemoteMessage();
        // receiveNotificationObject is final and must be set before createNotification runs, since
        // that method reads it through its getter.
        this.receiveNotificationObject = createNotificationObject();

        // Parsing can give null, so the null check comes first. Objects with an id of zero or less
        // are dropped, and silent ones are dropped too; nothing is shown or posted for them.
        boolean isValidNotification = receiveNotificationObject != null && receiveNotificationObject.getId() > 0;

        if (isValidNotification && !receiveNotificationObject.isSilent()) {
            // This is the flag BaseActivity sets in onResume and clears in onPause, so while a
            // screen is showing, delivery goes to bus subscribers instead of the notification
            // tray.
            if (App_.getInstance().isInForeground()) {
                notifySubscribers(receiveNotificationObject);
            } else {
                createNotification();
            }
        }
    }

    private void notifySubscribers(NotificationObject object) {
        NotificationEvent notificationEvent = new NotificationEvent(object);
        // The bus post is wrapped in a Handler on the main looper, so subscribers run on the main
        // thread whatever thread built this object.
        new Handler(context.getMainLooper()).post(() -> App_.getInstance().getBus().post(notificationEvent));
    }



    private void createNotification() {
        // Does nothing when the object or its type is null. NotificationListener gets this
        // instance, and the view data takes its text from getTitle and getBody.
        if (getReceiveNotificationObject() != null && getReceiveNotificationObject().getType() != null) {
            NotificationListener notificationListener = new NotificationListener(this, context,
                    getReceiveNotificationObject());
            NotificationViewData notificationViewData = new NotificationViewData();
            notificationViewData.setTitle(getTitle());
            notificationViewData.setBody(getBody());

            Log.d(TAG, "createNotification: " + getReceiveNotificationObject().getType().getValue());
            notificationListener.createNotification(notificationViewData);
        }
    }





    public String getTitle() {
        String notificationTitle;
        // Any missing link in the chain from remote message to title gives the default.
        // TextUtils.isEmpty is also true for null.
        if (getRemoteMessage() != null && getRemoteMessage().getNotification() != null &&
                getRemoteMessage().getNotification().getTitle() != null && !TextUtils.isEmpty(getRemoteMessage().getNotification().getTitle())) {
            notificationTitle = getRemoteMessage().getNotification().getTitle();
        } else {
            notificationTitle = DEFAULT_NOTIFICATON_TITLE;
        }
        return notificationTitle;
    }

    public String getBody() {
        String notificationBody;
        if (getRemoteMessage() != null && getRemoteMessage().getNotification() != null &&
                getRemoteMessage().getNotification().getBody() != null && !TextUtils.isEmpty(getRemoteMessage().getNotification().getBody())) {
            notificationBody = getRemoteMessage().getNotification().getBody();
        } else {
            notificationBody = DEFAULT_NOTIFICATON_MESSAGE;
        }
        return notificationBody;
    }


    /**
     * Returns the "notification" entry, or an empty string when the key is absent or its value is
     * null or empty; getRecvMessageData does the same for "message".
     */
    private String getRecvNotificationData() {
        String notificationData = "";
        if (recvData.containsKey("notification") && recvData.get("notification") != null && !TextUtils.isEmpty(recvData.get("notification"))) {
            notificationData = recvData.get("notification");
        }
        return notificationData;
    }

    private String getRecvMessageData() {
        String messageData = "";
        if (recvData.containsKey("message") && recvData.get("message") != null &&
                !TextUtils.isEmpty(recvData.get("message"))) {
            messageData = recvData.get("message");
        }
        return messageData;
    }


    /**
     * Parses the "message" entry with a default Gson straight into a RemoteMessage, which getTitle
     * and getBody then read.
     */
    public RemoteMessage createRemoteMessage() {
        Type typeToken = new TypeToken<RemoteMessage>() {
        }.getType();
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson myGson = gsonBuilder.create();
        return myGson.fromJson(getRecvMessageData(), typeToken);
    }

    public NotificationObject createNotificationObject() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Expected shape: an object whose "type" string names a sibling key that holds the fields.
        // For example, {"type":"T","T":{"id":7}} yields an object with id 7 and its type parsed
        // from the string T.
        gsonBuilder.registerTypeAdapter(NotificationObject.class, new JsonDeserializer<NotificationObject>() {
            @Override
            public NotificationObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Returned unchanged when the input is a primitive, lacks "type", or names a key
                // that is absent, so this path gives an empty object rather than null.
                NotificationObject notificationObject = new NotificationObject();
                try {
                    Log.d(TAG, "deserialize: " + !json.isJsonPrimitive());
                    if (!json.isJsonPrimitive()) {
                        JsonObject jsonObject = json.getAsJsonObject();
                        try {
                            // This try only guards the logging, which throws NullPointerException
                            // when "type" is absent.
                            Log.d(TAG, "deserialize: selected type:" + jsonObject.get("type").getAsString());
                            Log.d(TAG, "deserialize: json: " + jsonObject.get("type"));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.get("type") != null && jsonObject.get(jsonObject.get("type").getAsString()) != null) {
                            JsonElement jsonElement = jsonObject.get(jsonObject.get("type").getAsString());
                            // A plain Gson without the registered adapter parses the inner
                            // element; using the custom Gson here would call this deserializer
                            // again on the same class.
                            Gson gson = new Gson();

                            notificationObject = gson.fromJson(jsonElement, NotificationObject.class);

                            notificationObject.setType(new Gson().fromJson(jsonObject.get("type").getAsString(), NotificationType.class));
                        }
                    } else {
                        Log.d(TAG, "deserialize: json.isJsonPrimitive" + json.getAsString());
                    }

                } catch (JsonParseException e) {
                    // Parse errors are logged and the current notificationObject is returned
                    // instead of the error being thrown.
                    Log.e(TAG, "deserialize: ", e);
                }

                return notificationObject;
            }
        });
        Gson customGson = gsonBuilder.create();
        return customGson.fromJson(getRecvNotificationData(),
                NotificationObject.class);
    }



    public RemoteMessage getRemoteMessage() {
        return remoteMessage;
    }

    public NotificationObject getReceiveNotificationObject() {
        return receiveNotificationObject;
    }

    /**
     * Collects the name of every NotificationType constant, in declaration order.
     */
    public static String[] notificationTypes() {
        List<String> retValStrings = new LinkedList<>();
        for (NotificationType type : NotificationType.values()) {
            retValStrings.add(type.name());
        }
        return retValStrings.toArray(new String[retValStrings.size()]);
    }

}
