package br.com.lanbemex.principal.model.consulta.xml;

import com.lanbemex.srvp.comm.returns.transporte.Servicos;

/** Result of the trip query of the main screen: the page of services found. */
public class RetornoConsulta {

	/**
	 * Kept exactly as the host returned it, neither copied nor checked.
	 */
	private final Servicos servicos;

	public RetornoConsulta(Servicos servicos) {
		this.servicos = servicos;
	}

	public Servicos getServicos() { return servicos; }
}
