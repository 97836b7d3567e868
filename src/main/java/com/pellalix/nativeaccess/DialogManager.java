/*
 * Shows native Android alert dialogs on Unity's current activity and forwards button clicks to
 * DialogListener callbacks. showConfirm offers a positive and a negative button, each tied to its
 * own listener, while showMessage offers a single positive button. Each call builds, creates and
 * shows the dialog at once.
 */
package com.pellalix.nativeaccess;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public final class DialogManager {

    public static void showConfirm(String title, String message, String yes, final DialogListener confirmListener, String no, final DialogListener cancelListener) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog and button arguments are dropped, so the listener learns nothing
                // about which button fired; that is why each button gets its own adapter.
                confirmListener.onClick();
            }
        };

        DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelListener.onClick();
            }
        };

        // The builder needs an Activity context, read from UnityPlayer at the moment of the call.
        AlertDialog.Builder dialog = new AlertDialog.Builder(UnityPlayer.currentActivity);
        dialog.setTitle(title).
                setMessage(message).
                setPositiveButton(yes,onClickListener).
                setNegativeButton(no,cancelClickListener).create().show();
    }

    public static void showMessage(String title, String message, String text, final DialogListener buttonListener) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buttonListener.onClick();
            }
        };

        AlertDialog.Builder dialog = new AlertDialog.Builder(UnityPlayer.currentActivity);
        dialog.setTitle(title).
                setMessage(message).
                setPositiveButton(text,onClickListener).create().show();
    }
}
