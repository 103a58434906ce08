/*
 * Immutable code and description pair for the locality filter of the on-board sales report.
 * Equality and hash rest on the code alone, so an instance built from a known code equals the
 * loaded entry that carries the full description.
 */
package br.com.lanbemex.model.basic;

import java.util.Objects;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

/** Locality of the on-board sales: filter combo item of the on-board sales report; equal by code. */
public class LocalidadeEmbarcadaVO implements IHasCodeAndDescription<Integer> {

	private static final long serialVersionUID = 1L;

	private final Integer codigo;
	private final String descricao;

	public LocalidadeEmbarcadaVO(Integer codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	@Override
	public Integer getCodigo() {
		return codigo;
	}

	@Override
	public String getDescription() {
		return descricao;
	}

	@Override
	public boolean equals(Object o) {
		// The description is ignored: new LocalidadeEmbarcadaVO(5, "A") equals new
		// LocalidadeEmbarcadaVO(5, "B"), and two null codes are also equal.
		return o instanceof LocalidadeEmbarcadaVO && Objects.equals(codigo, ((LocalidadeEmbarcadaVO) o).codigo);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}
}
