/* Stand-in for the AS400 host library (not available): one entry of an agency current account, also the query sent for its detail report. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;

public class AgenciaCtaCte implements Serializable {

	private String tipo;
	private String agencia;
	private String empresa;
	private String data;
	private String descricao;
	private Double creditoDouble;
	private Double debitoDouble;
	private Double pagoDouble;
	private Date data1Date;
	private Date dataAteDate;

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getCreditoDouble() {
		return creditoDouble;
	}

	public void setCreditoDouble(Double creditoDouble) {
		this.creditoDouble = creditoDouble;
	}

	public Double getDebitoDouble() {
		return debitoDouble;
	}

	public void setDebitoDouble(Double debitoDouble) {
		this.debitoDouble = debitoDouble;
	}

	public Double getPagoDouble() {
		return pagoDouble;
	}

	public void setPagoDouble(Double pagoDouble) {
		this.pagoDouble = pagoDouble;
	}

	public Date getData1Date() {
		return data1Date;
	}

	public void setData1Date(Date data1Date) {
		this.data1Date = data1Date;
	}

	public Date getDataAteDate() {
		return dataAteDate;
	}

	public void setDataAteDate(Date dataAteDate) {
		this.dataAteDate = dataAteDate;
	}

	/** Credit as text with two decimals ("" when empty); the same rule for debit and paid. */
	public String getCredito() {
		return valor(creditoDouble);
	}

	public String getDebito() {
		return valor(debitoDouble);
	}

	public String getPago() {
		return valor(pagoDouble);
	}

	private static String valor(Double v) {
		return v == null ? "" : new DecimalFormat("0.00").format(v);
	}
}
