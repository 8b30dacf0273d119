package br.com.solsaza.rpc.android.core.data.vo;

/**
 * The purchase in progress.
 */
public class CompraVO {
}
