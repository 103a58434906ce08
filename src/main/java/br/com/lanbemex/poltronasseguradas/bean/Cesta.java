/*
 * Plain mutable holder for a basket of items together with the telephone-confirmation data and
 * totals. CestaBSImpl.validar reads it: it copies agencia, usuario, serie, subSerie and
 * numeroPassagem into the service, checks total against zero and picks the confirmation type from
 * confirmarTelefone.
 */
package br.com.lanbemex.poltronasseguradas.bean;

import br.com.lanbemex.service.domain.vo.CestaVOBean;

import java.math.BigDecimal;
import java.util.List;

public class Cesta {
	/**
	 * Items checked and confirmed one by one by CestaBSImpl. An item whose servico is "M.C." is
	 * left out of the passenger-name and category checks.
	 */
	private List<CestaVOBean> itens;
	/**
	 * Boxed, so it can be null. validar only demands agencia, numeroPassagem and usuario when this
	 * is exactly true.
	 */
	private Boolean confirmarTelefone;
	private Integer agencia;
	private String usuario;
	private Integer serie;
	private Integer subSerie;
	private Integer numeroPassagem;
	/**
	 * validar rejects the basket when this is below zero, so it must be set before validar runs.
	 */
	private BigDecimal total;
	private BigDecimal totar;

	public List<CestaVOBean> getItens() {
		return itens;
	}

	public void setItens(List<CestaVOBean> itens) {
		this.itens = itens;
	}

	public Boolean getConfirmarTelefone() {
		return confirmarTelefone;
	}

	public void setConfirmarTelefone(Boolean confirmarTelefone) {
		this.confirmarTelefone = confirmarTelefone;
	}

	public Integer getAgencia() {
		return agencia;
	}

	public void setAgencia(Integer agencia) {
		this.agencia = agencia;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public Integer getSerie() {
		return serie;
	}

	public void setSerie(Integer serie) {
		this.serie = serie;
	}

	public Integer getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(Integer subSerie) {
		this.subSerie = subSerie;
	}

	public Integer getNumeroPassagem() {
		return numeroPassagem;
	}

	public void setNumeroPassagem(Integer numeroPassagem) {
		this.numeroPassagem = numeroPassagem;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public BigDecimal getTotar() {
		return totar;
	}

	public void setTotar(BigDecimal totar) {
		this.totar = totar;
	}

}
