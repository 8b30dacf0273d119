/*
 * Robolectric tests of the dialog, navigation, progress, picture and back-press helpers that
 * screens reach through BaseFragment. Each test gets its own CompraActivity, opened from the home
 * button, and its product fragment through CompraActivityTest's helpers, so the field initialisers
 * do all the setup. The shared listener records which dialogGenerico button was pressed as Um,
 * Dois or Tres. Started activities are taken from the application's shadow queue with proxima, and
 * dialog texts are read by view id with texto.
 */
package br.com.solsaza.rpc.android.core.view;

import static br.com.solsaza.rpc.android.core.view.CompraActivityTest.abreCompra;
import static br.com.solsaza.rpc.android.core.view.CompraActivityTest.idle;
import static br.com.solsaza.rpc.android.core.view.CompraActivityTest.tela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import br.com.solsaza.rpc.android.core.view.compra.CompraActivity;
import br.com.solsaza.rpc.android.core.view.home.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * JUnit makes a new instance for each test method, so these initialisers give every test its
     * own activity and fragment.
     */
    private final CompraActivity activity = abreCompra();
    private final BaseFragment fragment = tela(activity);
    /**
     * Records callbacks in click order, so comparing with a list also checks the sequence.
     */
    private final List<String> cliques = new ArrayList<>();
    private final BaseActivity.OnClickListener listener = new BaseActivity.OnClickListener() {
        public void onClickBtnUmListener(View view) {
            cliques.add("Um");
        }

        public void onClickBtnDoisListener(View view) {
            cliques.add("Dois");
        }

        public void onClickBtnTresListener(View view) {
            cliques.add("Tres");
        }
    };

    private static Intent proxima() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next start
        // and gives null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String texto(AlertDialog dialog, int id) {
        // Casts to TextView, so the id must name a text view in the dialog; an id that is not
        // there makes findViewById return null and the test fail.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void leavingForAnotherScreenSetsFlagsExtrasIndexAndFinishes() {
        // The redirect listener is called directly, with no dialog or button; it is expected to
        // start HomeActivity, reset mIndiceFragAtual to -1 and finish this activity.
        fragment.getListenerRedirectHome().onClick(null, 0);
        Intent intent = proxima();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // Masking with the three flags checks that all are set while allowing others such as
        // NEW_TASK.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION;
        assertEquals(flags, intent.getFlags() & flags);
        assertEquals(-1, BaseActivity.mIndiceFragAtual);
        assertTrue(activity.isFinishing());

        // openActivity is expected to copy the bundle's entries into the intent extras, read back
        // here by key.
        Bundle bundle = new Bundle();
        bundle.putString("chave", "valor");
        fragment.openActivity(activity, HomeActivity.class, false, bundle);
        assertEquals("valor", proxima().getStringExtra("chave"));
    }

    @Test
    public void comoValidarButtonRunsButtonOneAndClosesOnTapAndLongPress() {
        // A tap and a long press on btn_id each run button Um and close the dialog; it is shown
        // again in between so the second case starts open.
        AlertDialog dialog = fragment.dialogComoValidarRecarga(activity, listener);
        dialog.show();
        dialog.findViewById(R.id.btn_id).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.btn_id).performLongClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("Um", "Um"), cliques);
    }

    @Test
    public void dialogExceptionShowsTheMessageAndItsButtonGoesBack() {
        // The second argument is the message shown and the third labels the button; the first,
        // ignorado, is not expected on screen, and idle runs pending main-looper tasks before the
        // text is read.
        fragment.dialogException("ignorado", "Falhou", "Voltar", true, activity);
        idle();
        assertEquals("Falhou", texto(activity.alertGeneric, android.R.id.message));

        // With backPressed true the click leads to onBackPressed; the product screen is not on the
        // back stack, so that finishes the activity.
        activity.alertGeneric.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.alertGeneric.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInvalidActivitySendsTheUserHomeWithNoDialog() {
        // A null activity is expected to skip the dialog and send the user home instead.
        fragment.dialogException(null, "Falhou", "OK", false, null);
        assertEquals(HomeActivity.class.getName(), proxima().getComponent().getClassName());

        // Once the activity is finishing, none of the three helpers is expected to show a dialog:
        // dialogDefaultBasic returns null, alertGeneric stays null, and a HomeActivity start
        // follows.
        activity.finish();
        fragment.dialogException(null, "Falhou", "OK", false, activity);
        fragment.dialogGenerico(activity, "Comprar?", null, "Sim", null, null, listener);
        assertEquals(null, fragment.dialogDefaultBasic(activity, 0, "Titulo", "Subtitulo", null));
        assertEquals(null, activity.alertGeneric);
        assertEquals(HomeActivity.class.getName(), proxima().getComponent().getClassName());
    }

    @Test
    public void dialogGenericoButtonsReachTheirCallbacks() {
        List<AlertDialog> configurados = new ArrayList<>();
        // The bold tags are expected to be gone from the shown message, the title to be Ops!
        // though none is passed, and configurados to hold the same dialog later kept in
        // alertGeneric.
        fragment.dialogGenerico(activity, "<b>Comprar?</b>", configurados::add, "Sim", "Nao", null, listener);
        AlertDialog dialog = activity.alertGeneric;
        assertEquals(List.of(dialog), configurados);
        assertEquals("Ops!", texto(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("Comprar?", texto(dialog, android.R.id.message));
        // A null third button text leaves the neutral button present but GONE.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

        // Negative then positive, so each button must reach its own callback in the order pressed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("Dois", "Um"), cliques);
    }

    @Test
    public void dialogDefaultBasicButtonCallsTheListener() {
        List<Integer> cliques = new ArrayList<>();
        AlertDialog dialog = fragment.dialogDefaultBasic(activity, 0, "Titulo", "Subtitulo", (view, which) -> cliques.add(which));
        assertEquals("Titulo", texto(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("Subtitulo", texto(dialog, android.R.id.message));

        // AlertDialog delivers the button click through a posted message, so the looper is drained
        // before the list is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(AlertDialog.BUTTON_POSITIVE), cliques);
    }

    @Test
    public void snackbarTellsThereIsNoConnection() {
        // The test checks only the Snackbar text, found by the Material library's view id once
        // idle has let it show.
        fragment.showSnackbarSemConexao(activity, false);
        idle();

        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Sem conexão", snackbar.getText().toString());
    }

    @Test
    public void waitDialogIsOpenedOnceAndClosed() {
        // Called twice on purpose: the second request must not add another WaitDialogFragment,
        // which the count of 1 checks.
        fragment.showProgress(true);
        fragment.showProgress(true);
        idle();
        DialogFragment wait = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("waitdialog");
        assertTrue(wait.getDialog().isShowing());
        assertFalse(wait.isCancelable());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WaitDialogFragment).count());

        // Both hiding the progress and removing the fragment happen before the lookup by the
        // waitdialog tag, which must then find nothing.
        fragment.showProgress(false);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        idle();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("waitdialog"));
    }

    @Test
    public void pictureFileIsShownWhenFilledElseAnErrorDialog() throws Exception {
        // The file is expected to land in the activity's external pictures folder with a .jpg
        // name.
        File file = fragment.createImageFile();
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));

        // The new file is still empty, so the zero-length branch shows the error dialog.
        fragment.trataExibicaoArquivosImagem();
        assertEquals("Falha ao carregar a imagem.", texto(activity.alertGeneric, android.R.id.message));

        // Three bytes make the length non-zero; the test checks only that an ImageView is placed
        // in the dialog's custom area.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Any request code works with RESULT_OK; the fragment is expected to pass the result on so
        // the picture dialog opens.
        fragment.onActivityResult(1, Activity.RESULT_OK, null);
        AlertDialog imagem = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((ViewGroup) imagem.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void invalidLoginButtonGoesHome() {
        fragment.falhaLoginInvalido("Sessao expirada");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sessao expirada", texto(dialog, android.R.id.message));

        // The dialog's only button is expected to go home with CLEAR_TASK, as the toolbar's
        // navigation does in CompraActivityTest.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent home = proxima();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** A host whose own handling of an invalid login fails. */
    public static class HostComFalha extends BaseActivity {
        /**
         * Throwing here makes the fragment's fallback path observable.
         */
        @Override
        public void falhaLoginInvalido(String msg) {
            throw new IllegalStateException(msg);
        }
    }

    @Test
    public void invalidLoginFallsBackToTheErrorDialog() {
        // With the host throwing, the fragment is expected to show the message through the host's
        // alertGeneric instead.
        BaseActivity host = Robolectric.setupActivity(HostComFalha.class);
        BaseFragment fragment = new BaseFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "tela").commitNow();

        fragment.falhaLoginInvalido("Sessao expirada");
        assertEquals("Sessao expirada", texto(host.alertGeneric, android.R.id.message));

        // A plain FragmentActivity is not a BaseActivity; the fragment is then expected to finish
        // it.
        FragmentActivity semBase = Robolectric.setupActivity(FragmentActivity.class);
        BaseFragment telaSemBase = new BaseFragment();
        semBase.getSupportFragmentManager().beginTransaction().add(telaSemBase, "tela").commitNow();
        telaSemBase.falhaLoginInvalido("Sessao expirada");
        assertTrue(semBase.isFinishing());
    }

    @Test
    public void statusBarTakesTheColor() {
        // The argument is a colour resource id, which is expected to be resolved through getColor
        // before it reaches the window.
        fragment.setStatusBarColor(android.R.color.holo_red_dark);

        assertEquals(activity.getColor(android.R.color.holo_red_dark), activity.getWindow().getStatusBarColor());
    }

    /** A screen that claims the back press. */
    public static class TelaQueVolta extends BaseFragment {
        @Override
        public boolean onBackPressed() {
            return true;
        }
    }

    @Test
    public void backPressIsOfferedToTheFragmentFirst() {
        // A fragment that returns true stops BaseActivity before the default handling, so the
        // activity stays open; once it is removed, the product screen does not claim the press and
        // the activity finishes.
        TelaQueVolta claims = new TelaQueVolta();
        activity.getSupportFragmentManager().beginTransaction().add(claims, "volta").commitNow();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.getSupportFragmentManager().beginTransaction().remove(claims).commitNow();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
