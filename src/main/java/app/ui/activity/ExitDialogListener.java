package app.ui.activity;

import android.content.DialogInterface;

import app.permission.PermissionRequester;

import info.galvidor.luckycat.eightball.MainActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses the dialog, then starts the capture permission flow; the outcome reaches the
        // activity's OverlayPermissionListener.
        dialogInterface.dismiss();
        PermissionRequester.getInstance().requestCapturePermission(
                activity.new OverlayPermissionListener(activity.getApplicationContext()));
    }
}
