package app.ui.activity;

import android.content.DialogInterface;

import app.permission.PermissionRequester;

import info.galvidor.luckycat.eightball.MainActivity;

import java.util.Objects;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        // Dismisses the dialog, then starts the capture permission flow; the outcome reaches the
        // activity's OverlayPermissionListener.
        Objects.requireNonNull(mainActivity);
        dialogInterface.dismiss();
        PermissionRequester.getInstance().requestCapturePermission(
                mainActivity.new OverlayPermissionListener(mainActivity.getApplicationContext()));
    }
}
