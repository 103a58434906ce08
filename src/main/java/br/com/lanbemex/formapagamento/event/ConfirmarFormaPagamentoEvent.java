package br.com.lanbemex.formapagamento.event;

import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;

import java.math.BigDecimal;

/**
 * Carries up to three payment forms plus change; any of the three may be null and is then skipped
 * in the totals.
 */
public class ConfirmarFormaPagamentoEvent {

	private TransacaoFormaPagamento fp1;

	private TransacaoFormaPagamento fp2;

	private TransacaoFormaPagamento fp3;

	private BigDecimal troco = BigDecimal.ZERO;

	/**
	 * @return the fp1
	 */
	public TransacaoFormaPagamento getFp1() {
		return fp1;
	}

	/**
	 * @param fp1
	 *            the fp1 to set
	 */
	public void setFp1(final TransacaoFormaPagamento fp1) {
		this.fp1 = fp1;
	}

	/**
	 * @return the fp2
	 */
	public TransacaoFormaPagamento getFp2() {
		return fp2;
	}

	/**
	 * @param fp2
	 *            the fp2 to set
	 */
	public void setFp2(final TransacaoFormaPagamento fp2) {
		this.fp2 = fp2;
	}

	/**
	 * @return the fp3
	 */
	public TransacaoFormaPagamento getFp3() {
		return fp3;
	}

	/**
	 * @param fp3
	 *            the fp3 to set
	 */
	public void setFp3(final TransacaoFormaPagamento fp3) {
		this.fp3 = fp3;
	}

	/**
	 * @return the troco
	 */
	public BigDecimal getTroco() {
		return troco;
	}

	/**
	 * @param troco
	 *            the troco to set
	 */
	public void setTroco(final BigDecimal troco) {
		this.troco = troco;
	}

	/**
	 * Recupera o total de aumento das formas de pagamento
	 * 
	 */
	public BigDecimal getAumento() {
		// Sums the increase/discount percentages of the forms present; with no forms set the
		// result is zero. Each value goes through double first, so BigDecimal.valueOf gives its
		// shortest decimal text, e.g. 2.5 + 1.5 = 4.0.
		BigDecimal aumento = BigDecimal.ZERO;

		if (fp1 != null) {
			aumento = aumento.add(BigDecimal.valueOf(fp1.getPercentualAumentoDesconto().doubleValue()));
		}
		if (fp2 != null) {
			aumento = aumento.add(BigDecimal.valueOf(fp2.getPercentualAumentoDesconto().doubleValue()));
		}
		if (fp3 != null) {
			aumento = aumento.add(BigDecimal.valueOf(fp3.getPercentualAumentoDesconto().doubleValue()));
		}
		return aumento;
	}

	/**
	 * Recupera o valor total das formas de pagamento
	 * 
	 */
	public BigDecimal getValorTotal() {
		// Adds the value of each form present through double, as in getAumento; a null value on a
		// present form throws NullPointerException.
		BigDecimal aumento = BigDecimal.ZERO;

		if (fp1 != null) {
			aumento = aumento.add(BigDecimal.valueOf(fp1.getValor().doubleValue()));
		}
		if (fp2 != null) {
			aumento = aumento.add(BigDecimal.valueOf(fp2.getValor().doubleValue()));
		}
		if (fp3 != null) {
			aumento = aumento.add(BigDecimal.valueOf(fp3.getValor().doubleValue()));
		}

		return aumento;
	}

	@Override
	public String toString() {

		return "FP1 [" + fp1 + "]\nFP2 [" + fp2 + "]\nFP3 [" + fp3 + "]\nTroco [" + troco + "]";

	}

}
