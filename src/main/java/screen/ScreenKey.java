/*
 * Gives a second constant name for COMPRA_TELA_PRODUTO; because it is the same enum constant, both
 * compare equal and share its tag, ordinal and title.
 */
package screen;

import br.com.solsaza.rpc.android.core.data.enums.CompraTelaFragmentEnum;

/**
 * The other version's name for the purchase screens: each key is the screen itself.
 */
public final class ScreenKey {
    public static final CompraTelaFragmentEnum COMPRA_TELA_PRODUTO = CompraTelaFragmentEnum.COMPRA_TELA_PRODUTO;

    private ScreenKey() {
    }
}
