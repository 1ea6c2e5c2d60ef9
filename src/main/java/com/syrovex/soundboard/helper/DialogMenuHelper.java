/*
 * Builds the icon-and-label action lists shown in the app's "Choose" dialogs and runs the action
 * the user taps. Each screen type selects an item array through getScreenMenuItem.
 * buildMenuAdapter wraps that array in an adapter, and the click handlers index the same array
 * again with the tapped position, so the shown order and the action lookup stay in step. Tone
 * actions go through setSongWithGrant, which checks the write-settings permission before handing
 * off to Helper.setSong; sharing and playback go to Helper or the hosting activity. The
 * constructor fills three static adapters from the application context, while the dialog methods
 * build a new adapter from the activity on each call.
 */
package com.syrovex.soundboard.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrovex.soundboard.App_;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.base.BaseActivity;
import com.syrovex.soundboard.model.ButtonMenuActionEnum;
import com.syrovex.soundboard.model.ButtonMenuItem;
import com.syrovex.soundboard.model.Sound;
import com.syrovex.soundboard.ui.sounds.SoundListActivity;

import org.apache.commons.lang3.ArrayUtils;

public class DialogMenuHelper {

  /**
   * Picks which item array, and so which actions, a dialog offers.
   */
  public enum MenuScreen {
    SOUND_LIST,
    FAVOURITE_LIST,
    INFO_LIST
  }

  /**
   * Set only by the constructor, so these static fields stay null until an instance is created;
   * each new instance replaces all three.
   */
  private static ArrayAdapter<ButtonMenuItem> soundListButtonAdapter;
  private static ArrayAdapter<ButtonMenuItem> favouriteListButtonAdapter;
  private static ArrayAdapter<ButtonMenuItem> infoListButtonAdapter;

  /**
   * Share and tone actions used by both the sound and favourite screens; each entry pairs an
   * action with its label and icon resource.
   */
  public static final ButtonMenuItem[] commonItems =
      new ButtonMenuItem[] {
          new ButtonMenuItem(ButtonMenuActionEnum.SHARE, "Share", R.drawable.ic_share),
          new ButtonMenuItem(ButtonMenuActionEnum.CALL, "Set as call tone", R.drawable.ic_phone),
          new ButtonMenuItem(ButtonMenuActionEnum.NOTIFICATION, "Set as notification tone", R.drawable.ic_bell),
          new ButtonMenuItem(ButtonMenuActionEnum.ALARM, "Set as alarm tone", R.drawable.ic_alarm)
      };

  /**
   * Prepended to commonItems only for SOUND_LIST, so on that screen position 0 is ADD_TO_FAV and
   * every common action moves down by one.
   */
  public static final ButtonMenuItem[] onlySoundList =
      new ButtonMenuItem[] {
          new ButtonMenuItem(ButtonMenuActionEnum.ADD_TO_FAV, "Add to favourites", R.drawable.ic_share)
      };

  public static final ButtonMenuItem[] infoItems =
      new ButtonMenuItem[] {
          new ButtonMenuItem(ButtonMenuActionEnum.PLAY_RING_TONE, "Playing default ringtone", R.drawable.ic_phone),
          new ButtonMenuItem(ButtonMenuActionEnum.PLAY_NOTIFICATION_TONE, "Playing default notification tone", R.drawable.ic_bell),
          new ButtonMenuItem(ButtonMenuActionEnum.PLAY_ALARM_TONE, "Playing default alarm tone", R.drawable.ic_alarm)
      };

  public DialogMenuHelper() {
    soundListButtonAdapter = buildMenuAdapter(App_.getInstance(), MenuScreen.SOUND_LIST);
    favouriteListButtonAdapter = buildMenuAdapter(App_.getInstance(), MenuScreen.FAVOURITE_LIST);
    infoListButtonAdapter = buildMenuAdapter(App_.getInstance(), MenuScreen.INFO_LIST);
  }

  /**
   * Returns the arrays themselves for FAVOURITE_LIST and INFO_LIST. Any other screen gets a new
   * five-item array from ArrayUtils.addAll on every call, ordered ADD_TO_FAV, SHARE, CALL,
   * NOTIFICATION, ALARM.
   */
  private static ButtonMenuItem[] getScreenMenuItem(MenuScreen menuScreen) {
    switch (menuScreen) {
      case FAVOURITE_LIST:
        return commonItems;
      case INFO_LIST:
        return infoItems;
      default:
        return ArrayUtils.addAll(onlySoundList, commonItems);
    }
  }

  private static ArrayAdapter buildMenuAdapter(Context context, MenuScreen menuScreen) {
    ButtonMenuItem[] items = getScreenMenuItem(menuScreen);
    // Uses the platform select_dialog_item row layout and its text1 view, so getView only restyles
    // the row that the superclass inflates or recycles.
    return new ArrayAdapter<ButtonMenuItem>(context, android.R.layout.select_dialog_item, android.R.id.text1, items) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        TextView tv = v.findViewById(android.R.id.text1);
        // Replaces the text the superclass filled from the item's toString() with the item's own
        // label.
        tv.setText(items[position].getText());
        // Converts 5dp to pixels, rounded to the nearest pixel: density 2.0 gives 10.5, cast to
        // 10; density 1.5 gives 8.0, so 8.
        int drawablePadding = (int) (context.getResources().getDisplayMetrics().density * 5 + 0.5f);
        // Puts the icon on the left only; the three zeros leave top, right and bottom empty. This
        // must come before the tint call, which only colours drawables already attached.
        tv.setCompoundDrawablesWithIntrinsicBounds(items[position].getIcon(), 0, 0, 0);
        tv.setCompoundDrawablePadding(drawablePadding);
        // Accent color for the icons
        UIHelper.setTextViewDrawableColor(tv, R.color.colorAccent);
        return v;
      }
    };
  }

  /**
   * FAVOURITE_LIST maps to its own cached adapter, and every other screen, INFO_LIST included,
   * gets the sound-list one. Returns null if no DialogMenuHelper has been constructed yet.
   */
  private static ArrayAdapter getMenuAdapter(MenuScreen menuScreen) {
    switch (menuScreen) {
      case FAVOURITE_LIST:
        return favouriteListButtonAdapter;
      default:
        return soundListButtonAdapter;
    }
  }

  /**
   * On API 23 and above, writing a default tone needs the write-settings grant. Without it the
   * user is sent to this package's system settings screen with request code 200, and the tone is
   * not set on this call. Below API 23 the song is set directly.
   */
  private static void setSongWithGrant(Sound sound, int type, Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.System.canWrite(App_.getInstance().getApplicationContext())) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
            Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 200);
      } else {
        Helper.setSong(type, sound);
      }
    } else {
      Helper.setSong(type, sound);
    }
  }

  public static void showDialogMenu(Activity activity, Sound sound, MenuScreen menuScreen) {
    ArrayAdapter adapter = buildMenuAdapter(activity, menuScreen);
    new AlertDialog.Builder(activity)
        .setTitle("Choose")
        .setAdapter(adapter, (dialog, item) -> {
          // The tapped position indexes a freshly fetched array in the same order the adapter
          // shows. For example, position 1 is CALL on FAVOURITE_LIST but SHARE on SOUND_LIST.
          switch (getScreenMenuItem(menuScreen)[item].getActionEnum()) {
            // Only SOUND_LIST offers this item, and the activity must then be a SoundListActivity,
            // or the cast throws ClassCastException.
            case ADD_TO_FAV:
              ((SoundListActivity) activity).addToFavourite(sound);
              break;
            case SHARE:
              // Below Lollipop the sound is copied to external storage and shared by file Uri.
              // From Lollipop on, the activity's own share is used, so the activity must extend
              // BaseActivity.
              if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Helper.getInstance().shareAudio(activity, sound);
              } else {
                ((BaseActivity) activity).share(sound);
              }
              break;
            // Each tone action passes the RingtoneManager type that setSong flags on the
            // MediaStore row and sets as that type's default.
            case CALL:
              DialogMenuHelper.setSongWithGrant(sound, RingtoneManager.TYPE_RINGTONE, activity);
              break;
            case NOTIFICATION:
              DialogMenuHelper.setSongWithGrant(sound, RingtoneManager.TYPE_NOTIFICATION, activity);
              break;
            case ALARM:
              DialogMenuHelper.setSongWithGrant(sound, RingtoneManager.TYPE_ALARM, activity);
              break;
            default:
              break;
          }
        })
        .show();
  }

  /**
   * Lists the three default-tone playback items. Helper plays each sound on its own background
   * thread, so the click handler returns straight away.
   */
  public static void showInfoMenu(Activity activity) {
    ArrayAdapter adapter = buildMenuAdapter(activity, MenuScreen.INFO_LIST);
    new AlertDialog.Builder(activity)
        .setTitle("Choose")
        .setAdapter(adapter, (dialog, item) -> {
          switch (getScreenMenuItem(MenuScreen.INFO_LIST)[item].getActionEnum()) {
            case PLAY_RING_TONE:
              // getDefaultUri gives the settings Uri for the type, which resolves to whichever
              // tone the user has currently chosen.
              Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
              Helper.getInstance().playDefaultSound(ringtone);
              break;
            case PLAY_NOTIFICATION_TONE:
              Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
              Helper.getInstance().playDefaultSound(notification);
              break;
            case PLAY_ALARM_TONE:
              Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
              Helper.getInstance().playDefaultSound(alarm);
              break;
            default:
              // Any action other than the three play items opens the system sound settings.
              activity.startActivityForResult(new Intent(Settings.ACTION_SOUND_SETTINGS), 0);
              break;
          }
        })
        .show();
  }
}
