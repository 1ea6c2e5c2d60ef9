/*
 * Base activity for full-screen screens. onCreate sets the window flags and starts a runnable that
 * hides the system bars again every 2.5 s until onDestroy removes it. onResume and onPause toggle
 * the app-wide foreground flag that NotificationUtils reads to choose between a bus event and a
 * system notification. The other methods are MaterialDialog helpers, each skipped once the
 * activity is finishing, plus a share action that first requires the storage permissions.
 */
package com.syrovex.soundboard.base;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrovex.soundboard.App_;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.helper.Helper;
import com.syrovex.soundboard.model.Sound;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code passed to EasyPermissions for the storage permissions and named in the
     * annotation on share.
     */
    private static final int RC_WRITE_READ_EXTERNAL_STORAGE = 1000;

    /**
     * Created with the activity on the main thread, so it posts to the main looper; it runs the
     * repeating hide runnable.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        // requestWindowFeature must be called before any content is added, so subclasses should
        // call setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // No-limits layout lets the window extend past the screen decorations and fullscreen hides
        // the status bar; keep-screen-on stops the display timing out while this window is
        // visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Posted rather than run directly, so the first hide happens on a later main-loop pass
        // after onCreate returns.
        startRunnableHideSystemUI();
    }

    private void startRunnableHideSystemUI() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideSystemUI();
                // Re-posts itself every 2500 ms until onDestroy, so the bars are hidden again at
                // most 2.5 s after they reappear.
                handler.postDelayed(this, 2500);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only while a subclass is resumed. When one subclass replaces another,
        // the outgoing onPause runs before the incoming onResume, so the flag ends up true.
        App_.getInstance().setInForeground(true);
    }

    @Override
    protected void onPause() {
        App_.getInstance().setInForeground(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, including the self-reposting
        // hide runnable; without it the loop would keep running and keep a reference to this
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void hideSystemUI() {
        // Non-sticky immersive mode lets a swipe bring the bars back until the next periodic call
        // hides them. The layout flags lay out content as if the bars were hidden, so it does not
        // jump.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private void showSystemUI() {
        // Keeps only the layout flags, so the bars show again while content keeps its full-screen
        // layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Like every helper below, this one shows nothing once the activity is finishing;
     * cancelable(false) means only a button closes the dialog. The title comes from
     * R.string.alert_title.
     */
    public void showAlert(final String message, final String yesText, final MaterialDialog.SingleButtonCallback yesListener) {
        if (!isFinishing()) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.alert_title))
                    .content(message)
                    .cancelable(false)
                    .positiveText(yesText)
                    .onPositive(yesListener)
                    .show();
        }
    }

    public void showAlert(final String message, final String title, final String yesText, final MaterialDialog.SingleButtonCallback yesListener) {
        if (!isFinishing()) {
            new MaterialDialog.Builder(this)
                    .title(title)
                    .content(message)
                    .cancelable(false)
                    .positiveText(yesText)
                    .onPositive(yesListener)
                    .show();
        }
    }


    /**
     * The OK button only dismisses the dialog; no caller callback runs.
     */
    public void showAlert(final String message) {
        if (!isFinishing()) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.alert_title))
                    .content(message)
                    .cancelable(false)
                    .positiveText(R.string.alert_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Here the title comes before the message, unlike the other overloads, so argument order
     * decides which string becomes the heading.
     */
    public void showAlert(final String title, final String message) {
        if (!isFinishing()) {
            new MaterialDialog.Builder(this)
                    .title(title)
                    .content(message)
                    .cancelable(false)
                    .positiveText(getString(R.string.alert_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Two-button form; each button runs its own callback.
     */
    public void showAlert(final String message, final String yesText, final String noText, final MaterialDialog.SingleButtonCallback yesListener,
                          final MaterialDialog.SingleButtonCallback noListener) {
        if (!isFinishing()) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.alert_title))
                    .content(message)
                    .cancelable(false)
                    .negativeText(noText)
                    .onNegative(noListener)
                    .positiveText(yesText)
                    .onPositive(yesListener)
                    .show();
        }
    }

    /**
     * Input must be 2 to 20 characters, with R.color.AlertEditText marking an out-of-range length.
     * The typed text reaches inputCallback when OK is pressed; there is no cancel button.
     */
    public void showAlertWithEditText(final String message, final String hint, final MaterialDialog.InputCallback inputCallback) {
        if (!isFinishing()) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.alert_title))
                    .content(message)
                    .inputRangeRes(2, 20, R.color.AlertEditText)
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .input(hint, null, inputCallback)
                    .cancelable(false)
                    .positiveText(R.string.alert_ok)
                    .show();
        }

    }

    /**
     * Same as the form above, but the field starts filled with prefill.
     */
    public void showAlertWithEditText(final String message, final String hint, final String prefill, final MaterialDialog.InputCallback inputCallback) {
        if (!isFinishing()) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.alert_title))
                    .content(message)
                    .inputRangeRes(2, 20, R.color.AlertEditText)
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .input(hint, prefill, inputCallback)
                    .cancelable(false)
                    .positiveText(R.string.alert_ok)
                    .show();
        }

    }

    @AfterPermissionGranted(RC_WRITE_READ_EXTERNAL_STORAGE)
    public void share(Sound sound) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
        if (EasyPermissions.hasPermissions(this, perms)) {
            Helper.getInstance().shareAudio(this, sound);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.write_read_external_storage_rationale),
                    RC_WRITE_READ_EXTERNAL_STORAGE, perms);
        }
    }
}
