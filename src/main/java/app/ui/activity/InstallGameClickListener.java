/*
 * Dialog click handler that sends the user to the store listing for the given package.
 */
package app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import info.galvidor.luckycat.eightball.MainActivity;

/**
 * Install button of the install dialog: opens the store page of the game.
 */
public final class InstallGameClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String packageName;

    public InstallGameClickListener(MainActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Opening the market scheme throws when no app handles it, so any exception falls back to
        // the same listing as a web page.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
