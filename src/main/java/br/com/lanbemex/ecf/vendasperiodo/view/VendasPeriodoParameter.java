package br.com.lanbemex.ecf.vendasperiodo.view;

import java.time.LocalDate;

/**
 * The period of the sales-in-period report (ECF).
 */
public class VendasPeriodoParameter {

	private final LocalDate dataInicial;
	private final LocalDate dataFinal;

	public VendasPeriodoParameter(LocalDate dataInicial, LocalDate dataFinal) {
		this.dataInicial = dataInicial;
		this.dataFinal = dataFinal;
	}

	public LocalDate getDataInicial() {
		return dataInicial;
	}

	public LocalDate getDataFinal() {
		return dataFinal;
	}
}
