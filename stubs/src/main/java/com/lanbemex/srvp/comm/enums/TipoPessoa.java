/* Stand-in for the AS400 host library (not available): natural or legal person paying. */
package com.lanbemex.srvp.comm.enums;

public enum TipoPessoa {

	FISICA("F"), JURIDICA("J");

	private final String tipo;

	TipoPessoa(String tipo) {
		this.tipo = tipo;
	}

	public String getTipo() {
		return tipo;
	}
}
