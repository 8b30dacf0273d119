/*
 * Robolectric tests of the purchase flow, which also supply the shared setup used by
 * BaseFragmentTest. abreCompra clicks Comprar on a real HomeActivity, takes the intent that click
 * started and builds CompraActivity from it, so each test goes through the app's own start path.
 * tela drains the main looper before reading the container, because the first fragment transaction
 * is committed later. The tests check the fragment tag, toolbar title and mIndiceFragAtual after
 * starting, going back, using Up and pressing the purchase dialogs' buttons.
 */
package br.com.solsaza.rpc.android.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import br.com.solsaza.rpc.android.core.data.enums.CompraTelaFragmentEnum;
import br.com.solsaza.rpc.android.core.view.compra.CompraActivity;
import br.com.solsaza.rpc.android.core.view.home.HomeActivity;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompraActivityTest {

    /** Comprar on the home screen, then the purchase screen that it starts. */
    static CompraActivity abreCompra() {
        Robolectric.setupActivity(HomeActivity.class).findViewById(R.id.btn_comprar).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup drives the activity through create, start and resume, so onCreate reads the screen
        // extra and commits the first fragment.
        return Robolectric.buildActivity(CompraActivity.class, intent).setup().get();
    }

    static BaseFragment tela(CompraActivity activity) {
        idle();
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String titulo(CompraActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void buyClickOpensTheProductScreen() {
        CompraActivity activity = abreCompra();

        assertEquals("COMPRA_TELA_PRODUTO", tela(activity).getTag());
        assertEquals("Produtos", titulo(activity));
        // 0 is the ordinal of COMPRA_TELA_PRODUTO, written by mostraTitulo.
        assertEquals(0, BaseActivity.mIndiceFragAtual);
    }

    @Test
    public void toolbarNavigationGoesHomeClearingTheTask() {
        Toolbar toolbar = abreCompra().findViewById(R.id.toolbar);
        // The navigation icon is an ImageButton child of the Toolbar, so the loop clicks it
        // without knowing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }

        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(-1, BaseActivity.mIndiceFragAtual);
    }

    @Test
    public void backFromASecondScreenReturnsToTheFirst() {
        CompraActivity activity = abreCompra();
        // The static call finds this activity through sAtual and puts the screen on the back
        // stack; the title changes at once because mostraTela sets it from the argument.
        CompraActivity.loadFragment(CompraTelaFragmentEnum.COMPRA_TELA_ONDE_USAR);
        assertEquals("Onde usar", titulo(activity));

        // Popping the back stack restores the product fragment and the back-stack listener resets
        // title and index; the activity stays open because the popped entry absorbs the press.
        activity.onBackPressed();

        assertEquals("COMPRA_TELA_PRODUTO", tela(activity).getTag());
        assertEquals("Produtos", titulo(activity));
        assertEquals(0, BaseActivity.mIndiceFragAtual);
        assertFalse(activity.isFinishing());
    }

    /** Shows the generic dialog with a purchase listener, clicks one button, gives the screen in front. */
    private static String clica(Function<BaseFragment, BaseActivity.OnClickListener> listener, int botao) {
        // Each call opens a fresh CompraActivity, so the returned tag reflects only this one
        // button; tela idles before reading, so the listener's transaction has run.
        CompraActivity activity = abreCompra();
        BaseFragment fragment = tela(activity);
        fragment.dialogGenerico(activity, "Comprar?", null, "Um", "Dois", "Tres", listener.apply(fragment));
        activity.alertGeneric.getButton(botao).performClick();
        // The purchase listeners are expected to dismiss the dialog themselves, since
        // dialogGenerico's click handlers no longer do.
        assertFalse(activity.alertGeneric.isShowing());
        return tela(activity).getTag();
    }

    @Test
    public void purchaseDialogListenersShowTheScreensTheyName() {
        // All three listeners send negative to the product screen and neutral to the payment
        // screen; they differ only in the positive button.
        Function<BaseFragment, BaseActivity.OnClickListener> compra = BaseFragment::getListenerDialogCompra;
        assertEquals("COMPRA_TELA_VALOR_RECARGA", clica(compra, AlertDialog.BUTTON_POSITIVE));
        assertEquals("COMPRA_TELA_PRODUTO", clica(compra, AlertDialog.BUTTON_NEGATIVE));
        assertEquals("COMPRA_TELA_FORMA_PAGTO", clica(compra, AlertDialog.BUTTON_NEUTRAL));

        Function<BaseFragment, BaseActivity.OnClickListener> estudante = BaseFragment::getListenerDialogCompraTaxaEstudante;
        assertEquals("COMPRA_TELA_PRODUTO", clica(estudante, AlertDialog.BUTTON_POSITIVE));
        assertEquals("COMPRA_TELA_PRODUTO", clica(estudante, AlertDialog.BUTTON_NEGATIVE));
        assertEquals("COMPRA_TELA_FORMA_PAGTO", clica(estudante, AlertDialog.BUTTON_NEUTRAL));

        Function<BaseFragment, BaseActivity.OnClickListener> temporal = BaseFragment::getListenerDialogCompraTemporal;
        assertEquals("COMPRA_TELA_ONDE_USAR", clica(temporal, AlertDialog.BUTTON_POSITIVE));
        assertEquals("COMPRA_TELA_PRODUTO", clica(temporal, AlertDialog.BUTTON_NEGATIVE));
        assertEquals("COMPRA_TELA_FORMA_PAGTO", clica(temporal, AlertDialog.BUTTON_NEUTRAL));
    }
}
