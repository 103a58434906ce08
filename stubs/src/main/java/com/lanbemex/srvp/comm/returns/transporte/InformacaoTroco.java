/* Stand-in for the AS400 host library (not available): amount received and change to give back. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.math.BigDecimal;

public class InformacaoTroco {

	private BigDecimal totalRecebido;
	private BigDecimal troco;

	public InformacaoTroco(BigDecimal totalRecebido, BigDecimal troco) {
		this.totalRecebido = totalRecebido;
		this.troco = troco;
	}

	public BigDecimal getTotalRecebido() {
		return totalRecebido;
	}

	public void setTotalRecebido(BigDecimal totalRecebido) {
		this.totalRecebido = totalRecebido;
	}

	public BigDecimal getTroco() {
		return troco;
	}

	public void setTroco(BigDecimal troco) {
		this.troco = troco;
	}
}
