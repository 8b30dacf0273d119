/*
 * Base fragment that gives screens shared helpers (dialogs, navigation, snackbars, a wait dialog,
 * image and result handling), most of which forward to the hosting BaseActivity.
 * injectDataApplication fills mBaseApplication, mCompraVO and mBaseActivity from the host
 * activity. onCreateView and most helpers call it first, and the remaining delegating methods rely
 * on an earlier call having set mBaseActivity. When the activity is invalid or the casts fail, the
 * helpers log and restart the app at HomeActivity in a fresh task. The wait dialog is found by the
 * tag "waitdialog" or by the instance this fragment last added, and a main-looper handler holds
 * its auto-close timers.
 */
package br.com.solsaza.rpc.android.core.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.solsaza.rpc.android.core.app.BaseApplication;
import br.com.solsaza.rpc.android.core.data.enums.CompraTelaFragmentEnum;
import br.com.solsaza.rpc.android.core.data.vo.CompraVO;
import br.com.solsaza.rpc.android.core.utils.ConfiguraParamDialogGenerico;
import br.com.solsaza.rpc.android.core.utils.RecargaLog;
import br.com.solsaza.rpc.android.core.utils.RecargaUtils;
import br.com.solsaza.rpc.android.core.view.compra.CompraActivity;
import br.com.solsaza.rpc.android.core.view.home.HomeActivity;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.Objects;

public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    /**
     * Set by injectDataApplication from the activity's application context; stays null until that
     * call succeeds.
     */
    public BaseApplication mBaseApplication;
    /**
     * Host activity cast to BaseActivity. Every delegating method below dereferences it, so
     * injectDataApplication must have succeeded at least once before they run.
     */
    protected BaseActivity mBaseActivity;

    //region variaveis de referencia
    private CompraVO mCompraVO;
    /**
     * Last wait dialog this fragment committed. It bridges the gap before its queued add
     * transaction runs and the tag lookup can find it; closeWaitDialog resets it to null.
     */
    private DialogFragment mNovoWaitDialog;
    /**
     * Bound to the main looper, so auto-close timers run on the UI thread whichever thread called
     * openWaitDialog.
     */
    private final Handler mHandlerWaitDialog = new Handler(Looper.getMainLooper());
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Filling the references here means a subclass that overrides onCreateView and calls super
        // has mBaseActivity ready before it builds its view.
        injectDataApplication(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public AlertDialog dialogComoValidarRecarga(final Activity activity,
                                                BaseActivity.OnClickListener listener) {

        // The builder needs a non-null activity, so a null one fails here at once rather than
        // later in create().
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(activity));
        // Not cancelable, so back or an outside tap cannot close it; only the button does.
        builder.setCancelable(false);

        View view = getLayoutInflater().inflate(R.layout.layout_popup_como_valida, null);

        AppCompatButton btnUm = view.findViewById(R.id.btn_id);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        btnUm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickBtnUmListener(v);
            }
            // Dismissal runs after the listener, so the listener still sees the dialog open.
            alertDialog.dismiss();
        });

        btnUm.setOnLongClickListener(v -> {
            // A long press is routed through performClick, so it runs the same
            // listener-then-dismiss path as a tap.
            btnUm.performClick();
            return true;
        });

        // Returned without being shown; the caller must call show().
        return alertDialog;
    }


    public void openActivity(Activity activity, Class<?> activityCls, boolean finishActivity,
                             Bundle bundle) {

        // The shared fragment index is reset to -1 before the new activity starts, so it does not
        // carry over a selection from the screen being left.
        BaseActivity.mIndiceFragAtual = -1;
        Intent intent = new Intent(getActivity(), activityCls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK together with CLEAR_TASK empties the back stack, leaving the target as the only
        // activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Overriding the transition with 0, 0 together with FLAG_ACTIVITY_NO_ANIMATION suppresses
        // both the enter and exit animations.
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }

    public void dialogException(String title,
                                String message,
                                String btUm,
                                Boolean backPressed,
                                final Activity activity) {
        // An invalid activity is only sent home. The title argument is never forwarded; only the
        // message, button text and back flag reach the activity.
        if (activity == null || !RecargaUtils.isActivityValid(activity)) {
            RecargaLog.logging(TAG, "dialogException: Falha ao carregar dialog exception! Activity invalid!", null);
            goToHome(activity);
            return;
        }

        // Re-injected from the argument so mBaseActivity points at this activity and not at an
        // earlier host.
        injectDataApplication(activity);
        mBaseActivity.dialogException(message, btUm, backPressed);
    }

    public void injectDataApplication(final Activity activity) {
        try {
            // Assignments run in order, so if the BaseActivity cast fails, the application and
            // purchase fields are already updated while mBaseActivity keeps its previous value. A
            // null activity throws here and is caught below, which sends the user home.
            mBaseApplication = (BaseApplication) activity.getApplicationContext();
            mCompraVO = mBaseApplication.getCompraVO();
            mBaseActivity = (BaseActivity) activity;
        } catch (Exception ex) {
            RecargaLog.logging(TAG, ex.getMessage(), ex);
            goToHome(activity);
        }
    }

    private void goToHome(Activity activity) {
        // The application context is used because the activity may be null or already finishing;
        // starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(BaseApplication.getInstance(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseApplication.getInstance().startActivity(intent);
        if (activity != null) {
            activity.finish();
        }
    }


    public void showSnackbarSemConexao(Activity activity, boolean hasConnection) {
        try {
            if (hasConnection) {
                // Anchored on the activity's content root. A null activity throws here, and the
                // exception is only logged, so no snackbar appears.
                Snackbar.make(activity.findViewById(android.R.id.content), "Conectado", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(activity.findViewById(android.R.id.content), "Sem conexão", Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            RecargaLog.logging(TAG, "ERRO:" + e.getMessage(), e);
        }
    }

    public void dialogGenerico(final Activity activity,
                               String title,
                               ConfiguraParamDialogGenerico objOrigem,
                               String textoBotao1,
                               String textoBotao2,
                               String textoBotao3,
                               BaseActivity.OnClickListener yesReturn) {
        if (!RecargaUtils.isActivityValid(activity)) {
            RecargaLog.logging(TAG, "dialogException: Falha ao carregar dialog exception! Activity invalid!", null);
            goToHome(activity);
            return;
        }
        injectDataApplication(activity);
        // The base activity receives msg_ops as the heading and the HTML-parsed title text in the
        // fifth argument. All other optional slots are null, and the final flag is false.
        mBaseActivity.dialogGenerico(
                activity,
                null,
                getString(R.string.msg_ops),
                null,
                Html.fromHtml(title),
                objOrigem, null, null,
                null, textoBotao1,
                textoBotao2, textoBotao3,
                yesReturn, false
        );
    }


    public AlertDialog dialogDefaultBasic(final Activity activity,
                                          int icon,
                                          String messageTitle,
                                          String messageSubtitle,
                                          BaseActivity.OnClickSimpleDialog onClickSimpleDialog) {
        if (!RecargaUtils.isActivityValid(activity)) {
            RecargaLog.logging(TAG, "dialogException: Falha ao carregar dialog exception! Activity invalid!", null);
            goToHome(activity);
            // Callers must handle null, which means the activity was invalid and navigation to
            // home has already started.
            return null;
        }
        injectDataApplication(activity);
        return mBaseActivity.dialogDefaultBasic(activity, icon, messageTitle, messageSubtitle, onClickSimpleDialog);
    }

    public void showProgress(final boolean showProgress) {
        if (showProgress) {
            openWaitDialog();
        } else {
            closeWaitDialog();
        }
    }

    // region WaitDialog
    public void openWaitDialog() {
        try {
            injectDataApplication(getActivity());
            if (getActivity() != null) {
                // Any fragment already registered under "waitdialog" is reused, including one
                // added by another fragment of the same activity.
                DialogFragment mWaitDialog = (DialogFragment) this.getActivity().getSupportFragmentManager().findFragmentByTag("waitdialog");
                // An add that has not run yet is not found by its tag, so the dialog that this
                // fragment added stands for it until then.
                if (mWaitDialog == null && mNovoWaitDialog != null && mNovoWaitDialog.getFragmentManager() != null) {
                    mWaitDialog = mNovoWaitDialog;
                }
                if (mWaitDialog == null) {
                    WaitDialogFragment novoWaitDialog = new WaitDialogFragment();
                    mNovoWaitDialog = novoWaitDialog;
                    // commitAllowingStateLoss lets the add run even after the activity has saved
                    // its state, where a plain commit would throw.
                    getActivity().getSupportFragmentManager().beginTransaction().add(novoWaitDialog, "waitdialog").commitAllowingStateLoss();
                } else {
                    // An attached dialog that has been hidden is shown again instead of adding a
                    // second copy.
                    if ((mWaitDialog.isAdded()) && (mWaitDialog.getDialog() != null)) {
                        if (!mWaitDialog.getDialog().isShowing())
                            mWaitDialog.getDialog().show();
                    }
                }
                // Fecha o dialog automaticamente apos 5 minutos
                mHandlerWaitDialog.postDelayed(this::closeWaitDialog, 300000L);
            }
        } catch (Exception e) {
            // Every call queues its own 300000 ms (5 min) timer; closeWaitDialog cancels them all.
            RecargaLog.logging(TAG, "openWaitDialog: ", e);
        }
    }

    public void closeWaitDialog() {
        mNovoWaitDialog = null;
        // Passing null clears every pending callback on this handler, so all auto-close timers
        // queued by earlier openWaitDialog calls are cancelled.
        mHandlerWaitDialog.removeCallbacksAndMessages(null);
        if (getActivity() != null) {
            try {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // The lookup is posted to the current thread's looper. When called on the main
                // thread, an add transaction that openWaitDialog committed just before has then
                // already run, so a just-opened dialog is still found and dismissed.
                new Handler().post(() -> {
                    DialogFragment mWaitDialog;
                    FragmentTransaction ft;
                    ft = fragmentManager.beginTransaction();
                    mWaitDialog = (DialogFragment) fragmentManager.findFragmentByTag("waitdialog");
                    if (mWaitDialog != null) {
                        // dismissAllowingStateLoss closes and removes the dialog even when state
                        // has already been saved.
                        mWaitDialog.dismissAllowingStateLoss();
                        ft.remove(mWaitDialog);
                    }
                });
            } catch (Exception e) {
                RecargaLog.logging(TAG, "ERROR", e);
            }
        }
    }

    public BaseActivity.OnClickListener getListenerDialogCompra() {
        // Each button first closes the activity's alertGeneric if it is showing. Button one then
        // goes to the recharge-value screen, button three to payment method, and button two only
        // closes. mBaseActivity must be set when a button is clicked.
        return new BaseActivity.OnClickListener() {
            @Override
            public void onClickBtnUmListener(View view) {
                if (mBaseActivity.alertGeneric != null && mBaseActivity.alertGeneric.isShowing()) {
                    mBaseActivity.alertGeneric.dismiss();
                }

                CompraActivity.loadFragment(CompraTelaFragmentEnum.COMPRA_TELA_VALOR_RECARGA);
            }

            @Override
            public void onClickBtnDoisListener(View view) {
                if (mBaseActivity.alertGeneric != null && mBaseActivity.alertGeneric.isShowing()) {
                    mBaseActivity.alertGeneric.dismiss();
                }
            }

            @Override
            public void onClickBtnTresListener(View view) {
                if (mBaseActivity.alertGeneric != null && mBaseActivity.alertGeneric.isShowing()) {
                    mBaseActivity.alertGeneric.dismiss();
                }

                CompraActivity.loadFragment(CompraTelaFragmentEnum.COMPRA_TELA_FORMA_PAGTO);
            }
        };
    }

    public BaseActivity.OnClickListener getListenerDialogCompraTaxaEstudante() {
        // Only button three navigates, to payment method; buttons one and two just close
        // alertGeneric.
        return new BaseActivity.OnClickListener() {
            @Override
            public void onClickBtnUmListener(View view) {
                if (mBaseActivity.alertGeneric != null && mBaseActivity.alertGeneric.isShowing()) {
                    mBaseActivity.alertGeneric.dismiss();
                }
            }

            @Override
            public void onClickBtnDoisListener(View view) {
                if (mBaseActivity.alertGeneric != null && mBaseActivity.alertGeneric.isShowing()) {
                    mBaseActivity.alertGeneric.dismiss();
                }
            }

            @Override
            public void onClickBtnTresListener(View view) {
                if (mBaseActivity.alertGeneric != null && mBaseActivity.alertGeneric.isShowing()) {
                    mBaseActivity.alertGeneric.dismiss();
                }

                CompraActivity.loadFragment(CompraTelaFragmentEnum.COMPRA_TELA_FORMA_PAGTO);
            }
        };
    }

    public BaseActivity.OnClickListener getListenerDialogCompraTemporal() {
        // Button one goes to the where-to-use screen, button three to payment method, and button
        // two only closes alertGeneric.
        return new BaseActivity.OnClickListener() {
            @Override
            public void onClickBtnUmListener(View view) {
                if (mBaseActivity.alertGeneric != null && mBaseActivity.alertGeneric.isShowing()) {
                    mBaseActivity.alertGeneric.dismiss();
                }

                CompraActivity.loadFragment(CompraTelaFragmentEnum.COMPRA_TELA_ONDE_USAR);
            }

            @Override
            public void onClickBtnDoisListener(View view) {
                if (mBaseActivity.alertGeneric != null && mBaseActivity.alertGeneric.isShowing()) {
                    mBaseActivity.alertGeneric.dismiss();
                }
            }

            @Override
            public void onClickBtnTresListener(View view) {
                if (mBaseActivity.alertGeneric != null && mBaseActivity.alertGeneric.isShowing())
                    mBaseActivity.alertGeneric.dismiss();

                CompraActivity.loadFragment(CompraTelaFragmentEnum.COMPRA_TELA_FORMA_PAGTO);
            }
        };
    }

    public BaseActivity.OnClickSimpleDialog getListenerRedirectHome() {
        // Both callback arguments are ignored; home opens in a cleared task and the current
        // activity finishes.
        return (view, i) -> openActivity(getActivity(), HomeActivity.class, true, null);
    }

    public File createImageFile() {
        if (!RecargaUtils.isActivityValid(getActivity())) {
            // For an invalid activity, dialogException only logs and starts navigation home.
            // Execution then continues into injectDataApplication and the delegate call below.
            dialogException(null, getString(R.string.msg_falha_carregar_imagem), getString(R.string.bt_ok_entendi), true, getActivity());
        }
        injectDataApplication(getActivity());
        return mBaseActivity.createImageFile();
    }

    public void falhaLoginInvalido(String msg) {
        try {
            injectDataApplication(getActivity());
            mBaseActivity.falhaLoginInvalido(msg);
        } catch (Exception ex) {
            RecargaLog.logging(TAG, ex.getMessage(), ex);
            // Any failure, whether in injection or in the activity's own handling, falls back to
            // the generic exception dialog with the same message and back behavior.
            dialogException(null, msg, getString(R.string.bt_ok_entendi), true, getActivity());
        }
    }

    public boolean onBackPressed() {
        // The base answer is false; subclasses can override this to return true.
        return false;
    }

    protected void setStatusBarColor(int corId) {
        if (getActivity() != null && getActivity().getWindow() != null) {
            /*
             * Define a cor da Barra de Status para API <= 35
             * */
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(corId));
            }

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                /*
                 * Define a cor da Barra de Status para API <= 35
                 * */
                getActivity().getWindow().setStatusBarColor(getResources().getColor(corId));
            } else {
                /*
                 * Coloca a janela em tela cheia, ocultando a Barra de Status
                 * */
                try {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } catch (Exception e) {
                    RecargaLog.logging(TAG, "ERRO: ", e);
                }
            }
        }
    }

    public void trataExibicaoArquivosImagem() {
        // Forwards to the host activity; this relies on mBaseActivity already having been set by
        // injectDataApplication.
        mBaseActivity.trataExibicaoArquivosImagem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results delivered to this fragment are handed to the host activity, so the activity's
        // onActivityResult handles requests started from here.
        mBaseActivity.onActivityResult(requestCode, resultCode, data);
    }
}
