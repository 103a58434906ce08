/* Stand-in for the AS400 host library (not available): seat use of one trip, by seat and stop. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AproveitamentoServico {

	private BigDecimal arrecadadoPorKilometro;
	private BigDecimal nominalPorKilometro;
	private BigDecimal porcentagemOcupado;
	private BigDecimal porcentagemReservas;
	private BigDecimal porcentagemVendido;
	private BigDecimal totalArrecadado;
	private BigDecimal totalNominal;
	private Map<String, Set<String>> localidadePoltronas;
	private List<String> localidades;
	private List<String> poltronas;

	public BigDecimal getArrecadadoPorKilometro() {
		return arrecadadoPorKilometro;
	}

	public void setArrecadadoPorKilometro(BigDecimal arrecadadoPorKilometro) {
		this.arrecadadoPorKilometro = arrecadadoPorKilometro;
	}

	public BigDecimal getNominalPorKilometro() {
		return nominalPorKilometro;
	}

	public void setNominalPorKilometro(BigDecimal nominalPorKilometro) {
		this.nominalPorKilometro = nominalPorKilometro;
	}

	public BigDecimal getPorcentagemOcupado() {
		return porcentagemOcupado;
	}

	public void setPorcentagemOcupado(BigDecimal porcentagemOcupado) {
		this.porcentagemOcupado = porcentagemOcupado;
	}

	public BigDecimal getPorcentagemReservas() {
		return porcentagemReservas;
	}

	public void setPorcentagemReservas(BigDecimal porcentagemReservas) {
		this.porcentagemReservas = porcentagemReservas;
	}

	public BigDecimal getPorcentagemVendido() {
		return porcentagemVendido;
	}

	public void setPorcentagemVendido(BigDecimal porcentagemVendido) {
		this.porcentagemVendido = porcentagemVendido;
	}

	public BigDecimal getTotalArrecadado() {
		return totalArrecadado;
	}

	public void setTotalArrecadado(BigDecimal totalArrecadado) {
		this.totalArrecadado = totalArrecadado;
	}

	public BigDecimal getTotalNominal() {
		return totalNominal;
	}

	public void setTotalNominal(BigDecimal totalNominal) {
		this.totalNominal = totalNominal;
	}

	public Map<String, Set<String>> getLocalidadePoltronas() {
		return localidadePoltronas;
	}

	public void setLocalidadePoltronas(Map<String, Set<String>> localidadePoltronas) {
		this.localidadePoltronas = localidadePoltronas;
	}

	public List<String> getLocalidades() {
		return localidades;
	}

	public void setLocalidades(List<String> localidades) {
		this.localidades = localidades;
	}

	public List<String> getPoltronas() {
		return poltronas;
	}

	public void setPoltronas(List<String> poltronas) {
		this.poltronas = poltronas;
	}
}
