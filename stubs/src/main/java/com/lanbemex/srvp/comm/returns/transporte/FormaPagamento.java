/* Stand-in for the AS400 host library (not available): payment method. */
package com.lanbemex.srvp.comm.returns.transporte;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

import java.math.BigDecimal;

public class FormaPagamento implements IHasCodeAndDescription<String> {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String description;
	private int fpMP;
	private BigDecimal jurosMensal;
	private BigDecimal percentagemAumento;
	private Integer maximoParcelas;
	private Integer parcelasSemJuros;
	private Integer tipoInformacao;
	private boolean bilheteiroNaoPodeUtilizar;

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

	public int getFpMP() {
		return fpMP;
	}

	public void setFpMP(int fpMP) {
		this.fpMP = fpMP;
	}

	public BigDecimal getJurosMensal() {
		return jurosMensal;
	}

	public void setJurosMensal(BigDecimal jurosMensal) {
		this.jurosMensal = jurosMensal;
	}

	public BigDecimal getPercentagemAumento() {
		return percentagemAumento;
	}

	public void setPercentagemAumento(BigDecimal percentagemAumento) {
		this.percentagemAumento = percentagemAumento;
	}

	public Integer getMaximoParcelas() {
		return maximoParcelas;
	}

	public void setMaximoParcelas(Integer maximoParcelas) {
		this.maximoParcelas = maximoParcelas;
	}

	public Integer getParcelasSemJuros() {
		return parcelasSemJuros;
	}

	public void setParcelasSemJuros(Integer parcelasSemJuros) {
		this.parcelasSemJuros = parcelasSemJuros;
	}

	public Integer getTipoInformacao() {
		return tipoInformacao;
	}

	public void setTipoInformacao(Integer tipoInformacao) {
		this.tipoInformacao = tipoInformacao;
	}

	public boolean isBilheteiroNaoPodeUtilizar() {
		return bilheteiroNaoPodeUtilizar;
	}

	public void setBilheteiroNaoPodeUtilizar(boolean bilheteiroNaoPodeUtilizar) {
		this.bilheteiroNaoPodeUtilizar = bilheteiroNaoPodeUtilizar;
	}
}
