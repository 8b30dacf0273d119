/*
 * Base for the app's activities, building the shared dialogs and routing the back press.
 * dialogException and dialogGenerico keep their dialog in alertGeneric, which the tests read. One
 * picture file lives in mArquivoImagem: createImageFile makes it, and a successful activity result
 * has trataExibicaoArquivosImagem show it. The static mIndiceFragAtual is shared by every
 * activity: CompraActivity writes the front screen's ordinal and NavigationHelper resets it to -1.
 * onBackPressed asks each attached BaseFragment first and falls back to the default only when none
 * claims the press.
 */
package br.com.solsaza.rpc.android.core.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.purchase.click.NavigationClickListener;
import br.com.solsaza.rpc.android.core.utils.ConfiguraParamDialogGenerico;
import br.com.solsaza.rpc.android.core.utils.RecargaLog;

import java.io.File;
import java.io.IOException;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Index of the screen in front; -1 for none.
     */
    public static int mIndiceFragAtual = -1;
    /**
     * Set only by dialogException and dialogGenerico, so it holds the latest of those; null until
     * one of them has run.
     */
    public AlertDialog alertGeneric;
    /**
     * Shared by createImageFile, trataExibicaoArquivosImagem and onActivityResult; null until
     * createImageFile succeeds, and each later success replaces it.
     */
    private File mArquivoImagem;

    public interface OnClickListener {
        void onClickBtnUmListener(View view);

        void onClickBtnDoisListener(View view);

        void onClickBtnTresListener(View view);
    }

    /**
     * which is the DialogInterface button constant; for dialogDefaultBasic's single button it is
     * AlertDialog.BUTTON_POSITIVE.
     */
    public interface OnClickSimpleDialog {
        void onClick(View view, int which);
    }

    /**
     * The button always dismisses the dialog; it runs this activity's onBackPressed only when
     * backPressed is Boolean.TRUE, so a null backPressed acts like false.
     */
    public void dialogException(String message, String btUm, Boolean backPressed) {
        alertGeneric = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(btUm, (dialog, which) -> {
                    if (Boolean.TRUE.equals(backPressed)) {
                        onBackPressed();
                    }
                })
                .show();
    }

    /**
     * Buttons one, two and three call the listener's Um, Dois and Tres with the button's view; a
     * null text shows no button. The listener closes the dialog. BaseFragment passes no icon,
     * subtitle or button colours, so those are not read.
     */
    public void dialogGenerico(Activity activity, Integer icone, String title, String subtitulo,
                               CharSequence message, ConfiguraParamDialogGenerico objOrigem,
                               Integer corBotao1, Integer corBotao2, Integer corBotao3,
                               String textoBotao1, String textoBotao2, String textoBotao3,
                               OnClickListener listener, boolean cancelavel) {
        // The buttons are created with null handlers; their real listeners are attached after
        // show().
        alertGeneric = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelavel)
                .setPositiveButton(textoBotao1, null)
                .setNegativeButton(textoBotao2, null)
                .setNeutralButton(textoBotao3, null)
                .create();
        // configura gets the created but not yet shown dialog; a null objOrigem skips this step.
        if (objOrigem != null) {
            objOrigem.configura(alertGeneric);
        }
        // show must come first because AlertDialog creates its button views only when shown, so
        // getButton before this returns null.
        alertGeneric.show();
        // Replacing the button's click listener removes the dialog's automatic dismiss, which is
        // why the listener must close it; a button with null text still exists but is GONE.
        alertGeneric.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(listener::onClickBtnUmListener);
        alertGeneric.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(listener::onClickBtnDoisListener);
        alertGeneric.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(listener::onClickBtnTresListener);
    }

    /**
     * Returns the dialog already shown, without storing it in alertGeneric; its one button,
     * labelled bt_ok_entendi, gives the listener the button's view and which, and the dialog
     * dismisses as usual.
     */
    public AlertDialog dialogDefaultBasic(Activity activity, int icon, String messageTitle,
                                          String messageSubtitle, OnClickSimpleDialog onClickSimpleDialog) {
        return new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(messageTitle)
                .setMessage(messageSubtitle)
                .setPositiveButton(R.string.bt_ok_entendi, (dialog, which) ->
                        onClickSimpleDialog.onClick(((AlertDialog) dialog).getButton(which), which))
                .show();
    }

    /**
     * A new empty picture file; its path is kept for trataExibicaoArquivosImagem.
     */
    public File createImageFile() {
        try {
            // createTempFile puts a random part between the JPEG_ prefix and the .jpg suffix, so
            // each call makes a new empty file in the app's external pictures folder, or in the
            // system temp folder when getExternalFilesDir returns null.
            mArquivoImagem = File.createTempFile("JPEG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            return mArquivoImagem;
        } catch (IOException ex) {
            RecargaLog.logging(TAG, ex.getMessage(), ex);
            // Callers get null, and mArquivoImagem keeps its previous value because the assignment
            // never happened.
            return null;
        }
    }

    public void trataExibicaoArquivosImagem() {
        // A null field or a zero-length file gets the error dialog; backPressed false keeps the
        // user on this screen.
        if (mArquivoImagem == null || mArquivoImagem.length() == 0) {
            dialogException(getString(R.string.msg_falha_carregar_imagem), getString(R.string.bt_ok_entendi), false);
            return;
        }
        ImageView imagem = new ImageView(this);
        // Decoded at full size from the path into a plain ImageView, shown in an untitled dialog
        // that is not kept in alertGeneric.
        imagem.setImageBitmap(BitmapFactory.decodeFile(mArquivoImagem.getPath()));
        new AlertDialog.Builder(this).setView(imagem).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: a RESULT_OK shows the picture only after createImageFile has
        // succeeded, and other results do nothing here.
        if (resultCode == RESULT_OK && mArquivoImagem != null) {
            trataExibicaoArquivosImagem();
        }
    }

    /**
     * Its button goes home with the task cleared, as the purchase toolbar's Up does.
     */
    public void falhaLoginInvalido(String msg) {
        // Icon 0 and the fixed title msg_ops; the click goes to NavigationClickListener.INSTANCE
        // with the button's view.
        dialogDefaultBasic(this, 0, getString(R.string.msg_ops), msg,
                (view, which) -> NavigationClickListener.INSTANCE.onClick(view));
    }

    @Override
    public void onBackPressed() {
        // Fragments are asked in the manager's order and the first BaseFragment that returns true
        // ends the handling; fragments of other types, such as WaitDialogFragment, are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return;
            }
        }
        // Reached only when no BaseFragment claimed the press: the default pops the back stack or,
        // when it is empty, finishes the activity.
        super.onBackPressed();
    }
}
