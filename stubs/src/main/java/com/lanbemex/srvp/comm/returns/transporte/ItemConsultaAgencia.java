/* Stand-in for the AS400 host library (not available): agency found by an agency search. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.math.BigDecimal;

public class ItemConsultaAgencia {

	private Integer codigo;
	private Integer agBD;
	private String description;
	private String agEND;
	private String agLOC;
	private String agGER;
	private String agCOBR;
	private String telCompleto;
	private BigDecimal saldo;
	private BigDecimal agLCRE;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public Integer getAgBD() {
		return agBD;
	}

	public void setAgBD(Integer agBD) {
		this.agBD = agBD;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAgEND() {
		return agEND;
	}

	public void setAgEND(String agEND) {
		this.agEND = agEND;
	}

	public String getAgLOC() {
		return agLOC;
	}

	public void setAgLOC(String agLOC) {
		this.agLOC = agLOC;
	}

	public String getAgGER() {
		return agGER;
	}

	public void setAgGER(String agGER) {
		this.agGER = agGER;
	}

	public String getAgCOBR() {
		return agCOBR;
	}

	public void setAgCOBR(String agCOBR) {
		this.agCOBR = agCOBR;
	}

	public String getTelCompleto() {
		return telCompleto;
	}

	public void setTelCompleto(String telCompleto) {
		this.telCompleto = telCompleto;
	}

	public BigDecimal getSaldo() {
		return saldo;
	}

	public void setSaldo(BigDecimal saldo) {
		this.saldo = saldo;
	}

	public BigDecimal getAgLCRE() {
		return agLCRE;
	}

	public void setAgLCRE(BigDecimal agLCRE) {
		this.agLCRE = agLCRE;
	}

	public String getCodigoString() {
		return codigo == null ? null : codigo.toString();
	}

	public String getSaldoString() {
		return saldo == null ? null : saldo.toPlainString();
	}
}
