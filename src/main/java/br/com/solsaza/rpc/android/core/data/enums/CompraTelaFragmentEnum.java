/*
 * Lists the purchase screens in a fixed order; CompraActivity uses a constant's name as the
 * fragment tag, its ordinal as mIndiceFragAtual and titulo as the toolbar title, so renaming or
 * reordering changes those.
 */
package br.com.solsaza.rpc.android.core.data.enums;

import br.com.solsaza.rpc.android.core.view.R;

/**
 * The purchase screens, each with its title.
 */
public enum CompraTelaFragmentEnum {
    COMPRA_TELA_PRODUTO(R.string.tela_produto),
    COMPRA_TELA_VALOR_RECARGA(R.string.tela_valor_recarga),
    COMPRA_TELA_FORMA_PAGTO(R.string.tela_forma_pagto),
    COMPRA_TELA_ONDE_USAR(R.string.tela_onde_usar);

    public final int titulo;

    CompraTelaFragmentEnum(int titulo) {
        this.titulo = titulo;
    }
}
