/* Stand-in for the AS400 host library (not available): marital status of a passenger. */
package com.lanbemex.srvp.comm.enums;

public enum EstadoCivil {

	SOLTEIRO("S"), CASADO("C"), DIVORCIADO("D"), VIUVO("V");

	private final String codigo;

	EstadoCivil(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	/** Message key of the name. */
	public String getProperty() {
		return "estadoCivil." + name();
	}

	/** The status with this code, or null. */
	public static EstadoCivil getByCodigo(String codigo) {
		for (EstadoCivil e : values()) {
			if (e.codigo.equals(codigo)) {
				return e;
			}
		}
		return null;
	}
}
