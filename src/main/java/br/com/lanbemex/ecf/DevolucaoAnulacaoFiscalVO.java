package br.com.lanbemex.ecf;

import java.math.BigDecimal;

/**
 * A refund or cancellation to be reflected on the fiscal printer: price paid, fine kept, how it
 * was paid, and whether the ticket was ever printed.
 */
public class DevolucaoAnulacaoFiscalVO {

	/**
	 * Set only by the constructor.
	 */
	private final BigDecimal preco;
	private final BigDecimal multa;
	private final String descFormaPago;
	private final Boolean possuiImpressaoPosterior;
	/**
	 * Set after construction; null until then.
	 */
	private String descFormaPagoMulta;
	/**
	 * False unless set.
	 */
	private boolean remarcacao;

	/**
	 * possuiImpressaoPosterior is a Boolean and may be null.
	 */
	public DevolucaoAnulacaoFiscalVO(BigDecimal preco, BigDecimal multa, String descFormaPago, Boolean possuiImpressaoPosterior) {
		this.preco = preco;
		this.multa = multa;
		this.descFormaPago = descFormaPago;
		this.possuiImpressaoPosterior = possuiImpressaoPosterior;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public BigDecimal getMulta() {
		return multa;
	}

	public String getDescFormaPago() {
		return descFormaPago;
	}

	public Boolean getPossuiImpressaoPosterior() {
		return possuiImpressaoPosterior;
	}

	public String getDescFormaPagoMulta() {
		return descFormaPagoMulta;
	}

	public void setDescFormaPagoMulta(String descFormaPagoMulta) {
		this.descFormaPagoMulta = descFormaPagoMulta;
	}

	public boolean isRemarcacao() {
		return remarcacao;
	}

	public void setRemarcacao(boolean remarcacao) {
		this.remarcacao = remarcacao;
	}
}
