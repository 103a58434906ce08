/*
 * Holds a group's code and description as a combo item. It does not override equals, so two
 * instances with the same code are equal only when they are the same object.
 */
package br.com.lanbemex.model.basic;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

/** User/terminal group: code and description, item of the group combos. */
public class Grupo implements IHasCodeAndDescription<String> {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descricao;

	public Grupo(String codigo, String descricao) {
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
}
