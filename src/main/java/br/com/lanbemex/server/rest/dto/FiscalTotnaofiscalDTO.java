package br.com.lanbemex.server.rest.dto;

/**
 * A non-fiscal totaliser programmed into the fiscal printer: its index ("01") and name.
 */
public class FiscalTotnaofiscalDTO {

	private final String codigo;
	private final String descricao;

	public FiscalTotnaofiscalDTO(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	@Override
	public String toString() {
		// Combo label: codigo "01" and descricao "X" give "01 - X". A null part prints as "null".
		return codigo + " - " + descricao;
	}
}
