/* Stand-in for the AS400 host library (not available): kind of sale of a ticket. */
package com.lanbemex.srvp.comm.enums;

public enum TipoVenda {

	Venda("V"), Telefone("R"), Aberto("O");

	private final String codigo;

	TipoVenda(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	/** Message key of the name. */
	public String getProperty() {
		return "tipoVenda." + name();
	}

	/** The kind with this one-letter code, or null. */
	public static TipoVenda getByVal(String codigo) {
		for (TipoVenda t : values()) {
			if (t.codigo.equals(codigo)) {
				return t;
			}
		}
		return null;
	}
}
