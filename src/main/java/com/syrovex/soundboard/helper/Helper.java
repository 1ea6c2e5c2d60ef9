/*
 * Groups the app's sound actions behind a singleton reached through getInstance: playing bundled
 * raw sounds and system default tones, sharing a sound or an app link, and installing a sound as a
 * system ringtone, notification or alarm tone. Raw resources for playback and tone setting are
 * found by name through getResourceId, using the sound's file name cut at its first dot. Each
 * playback request creates a MediaPlayer on a new thread and records it in a synchronized list;
 * entries leave that list through the player's completion callback or through stopAllSounds.
 * setSong copies the sound into shared storage, registers it in MediaStore, then points the chosen
 * system default at that entry.
 */
package com.syrovex.soundboard.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.syrovex.soundboard.App_;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.api.model.AndroidAppInfo;
import com.syrovex.soundboard.model.Sound;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Instances come only through getInstance, since the constructor is private; creation is left to
 * ThreadSafeSingleton, which is passed Helper.class.
 */
public class Helper extends ThreadSafeSingleton<Helper> {

    private static final String TAG = Helper.class.getSimpleName();

    /**
     * Field initializers run before this body, so mPlayer ends up as the new MediaPlayer even
     * though its declaration below assigns null.
     */
    private Helper() {
        mPlayer = new MediaPlayer();
    }

    public static Helper getInstance() {
        return Helper.getInstance(Helper.class);
    }

    /**
     * this function return resourceId for any android resources,
     * you can pass resource path of drawable like this
     * Helper.getResourceId("app_icon", "drawable");
     */
    public static int getResourceId(String pVariableName, String pResourcename) {
        try {
            // getIdentifier returns 0 when no resource of that name and type exists in this
            // package; -1 comes back only when the lookup throws.
            return App_.getInstance().getResources().getIdentifier(pVariableName, pResourcename,
                App_.getInstance().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private MediaPlayer mPlayer = null;
    private List<MediaPlayer> mediaPlayerList = Collections.synchronizedList(new LinkedList<>());

    /**
     * Cuts the sound's file name at its first dot: "horn.mp3" gives "horn", and "a.b.mp3" gives
     * "a". A name with no dot makes indexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    private static String getFileNameWithoutExt(Sound sound) {
        return sound.getSound().substring(0,sound.getSound().indexOf("."));
    }

    /**
     * Returns true only when the file is written, a MediaStore row is found or inserted, and the
     * default for type is set. An IO failure, a null query cursor or a null insert result gives
     * false.
     */
    public static boolean setSong(int type, Sound sound) {

        int songId = Helper.getResourceId(Helper.getFileNameWithoutExt(sound), "raw");
        String packageName = App_.getInstance().getPackageName();
        int index = packageName.lastIndexOf(".");

        // remove space from string
        String ringtoneTitle = packageName.substring(index, packageName.length()).trim()+ "_" + sound.getTitle().replaceAll("\\s+","");
        // With package "com.syrovex.soundboard" and title "Air Horn", the previous line gives
        // ".soundboard_AirHorn", and dropping the first character removes the leading dot, leaving
        // "soundboard_AirHorn".
        ringtoneTitle = ringtoneTitle.substring(1,ringtoneTitle.length());
        Log.d(TAG, "setSong: ringtoneTitle: " + ringtoneTitle);

        InputStream fIn = App_.getInstance().getResources().openRawResource(
                songId);
        int size = 0;
        byte[] buffer = null;
        try {
            // The buffer is sized from available() and filled by a single read before the stream
            // is closed. An IOException returns false before anything is written.
            size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
            return false;
        }

        // The target folder is under the external storage root and is created when missing. The
        // file name is the title with the sound's extension appended as given, with no separator
        // added.
        String path = Environment.getExternalStorageDirectory()
                .getPath() + "/" + "media/audio/ringtones/";
        String filename = ringtoneTitle + sound.getExtension();

        if (!new File(path).exists()){new File(path).mkdirs();}

        // try-with-resources closes the stream. A failure to open or write returns false and
        // leaves MediaStore untouched.
        try (FileOutputStream save = new FileOutputStream(path + filename)) {
            save.write(buffer);
            save.flush();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }

        App_.getInstance().sendBroadcast(
                new Intent(

                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,

                        Uri.parse("file://" + path+filename)));

        File ringtoneFile = new File(path, filename);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, ringtoneTitle);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());

        // Only the flag matching type is set. Any other type value adds no flag, but the row is
        // still written.
        if (RingtoneManager.TYPE_RINGTONE == type) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        } else if (RingtoneManager.TYPE_NOTIFICATION == type) {
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        } else if (RingtoneManager.TYPE_ALARM == type) {
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
        }

        // Picks the audio content table for the file's location, then looks for rows whose DATA
        // column equals the absolute path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
        // Insert it into the database, or update the existing entry

        Uri result = null;
        String selection = MediaStore.MediaColumns.DATA + " =?";
        String[] selectArgs = {
                ringtoneFile.getAbsolutePath()
        };
        Cursor cursor = App_.getInstance().getContentResolver().query(uri, null, selection, selectArgs, null);
        if (cursor != null){
            // An existing row for this path is updated in place by its _ID, so setting the same
            // sound again reuses its row. With several matches, each one is updated and result
            // holds the last one's Uri.
            if (cursor.getCount() > 0) {

                // file is already found, need to update the content if new values available
                while (cursor.moveToNext()) {
                    // Resolves the _ID column's name, then reads that column's value as a string;
                    // the value builds both the item Uri and the update's selection argument.
                    String columnID = cursor.getColumnName(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));

                    String strId = cursor.getString(cursor
                        .getColumnIndex(columnID));

                    result = Uri.withAppendedPath(uri, strId);

                    selection = MediaStore.MediaColumns._ID + " =?";

                    String[] idArgs = {
                            strId
                    };

                    App_.getInstance().getContentResolver().update(uri, values, selection,
                        idArgs);
                }
            } else {
                // No row exists for this path yet, so a new one is inserted; a null return from
                // insert leads to false below.
                result = App_.getInstance().getContentResolver().insert(uri, values);
            }
            cursor.close();
        }

        // setActualDefaultRingtoneUri writes a system setting, which is why DialogMenuHelper
        // checks the write-settings permission before calling setSong.
        if (result != null && type != -1) {
            RingtoneManager.setActualDefaultRingtoneUri(
                App_.getInstance(), type,
                result
            );
            return true;
        }

        return false;
    }

    // Method for checking to see if an Android app is running
    public static boolean isAppRunning(final Context context, final String packageName) {
        // Compares each processName with packageName using equals; a null process list gives
        // false.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads as many bytes as available() reports in one call and decodes them with the platform
     * default charset. An IOException leaves the result null.
     */
    public String inputStreamToString(InputStream inputStream) {
        String str = null;
        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer, 0, buffer.length);
            str = new String(buffer);
        } catch (IOException e) {
        }
        return str;
    }

    /**
     * Copies in 1KB chunks to a randomly numbered name between 1 and 10000. Errors are logged
     * and give null, so nothing is shared.
     */
    private String copyFiletoExternalStorage(Context context, String fileName, String extension) {
        //Create a new output file

        int generatedInteger = 1 + new Random().nextInt(10000);
        // Strips everything from the last dot, so "horn.mp3" looks up raw/horn. The "raw/" prefix
        // carries the resource type, which is why getIdentifier is given a null type.
        String audioName = fileName.substring(0, fileName.lastIndexOf('.'));
        // The output name is a string-resource prefix, then the random number, then the extension
        // as given; for example, 42 gives the prefix followed by "42" and the extension. The file
        // goes under Android/data on external storage.
        String newAudioName = context.getResources().getString(R.string.external_path_prefix) + generatedInteger + extension;
        String pathSDCard = Environment.getExternalStorageDirectory() + "/Android/data/" + newAudioName;

        try {
            // An unknown name yields 0. openRawResource then throws Resources.NotFoundException,
            // which these catches do not handle, so it reaches the caller.
            int resid = context.getResources().getIdentifier("raw/" + audioName,
                    null, context.getPackageName());

            try (InputStream in = context.getResources().openRawResource(resid);
                 FileOutputStream out = new FileOutputStream(pathSDCard)) {
                byte[] buff = new byte[1024];
                int read = 0;
                // Copies until read returns -1 at end of stream; each write uses only the bytes
                // just read.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return pathSDCard;
    }

    /**
     * Shares the app's link as plain text, with the title as subject, through the system chooser.
     */
    public void shareAndroidApp(Activity activity, AndroidAppInfo androidAppInfo) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,androidAppInfo.getTitle());
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, androidAppInfo.getUrl());
        activity.startActivity(Intent.createChooser(shareIntent, "Share link!"));
    }

    public void shareAudio(Activity activity, Sound soundItem) {
        try {

            // A failed copy ends the share without any message. Any other exception, including a
            // missing raw resource, is printed and swallowed.
            String audioFile = copyFiletoExternalStorage(activity,soundItem.getSound(),soundItem.getExtension());
            if (audioFile == null) {
                return;
            }
            Intent shareSong = new Intent(Intent.ACTION_SEND);
            shareSong.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareSong.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareSong.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            shareSong.setType("audio/*");
            File file = new File(audioFile);
            Uri uri = Uri.fromFile(file);
            shareSong.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(shareSong, activity.getResources().getString(R.string.share_sound)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playSound(Sound soundItem) {

        // Each call starts its own thread and player, so sounds can overlap; stopAllSounds stops
        // all of them at once.
        Thread thread = new Thread(() -> {
            //set up MediaPlayer
            AudioManager am = (AudioManager) App_.getInstance().getSystemService(Context.AUDIO_SERVICE);
            am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamVolume(AudioManager.STREAM_MUSIC),0);
            try {
                // This local player is separate from the mPlayer field. MediaPlayer.create
                // prepares it and returns null when the resource cannot be opened; the null is
                // still added to the list, and stopAllSounds skips null entries.
                MediaPlayer mPlayer = MediaPlayer.create(App_.getInstance(), Helper.getResourceId(Helper.getFileNameWithoutExt(soundItem), "raw"));
                mediaPlayerList.add(mPlayer);

                if (mPlayer != null && !mPlayer.isPlaying()) {
                    mPlayer.start();
                    // On completion the player releases itself and leaves the list. Players that
                    // stopAllSounds stops are released and cleared there instead.
                    mPlayer.setOnCompletionListener(mp -> {
                        mPlayer.release();
                        mediaPlayerList.remove(mPlayer);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }

    public void playDefaultSound(Uri uri) {

        Thread thread = new Thread(() -> {
            //set up MediaPlayer

            try {
                // Uses the same per-call thread and cleanup as playSound, but plays from a Uri
                // such as a default tone, and starts without an isPlaying check.
                MediaPlayer mPlayer = MediaPlayer.create(App_.getInstance(), uri);
                mediaPlayerList.add(mPlayer);

                if (mPlayer != null) {
                    mPlayer.start();
                    mPlayer.setOnCompletionListener(mp -> {
                        mPlayer.release();
                        mediaPlayerList.remove(mPlayer);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }

    public void stopAllSounds() {
        // Players are added and removed on other threads; holding the list keeps them out meanwhile.
        synchronized (mediaPlayerList) {
            // Only players still playing are stopped and released; the whole list, finished
            // entries included, is then cleared.
            for (MediaPlayer mediaPlayer : mediaPlayerList) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                }
            }
            mediaPlayerList.clear();
        }
    }
}
