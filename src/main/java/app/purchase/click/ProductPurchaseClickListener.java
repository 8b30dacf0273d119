/*
 * Stateless, single-instance click handler that opens CompraActivity on the COMPRA_TELA_PRODUTO
 * screen for every click.
 */
package app.purchase.click;

import android.view.View;

import br.com.solsaza.rpc.android.core.view.compra.CompraActivity;
import screen.ScreenKey;

public final class ProductPurchaseClickListener implements View.OnClickListener{
    public static final ProductPurchaseClickListener INSTANCE = new ProductPurchaseClickListener();
    private ProductPurchaseClickListener() {
    }

    @Override
    public final void onClick(View view) {
        // The view is ignored, so every view sharing this listener opens the same screen.
        CompraActivity.startWithScreen(ScreenKey.COMPRA_TELA_PRODUTO);
    }
}
