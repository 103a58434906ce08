package br.com.lanbemex.server.rest.dto;

import java.io.Serializable;

/**
 * One service of a connection; the server numbers the details in the order they were saved.
 */
public class EmbarcadaConexaoDetalheDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no setter, so a detail built on this side keeps id 0.
	 */
	private int id;
	private EmbarcadaServicoDTO servico;

	public int getId() {
		return id;
	}

	public EmbarcadaServicoDTO getServico() {
		return servico;
	}

	public void setServico(EmbarcadaServicoDTO servico) {
		this.servico = servico;
	}
}
