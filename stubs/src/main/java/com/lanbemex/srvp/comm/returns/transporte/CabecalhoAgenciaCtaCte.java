/* Stand-in for the AS400 host library (not available): header of an agency current-account listing (map key). */
package com.lanbemex.srvp.comm.returns.transporte;

import java.util.Objects;

public class CabecalhoAgenciaCtaCte {

	private String agenciaDescricao;
	private double saldoDouble;

	public CabecalhoAgenciaCtaCte() {
	}

	public CabecalhoAgenciaCtaCte(String agenciaDescricao, double saldoDouble) {
		this.agenciaDescricao = agenciaDescricao;
		this.saldoDouble = saldoDouble;
	}

	public String getAgenciaDescricao() {
		return agenciaDescricao;
	}

	public void setAgenciaDescricao(String agenciaDescricao) {
		this.agenciaDescricao = agenciaDescricao;
	}

	public double getSaldoDouble() {
		return saldoDouble;
	}

	public void setSaldoDouble(double saldoDouble) {
		this.saldoDouble = saldoDouble;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CabecalhoAgenciaCtaCte && Objects.equals(agenciaDescricao, ((CabecalhoAgenciaCtaCte) o).agenciaDescricao)
				&& saldoDouble == ((CabecalhoAgenciaCtaCte) o).saldoDouble;
	}

	@Override
	public int hashCode() {
		return Objects.hash(agenciaDescricao, saldoDouble);
	}
}
