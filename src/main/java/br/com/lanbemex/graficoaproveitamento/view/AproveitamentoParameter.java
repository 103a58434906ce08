/*
 * Event that carries the service date and the service code, both as strings, set once in the
 * constructor. GraficoAproveitamentoViewController reads them when it queries the service's
 * occupancy.
 */
package br.com.lanbemex.graficoaproveitamento.view;

import br.com.lanbemex.model.cdi.event.RJEvent;

public class AproveitamentoParameter extends RJEvent {

	private final String dataServico;

	private final String servico;

	public AproveitamentoParameter(final String dataServico, final String servico) {
		super();
		this.dataServico = dataServico;
		this.servico = servico;
	}

	/**
	 * @return the data do serviço
	 */
	public String getDataServico() {
		return dataServico;
	}

	/**
	 * @return the serviço
	 */
	public String getServico() {
		return servico;
	}

}
