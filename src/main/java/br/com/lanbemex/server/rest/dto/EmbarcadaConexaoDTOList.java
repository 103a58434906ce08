package br.com.lanbemex.server.rest.dto;

import java.util.List;

/**
 * A list of EmbarcadaConexaoDTO sent to the application server in one request.
 */
public class EmbarcadaConexaoDTOList {

	private final List<EmbarcadaConexaoDTO> list;
	/**
	 * Not set by the constructor; null until setCodImpressora is called.
	 */
	private Long codImpressora;

	public EmbarcadaConexaoDTOList(List<EmbarcadaConexaoDTO> list) {
		this.list = list;
	}

	public void setCodImpressora(Long codImpressora) {
		this.codImpressora = codImpressora;
	}
}
