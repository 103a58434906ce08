/*
 * Card receipt request whose getters each read the value put under the getter's name with get
 * dropped and the next letter lower-cased, returning null when nothing was put; keys ending in 2
 * are separate values for a second card.
 */
package br.com.lanbemex.centralemissao.transporte;

/**
 * Request to print the card payment receipt (up to two cards).
 */
public class ComprovanteCartao extends Transporte {

	/**
	 * Kept at 1 so serialized copies stay readable on both ends.
	 */
	private static final long serialVersionUID = 1L;

	public String getIdFormaPago1() {
		return g("idFormaPago1");
	}

	public String getIdFormaPago2() {
		return g("idFormaPago2");
	}

	public String getImporteTarjeta() {
		return g("importeTarjeta");
	}

	public String getImporteTarjeta2() {
		return g("importeTarjeta2");
	}

	public String getDescFormaPago() {
		return g("descFormaPago");
	}

	public String getDescFormaPago2() {
		return g("descFormaPago2");
	}

	public String getAutorizacaoSitef() {
		return g("autorizacaoSitef");
	}

	public String getAutorizacaoSitef2() {
		return g("autorizacaoSitef2");
	}

	public String getCantParcelasTarjeta() {
		return g("cantParcelasTarjeta");
	}

	public String getCantParcelasTarjeta2() {
		return g("cantParcelasTarjeta2");
	}

	public String getNsuHostSitef() {
		return g("nsuHostSitef");
	}

	public String getNsuHostSitef2() {
		return g("nsuHostSitef2");
	}
}
