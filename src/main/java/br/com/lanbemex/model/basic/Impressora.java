package br.com.lanbemex.model.basic;

import java.util.Objects;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

/** Printer installed on this machine: code is the print service name. */
public class Impressora implements IHasCodeAndDescription<String> {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descricao;

	/**
	 * codigo, the print service name, is the only field that equality and hash read. Two equal
	 * printers may have different descriptions.
	 */
	public Impressora(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	@Override
	public String getCodigo() {
		return codigo;
	}

	@Override
	public String getDescription() {
		return descricao;
	}

	/** Equal by code, so a saved printer matches the same printer in the combo list. */
	@Override
	public boolean equals(Object o) {
		return o instanceof Impressora && Objects.equals(codigo, ((Impressora) o).codigo);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}
}
