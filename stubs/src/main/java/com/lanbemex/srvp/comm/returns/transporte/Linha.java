/* Stand-in for the AS400 host library (not available): bus line. */
package com.lanbemex.srvp.comm.returns.transporte;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

public class Linha implements IHasCodeAndDescription<Integer> {

	private static final long serialVersionUID = 1L;

	private Integer codigo;
	private String description;
	private String detalheLinha;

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

	public String getDetalheLinha() {
		return detalheLinha;
	}

	public void setDetalheLinha(String detalheLinha) {
		this.detalheLinha = detalheLinha;
	}
}
