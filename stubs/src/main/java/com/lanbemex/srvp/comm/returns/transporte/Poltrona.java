/* Stand-in for the AS400 host library (not available): one seat of a seat map. */
package com.lanbemex.srvp.comm.returns.transporte;

public class Poltrona {

	private String descricao;
	private String status;
	private boolean habilitado;
	private char tipoCota;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean getHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	public char getTipoCota() {
		return tipoCota;
	}

	public void setTipoCota(char tipoCota) {
		this.tipoCota = tipoCota;
	}
}
