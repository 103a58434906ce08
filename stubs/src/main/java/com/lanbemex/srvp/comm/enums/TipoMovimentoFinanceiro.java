/* Stand-in for the AS400 host library (not available): expense or revenue. */
package com.lanbemex.srvp.comm.enums;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

/** The letter is the one a cash movement type carries as credit (C) or debit (D). */
public enum TipoMovimentoFinanceiro implements IHasCodeAndDescription<String> {

	DESPESAS("D", "Despesas", "D"), RECEITAS("R", "Receitas", "C");

	private final String codigo;
	private final String description;
	private final String idLetra;

	TipoMovimentoFinanceiro(String codigo, String description, String idLetra) {
		this.codigo = codigo;
		this.description = description;
		this.idLetra = idLetra;
	}

	@Override
	public String getCodigo() {
		return codigo;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public String getIdLetra() {
		return idLetra;
	}
}
