package br.com.lanbemex.server.rest.dto;

import java.io.Serializable;

/**
 * One sync of the onboard device for one service: its id is the number of the DIV (trip-opening
 * document) printed for it; it stays pending until its closing is recorded.
 */
public class EmbarcadaSincroniaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Getter only; this class never changes the DIV number.
	 */
	private Integer id;
	private EmbarcadaServicoDTO embarcadaServico;
	/**
	 * Null while the sync is pending; set once its closing is recorded.
	 */
	private EmbarcadaEncerramentoDTO embarcadaEncerramento;

	public Integer getId() {
		return id;
	}

	public EmbarcadaServicoDTO getEmbarcadaServico() {
		return embarcadaServico;
	}

	public void setEmbarcadaEncerramento(EmbarcadaEncerramentoDTO embarcadaEncerramento) {
		this.embarcadaEncerramento = embarcadaEncerramento;
	}
}
