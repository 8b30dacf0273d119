/*
 * Lets a caller adjust the created AlertDialog; dialogGenerico calls configura just before show().
 */
package br.com.solsaza.rpc.android.core.utils;

import androidx.appcompat.app.AlertDialog;

/**
 * Handed in by the caller of dialogGenerico to set up the dialog before it is shown.
 */
public interface ConfiguraParamDialogGenerico {
    void configura(AlertDialog dialog);
}
