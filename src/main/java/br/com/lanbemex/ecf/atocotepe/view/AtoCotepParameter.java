package br.com.lanbemex.ecf.atocotepe.view;

import java.time.LocalDate;

/**
 * The period of the Ato COTEPE file (ECF).
 */
public class AtoCotepParameter {

	private final LocalDate dataInicial;
	private final LocalDate dataFinal;

	public AtoCotepParameter(LocalDate dataInicial, LocalDate dataFinal) {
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
