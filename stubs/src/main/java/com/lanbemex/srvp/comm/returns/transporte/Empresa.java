/* Stand-in for the AS400 host library (not available): bus company. */
package com.lanbemex.srvp.comm.returns.transporte;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

public class Empresa implements IHasCodeAndDescription<String> {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String description;
	private String emCNPJ;
	private String emIMUN;
	private String emEND;
	private String emSAC;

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

	public String getEmCNPJ() {
		return emCNPJ;
	}

	public void setEmCNPJ(String emCNPJ) {
		this.emCNPJ = emCNPJ;
	}

	public String getEmIMUN() {
		return emIMUN;
	}

	public void setEmIMUN(String emIMUN) {
		this.emIMUN = emIMUN;
	}

	public String getEmEND() {
		return emEND;
	}

	public void setEmEND(String emEND) {
		this.emEND = emEND;
	}

	public String getEmSAC() {
		return emSAC;
	}

	public void setEmSAC(String emSAC) {
		this.emSAC = emSAC;
	}
}
