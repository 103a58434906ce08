/* Stand-in for the AS400 host library (not available): sex of a passenger. */
package com.lanbemex.srvp.comm.enums;

public enum Sexo {

	MASCULINO("M"), FEMININO("F");

	private final String codigo;

	Sexo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	/** The sex with this code, or null. */
	public static Sexo getByCodigo(String codigo) {
		for (Sexo s : values()) {
			if (s.codigo.equals(codigo)) {
				return s;
			}
		}
		return null;
	}
}
