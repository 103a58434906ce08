/* Stand-in for the AS400 host library (not available): ticket agency (code and name). */
package com.lanbemex.srvp.comm.returns.transporte;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

public class Agencia implements IHasCodeAndDescription<Integer> {

	private static final long serialVersionUID = 1L;

	private Integer codigo;
	private String description;

	public Agencia() {
	}

	public Agencia(Integer codigo, String description) {
		this.codigo = codigo;
		this.description = description;
	}

	@Override
	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
