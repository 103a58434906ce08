/* Stand-in for the AS400 host library (not available): kind of ticket return. */
package com.lanbemex.srvp.comm.enums;

public enum TipoDevolucao {

	Anulada("A"), Devolucao("D"), Forcada("F");

	private final String tipo;

	TipoDevolucao(String tipo) {
		this.tipo = tipo;
	}

	public String getTipo() {
		return tipo;
	}
}
