/*
 * Mutable holder filled through setters. imprimeBillhetePassagem reads folioPreimpreso, serie and
 * subSerie from it to add the manual-sale lines to the coupon, and adds none of them when no
 * VendaManualVO is passed.
 */
package br.com.lanbemex.bematech.vo;

import java.math.BigDecimal;

/**
 * Data of a manual sale (a pre-printed ticket issued by hand) that the fiscal coupon must repeat.
 */
public class VendaManualVO {

	private String codCliente;
	private String codLinha;
	private String codLugar;
	private String descTotalizadores;
	/**
	 * These print after VENDA MANUAL; serie and subSerie share one SERIE line joined by a space,
	 * and a blank value drops its line or its part.
	 */
	private String folioPreimpreso;
	private String serie;
	private String subSerie;
	/**
	 * The amounts start as null and change only through their setters; nothing here rounds or
	 * checks them.
	 */
	private BigDecimal aValorPedagio;
	private BigDecimal aValorSeguro;
	private BigDecimal aValorTarifa;
	private BigDecimal aValorOutro;
	private BigDecimal aValorTaxaEmbarque;
	private BigDecimal aIcms;
	private BigDecimal vIcms;
	/**
	 * A primitive, so it reads false until setManualES_PB_BA runs.
	 */
	private boolean manualES_PB_BA;

	public String getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(String codCliente) {
		this.codCliente = codCliente;
	}

	public String getCodLinha() {
		return codLinha;
	}

	public void setCodLinha(String codLinha) {
		this.codLinha = codLinha;
	}

	public String getCodLugar() {
		return codLugar;
	}

	public void setCodLugar(String codLugar) {
		this.codLugar = codLugar;
	}

	public void setDescTotalizadores(String descTotalizadores) {
		this.descTotalizadores = descTotalizadores;
	}

	public String getFolioPreimpreso() {
		return folioPreimpreso;
	}

	public void setFolioPreimpreso(String folioPreimpreso) {
		this.folioPreimpreso = folioPreimpreso;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(String subSerie) {
		this.subSerie = subSerie;
	}

	public void setaValorPedagio(BigDecimal aValorPedagio) {
		this.aValorPedagio = aValorPedagio;
	}

	public void setaValorSeguro(BigDecimal aValorSeguro) {
		this.aValorSeguro = aValorSeguro;
	}

	public void setaValorTarifa(BigDecimal aValorTarifa) {
		this.aValorTarifa = aValorTarifa;
	}

	public void setaValorOutro(BigDecimal aValorOutro) {
		this.aValorOutro = aValorOutro;
	}

	public void setaValorTaxaEmbarque(BigDecimal aValorTaxaEmbarque) {
		this.aValorTaxaEmbarque = aValorTaxaEmbarque;
	}

	public void setaIcms(BigDecimal aIcms) {
		this.aIcms = aIcms;
	}

	public void setvIcms(BigDecimal vIcms) {
		this.vIcms = vIcms;
	}

	public boolean isManualES_PB_BA() {
		return manualES_PB_BA;
	}

	public void setManualES_PB_BA(boolean manualES_PB_BA) {
		this.manualES_PB_BA = manualES_PB_BA;
	}
}
