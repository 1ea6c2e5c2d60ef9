/*
 * Stand-in for the EasyPermissions class of the same name: the only served EasyPermissions
 * needs AndroidX, which this android.support app cannot load. Only the members the app calls.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/** A dialog sending the user to this app's system settings page. */
public class AppSettingsDialog {

    private final Activity activity;

    private AppSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    /** Shows the dialog; its positive button opens the app's settings. */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Permissions required")
                .setMessage("Open this app's settings to grant the permissions it needs.")
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Builds an {@link AppSettingsDialog}. */
    public static class Builder {

        private final Activity activity;

        /** Creates a builder for the given activity. */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Returns the dialog. */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity);
        }
    }
}
