/* Stand-in for the AS400 host library (not available): one scheduled trip in a trip query. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.math.BigDecimal;
import java.util.Calendar;

public class Servico {

	private Integer servico;
	private Integer linha;
	private Integer kilometros;
	private Integer diferencaDiasSaida;
	private String codigoServico;
	private String empresa;
	private String tipo;
	private String comentario;
	private String campo1;
	private String campo2;
	private String campo3;
	private String campo4;
	private Calendar data;
	private Calendar horaSaida;
	private Calendar horaChegada;
	private int poltronasLivres;
	private BigDecimal preco;
	private BigDecimal precoVolta;

	public Integer getServico() {
		return servico;
	}

	public void setServico(Integer servico) {
		this.servico = servico;
	}

	public Integer getLinha() {
		return linha;
	}

	public void setLinha(Integer linha) {
		this.linha = linha;
	}

	public Integer getKilometros() {
		return kilometros;
	}

	public void setKilometros(Integer kilometros) {
		this.kilometros = kilometros;
	}

	public Integer getDiferencaDiasSaida() {
		return diferencaDiasSaida;
	}

	public void setDiferencaDiasSaida(Integer diferencaDiasSaida) {
		this.diferencaDiasSaida = diferencaDiasSaida;
	}

	public String getCodigoServico() {
		return codigoServico;
	}

	public void setCodigoServico(String codigoServico) {
		this.codigoServico = codigoServico;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public String getCampo1() {
		return campo1;
	}

	public void setCampo1(String campo1) {
		this.campo1 = campo1;
	}

	public String getCampo2() {
		return campo2;
	}

	public void setCampo2(String campo2) {
		this.campo2 = campo2;
	}

	public String getCampo3() {
		return campo3;
	}

	public void setCampo3(String campo3) {
		this.campo3 = campo3;
	}

	public String getCampo4() {
		return campo4;
	}

	public void setCampo4(String campo4) {
		this.campo4 = campo4;
	}

	public Calendar getData() {
		return data;
	}

	public void setData(Calendar data) {
		this.data = data;
	}

	public Calendar getHoraSaida() {
		return horaSaida;
	}

	public void setHoraSaida(Calendar horaSaida) {
		this.horaSaida = horaSaida;
	}

	public Calendar getHoraChegada() {
		return horaChegada;
	}

	public void setHoraChegada(Calendar horaChegada) {
		this.horaChegada = horaChegada;
	}

	public int getPoltronasLivres() {
		return poltronasLivres;
	}

	public void setPoltronasLivres(int poltronasLivres) {
		this.poltronasLivres = poltronasLivres;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	public BigDecimal getPrecoVolta() {
		return precoVolta;
	}

	public void setPrecoVolta(BigDecimal precoVolta) {
		this.precoVolta = precoVolta;
	}
}
