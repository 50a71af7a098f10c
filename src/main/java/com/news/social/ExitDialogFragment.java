/*
 * Builds a two-button alert: Exit finishes the activity that hosts the fragment, and Cancel has no
 * listener, so it only dismisses the dialog and the host stays open.
 */
package com.news.social;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks before leaving; the positive button finishes the exit screen, the last one open.
 */
public class ExitDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity() is read when the button is tapped, so the fragment must
                        // still be attached then; it is the host activity that finishes, not the
                        // dialog.
                        getActivity().finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
