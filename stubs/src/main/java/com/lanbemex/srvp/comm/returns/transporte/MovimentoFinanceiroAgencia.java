/* Stand-in for the AS400 host library (not available): cash movement type that an agency may not use. */
package com.lanbemex.srvp.comm.returns.transporte;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

public class MovimentoFinanceiroAgencia implements IHasCodeAndDescription<String> {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String description;

	@Override
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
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
