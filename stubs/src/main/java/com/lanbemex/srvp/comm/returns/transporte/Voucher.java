/* Stand-in for the AS400 host library (not available): voucher used as payment. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.math.BigDecimal;

public class Voucher {

	private BigDecimal valor;

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
