/*
 * Hosts the purchase screens in one container: one BaseFragment per CompraTelaFragmentEnum, tagged
 * with the constant's name. The static sAtual points weakly at the latest created instance, so
 * static calls from listeners can switch screens on it, or start a new activity through the
 * application when it is gone. Every screen change, back-stack change and restore goes through
 * mostraTitulo, which keeps the toolbar title and the shared mIndiceFragAtual in step with the
 * fragment in front.
 */
package br.com.solsaza.rpc.android.core.view.compra;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.purchase.click.NavigationClickListener;
import br.com.solsaza.rpc.android.core.app.BaseApplication;
import br.com.solsaza.rpc.android.core.data.enums.CompraTelaFragmentEnum;
import br.com.solsaza.rpc.android.core.utils.RecargaUtils;
import br.com.solsaza.rpc.android.core.view.BaseActivity;
import br.com.solsaza.rpc.android.core.view.BaseFragment;
import br.com.solsaza.rpc.android.core.view.R;

import java.lang.ref.WeakReference;

public class CompraActivity extends BaseActivity {

    private static final String EXTRA_TELA = "tela";
    /**
     * Weak, so a finished activity can still be collected; each onCreate replaces it, so after a
     * recreation it follows the newest instance.
     */
    private static WeakReference<CompraActivity> sAtual = new WeakReference<>(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compra);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(NavigationClickListener.INSTANCE);
        sAtual = new WeakReference<>(this);
        // Fires on a pop as well as a push, so pressing back re-reads the title from the remaining
        // fragment's tag.
        getSupportFragmentManager().addOnBackStackChangedListener(this::mostraTituloAtual);
        // On a first start the screen comes from the intent extra and stays off the back stack, so
        // back from it leaves the activity; after a recreation the manager restores the fragment
        // itself and only the title is reapplied.
        if (savedInstanceState == null) {
            mostraTela((CompraTelaFragmentEnum) getIntent().getSerializableExtra(EXTRA_TELA), false);
        } else {
            mostraTituloAtual();
        }
    }

    /**
     * Opens CompraActivity on the given screen, from the application.
     */
    public static void startWithScreen(CompraTelaFragmentEnum tela) {
        BaseApplication application = BaseApplication.getInstance();
        Intent intent = new Intent(application, CompraActivity.class);
        // NEW_TASK is required when starting from the application context; the screen travels as a
        // serialized enum extra that onCreate reads back.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TELA, tela);
        application.startActivity(intent);
    }

    /**
     * Shows the screen on the CompraActivity in front, on its back stack; with none alive, starts
     * one on that screen.
     */
    public static void loadFragment(CompraTelaFragmentEnum tela) {
        CompraActivity atual = sAtual.get();
        // A finishing or destroyed instance that the weak reference still returns fails this
        // check, so it is never given a fragment transaction.
        if (RecargaUtils.isActivityValid(atual)) {
            atual.mostraTela(tela, true);
        } else {
            startWithScreen(tela);
        }
    }

    private void mostraTela(CompraTelaFragmentEnum tela, boolean voltavel) {
        // replace removes the fragment in front, so the container holds one screen at a time; the
        // enum name as tag is what mostraTituloAtual turns back into the constant.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new BaseFragment(), tela.name());
        if (voltavel) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // commit runs later, so the title comes from the argument rather than from the container,
        // which gets the new fragment only when the transaction runs.
        mostraTitulo(tela);
    }

    private void mostraTituloAtual() {
        mostraTitulo(CompraTelaFragmentEnum.valueOf(
                getSupportFragmentManager().findFragmentById(R.id.container).getTag()));
    }

    private void mostraTitulo(CompraTelaFragmentEnum tela) {
        // For example, COMPRA_TELA_PRODUTO gives 0 and COMPRA_TELA_ONDE_USAR gives 3.
        mIndiceFragAtual = tela.ordinal();
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(tela.titulo);
    }
}
