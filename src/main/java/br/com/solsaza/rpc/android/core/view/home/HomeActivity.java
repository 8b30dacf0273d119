/*
 * Shows the home layout and hands clicks on the Comprar button to the shared
 * ProductPurchaseClickListener.INSTANCE; the tests expect that click to start CompraActivity on
 * the product screen.
 */
package br.com.solsaza.rpc.android.core.view.home;

import android.os.Bundle;

import app.purchase.click.ProductPurchaseClickListener;
import br.com.solsaza.rpc.android.core.view.BaseActivity;
import br.com.solsaza.rpc.android.core.view.R;

public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btn_comprar).setOnClickListener(ProductPurchaseClickListener.INSTANCE);
    }
}
