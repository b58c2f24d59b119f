/*
 * Static helpers that each take the calling Activity and act on it. They apply the dark theme from
 * a stored flag, ask the Play update service for an immediate update, and show the promo, exit and
 * privacy dialogs. Rating, sharing and the web fallback all build their address from STORE_URL
 * plus the package name, so they point at the same page. Nothing is kept here between calls: the
 * dark-mode flag is read from PreferenceStore, and the promo number is written back to it.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.storage.PreferenceStore;

import com.galtario.ceramahabahuciofflinev1.Activity.MainActivity;
import com.galtario.ceramahabahuciofflinev1.R;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.squareup.picasso.Picasso;

/**
 * Helpers shared by the screens: theme, update check, store links and the app's dialogs.
 */
public class AppHelper {

    /**
     * Prefix only; callers append getPackageName() to get the full store page for this app.
     */
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Request code handed to startUpdateFlowForResult; the activity's onActivityResult receives it
     * together with the flow's outcome.
     */
    public static final int UPDATE_REQUEST = 17;

    /**
     * Must run before super.onCreate, so the theme is in place before any view is made.
     */
    public static void getDarkMode(Activity activity) {
        // Only a true flag changes anything; otherwise the activity keeps the theme it already
        // has.
        if (PreferenceStore.getBoolean("darkmode", activity)) {
            activity.setTheme(R.style.DarkMode);
        }
    }

    /**
     * Starts the immediate update flow when the store reports a newer version; nothing is shown
     * otherwise.
     */
    public static void checkUpdateApp(final Activity activity) {
        // A new manager is made on each call; the listener captures it so that this same instance
        // starts the flow.
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        // The info arrives asynchronously, and only a success listener is attached, so a failed
        // query is silently ignored.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Both conditions must hold: an update must exist, and the store must allow the
                // IMMEDIATE type for it.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, UPDATE_REQUEST);
                    } catch (IntentSender.SendIntentException e) {
                        // The error is only logged, and the user sees no update prompt.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the promo once: MainActivity shows it only while the stored "promo" number is below
     * its dataID, and this stores that dataID.
     */
    public static void showPromoAds(final Activity activity, String title, String img, final String url) {
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        // Picasso loads img in the background and shows the launcher icon until the picture
        // arrives; the dialog opens without waiting for it.
        Picasso.get().load(img).placeholder(R.mipmap.ic_launcher).into(image);

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(image)
                .setPositiveButton(R.string.btn_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands url to whichever app handles a view intent for it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .show();
        // This is written as soon as the dialog is shown, not on a button press, so closing the
        // dialog still counts as seen.
        PreferenceStore.saveInteger("promo", MainActivity.dataID, activity);
    }

    /**
     * The back-press dialog: rate the app, or leave it.
     */
    public static void showDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.btn_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rate leaves the activity running.
                        rateApp(activity);
                    }
                })
                .setNegativeButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit finishes only this activity.
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Opens the store app on this app's page, or its web page when no store app is installed.
     */
    public static void rateApp(Activity activity) {
        try {
            // The market scheme is handled by the store app; when no store app is installed,
            // startActivity throws ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Falls back to the same page through STORE_URL, which a browser can open.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + activity.getPackageName())));
        }
    }

    /**
     * Sends the app name and store page as plain text, through a chooser titled with the app name.
     */
    public static void shareApp(Activity activity) {
        String appName = activity.getResources().getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The text is the name, then a newline, then this package's store page.
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\n" + STORE_URL + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, appName));
    }

    public static void sendApp(Activity activity) {
        String appName = activity.getResources().getString(R.string.app_name);
        // A mailto: with no address means only mail apps answer, and the user fills in the
        // recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        activity.startActivity(Intent.createChooser(intent, appName));
    }

    /**
     * Shows the privacy text from resources; OK has no listener, so it only closes the dialog.
     */
    public static void dialogPolice(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.nav_police)
                .setMessage(R.string.privacy_policy)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }
}
