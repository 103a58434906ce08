/* Stand-in for the AS400 host library (not available): country of a passenger's document. */
package com.lanbemex.srvp.comm.enums;

public enum Pais {

	BRASIL("BR"), ARGENTINA("AR"), PARAGUAI("PY"), URUGUAI("UY"), CHILE("CL"), BOLIVIA("BO");

	private final String codigo;

	Pais(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	/** Message key of the country name. */
	public String getPropertyPais() {
		return "pais." + name();
	}

	/** Message key of the nationality. */
	public String getPropertyNacionalidade() {
		return "nacionalidade." + name();
	}

	/** The country with this code, or null. */
	public static Pais getByCodigo(String codigo) {
		for (Pais p : values()) {
			if (p.codigo.equals(codigo)) {
				return p;
			}
		}
		return null;
	}
}
