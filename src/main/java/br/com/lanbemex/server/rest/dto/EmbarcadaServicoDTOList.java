package br.com.lanbemex.server.rest.dto;

import java.util.List;

/**
 * A list of EmbarcadaServicoDTO sent to the application server in one request.
 */
public class EmbarcadaServicoDTOList {

	private final List<EmbarcadaServicoDTO> list;
	/**
	 * Not set by the constructor; null until setCodImpressora is called.
	 */
	private Long codImpressora;

	public EmbarcadaServicoDTOList(List<EmbarcadaServicoDTO> list) {
		this.list = list;
	}

	public void setCodImpressora(Long codImpressora) {
		this.codImpressora = codImpressora;
	}
}
