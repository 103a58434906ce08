package br.com.lanbemex.pagotarjeta.manual;

import java.math.BigDecimal;

/**
 * A card transaction asked of the card terminal: amount, kind of card, installments and, for a
 * cancellation, the authorisation to undo.
 */
public class CartaoSitef {

	/**
	 * Mutable holder filled before the event is fired. Payment reads valor, codFormaPago and
	 * quantParcelas; cancellation reads valor and autorizacao.
	 */
	private BigDecimal valor;
	private String codFormaPago;
	private String descFormaPago;
	private String autorizacao;
	/**
	 * Installments are kept as text and passed unchanged to the terminal and to the Cartao record.
	 */
	private String quantParcelas;

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public String getCodFormaPago() {
		return codFormaPago;
	}

	public void setCodFormaPago(String codFormaPago) {
		this.codFormaPago = codFormaPago;
	}

	public void setDescFormaPago(String descFormaPago) {
		this.descFormaPago = descFormaPago;
	}

	public String getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(String autorizacao) {
		this.autorizacao = autorizacao;
	}

	public String getQuantParcelas() {
		return quantParcelas;
	}

	public void setQuantParcelas(String quantParcelas) {
		this.quantParcelas = quantParcelas;
	}
}
