/* Stand-in for the AS400 host library (not available): optional travel insurance certificate. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.math.BigDecimal;
import java.util.Calendar;

public class SeguroOpcionalImprimir {

	private String numeroCertificado;
	private String numeroBilhete;
	private String codEmpresa;
	private String serie;
	private String nomeEstipulante;
	private String nomePassageiro;
	private String cpfPassageiro;
	private String rgPassageiro;
	private String sexoPassageiro;
	private String telefonePassageiro;
	private Calendar dataNascimento;
	private Calendar dataHoraViagem;
	private Calendar dataInicioVigencia;
	private Calendar dataFimVigencia;
	private BigDecimal valorDoSeguro;

	public String getNumeroCertificado() {
		return numeroCertificado;
	}

	public void setNumeroCertificado(String numeroCertificado) {
		this.numeroCertificado = numeroCertificado;
	}

	public String getNumeroBilhete() {
		return numeroBilhete;
	}

	public void setNumeroBilhete(String numeroBilhete) {
		this.numeroBilhete = numeroBilhete;
	}

	public String getCodEmpresa() {
		return codEmpresa;
	}

	public void setCodEmpresa(String codEmpresa) {
		this.codEmpresa = codEmpresa;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getNomeEstipulante() {
		return nomeEstipulante;
	}

	public void setNomeEstipulante(String nomeEstipulante) {
		this.nomeEstipulante = nomeEstipulante;
	}

	public String getNomePassageiro() {
		return nomePassageiro;
	}

	public void setNomePassageiro(String nomePassageiro) {
		this.nomePassageiro = nomePassageiro;
	}

	public String getCpfPassageiro() {
		return cpfPassageiro;
	}

	public void setCpfPassageiro(String cpfPassageiro) {
		this.cpfPassageiro = cpfPassageiro;
	}

	public String getRgPassageiro() {
		return rgPassageiro;
	}

	public void setRgPassageiro(String rgPassageiro) {
		this.rgPassageiro = rgPassageiro;
	}

	public String getSexoPassageiro() {
		return sexoPassageiro;
	}

	public void setSexoPassageiro(String sexoPassageiro) {
		this.sexoPassageiro = sexoPassageiro;
	}

	public String getTelefonePassageiro() {
		return telefonePassageiro;
	}

	public void setTelefonePassageiro(String telefonePassageiro) {
		this.telefonePassageiro = telefonePassageiro;
	}

	public Calendar getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Calendar dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public Calendar getDataHoraViagem() {
		return dataHoraViagem;
	}

	public void setDataHoraViagem(Calendar dataHoraViagem) {
		this.dataHoraViagem = dataHoraViagem;
	}

	public Calendar getDataInicioVigencia() {
		return dataInicioVigencia;
	}

	public void setDataInicioVigencia(Calendar dataInicioVigencia) {
		this.dataInicioVigencia = dataInicioVigencia;
	}

	public Calendar getDataFimVigencia() {
		return dataFimVigencia;
	}

	public void setDataFimVigencia(Calendar dataFimVigencia) {
		this.dataFimVigencia = dataFimVigencia;
	}

	public BigDecimal getValorDoSeguro() {
		return valorDoSeguro;
	}

	public void setValorDoSeguro(BigDecimal valorDoSeguro) {
		this.valorDoSeguro = valorDoSeguro;
	}
}
