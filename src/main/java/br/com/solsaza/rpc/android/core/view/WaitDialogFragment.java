/*
 * Builds its dialog in onCreateDialog from the hosting activity, with a bare ProgressBar as its
 * only view; cancelability is set in the constructor, so it also holds for instances the fragment
 * manager recreates.
 */
package br.com.solsaza.rpc.android.core.view;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A wait dialog that the user cannot cancel.
 */
public class WaitDialogFragment extends DialogFragment {

    public WaitDialogFragment() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity()).setView(new ProgressBar(requireActivity())).create();
    }
}
