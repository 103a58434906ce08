/* Stand-in for the AS400 host library (not available): service class of a bus (e.g. conventional, sleeper). */
package com.lanbemex.srvp.comm.returns.transporte;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

public class Classe implements IHasCodeAndDescription<Character> {

	private static final long serialVersionUID = 1L;

	private Character codigo;
	private String description;
	private String tipoServico;

	@Override
	public Character getCodigo() {
		return codigo;
	}

	public void setCodigo(Character codigo) {
		this.codigo = codigo;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTipoServico() {
		return tipoServico;
	}

	public void setTipoServico(String tipoServico) {
		this.tipoServico = tipoServico;
	}
}
