/* Stand-in for the AS400 host library (not available): header of the ticket-clerk listing of an agency (map key). */
package com.lanbemex.srvp.comm.returns.transporte;

import java.math.BigDecimal;
import java.util.Objects;

public class CabecalhoBilheteiroAgencia {

	private String descricao;
	private BigDecimal saldoBigDecimal;

	public CabecalhoBilheteiroAgencia() {
	}

	public CabecalhoBilheteiroAgencia(String descricao, BigDecimal saldoBigDecimal) {
		this.descricao = descricao;
		this.saldoBigDecimal = saldoBigDecimal;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public BigDecimal getSaldoBigDecimal() {
		return saldoBigDecimal;
	}

	public void setSaldoBigDecimal(BigDecimal saldoBigDecimal) {
		this.saldoBigDecimal = saldoBigDecimal;
	}

	/** The balance as plain text, e.g. "150.00". */
	public String getSaldo() {
		return saldoBigDecimal == null ? "" : saldoBigDecimal.toPlainString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CabecalhoBilheteiroAgencia && Objects.equals(descricao, ((CabecalhoBilheteiroAgencia) o).descricao)
				&& Objects.equals(saldoBigDecimal, ((CabecalhoBilheteiroAgencia) o).saldoBigDecimal);
	}

	@Override
	public int hashCode() {
		return Objects.hash(descricao, saldoBigDecimal);
	}

	/** Shown as the title of the listing. */
	@Override
	public String toString() {
		return descricao;
	}
}
