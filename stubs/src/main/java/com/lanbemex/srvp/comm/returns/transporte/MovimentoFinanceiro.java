/* Stand-in for the AS400 host library (not available): type of cash movement (expense or revenue). */
package com.lanbemex.srvp.comm.returns.transporte;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

public class MovimentoFinanceiro implements IHasCodeAndDescription<String> {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String description;
	private String tipoCreditoDebito;
	private String agencia;
	private String MCTESP;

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

	public String getTipoCreditoDebito() {
		return tipoCreditoDebito;
	}

	public void setTipoCreditoDebito(String tipoCreditoDebito) {
		this.tipoCreditoDebito = tipoCreditoDebito;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getMCTESP() {
		return MCTESP;
	}

	public void setMCTESP(String MCTESP) {
		this.MCTESP = MCTESP;
	}
}
