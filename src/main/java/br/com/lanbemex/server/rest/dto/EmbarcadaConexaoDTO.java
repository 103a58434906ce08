/*
 * Describes a connection enabled for onboard sale: its origin and destination codes, a free-text
 * comment and the ordered list of service details that make it up. It also carries the shared
 * fields of EmbarcadaAbstractDTO.
 */
package br.com.lanbemex.server.rest.dto;

import java.util.List;

/**
 * A connection (a trip made of several services) enabled for onboard sale on a fiscal printer.
 */
public class EmbarcadaConexaoDTO extends EmbarcadaAbstractDTO {

	private static final long serialVersionUID = 1L;

	private Integer codigoOrigem;
	private Integer codigoDestino;
	private String comentario;
	private List<EmbarcadaConexaoDetalheDTO> listEmbarcadaConexaoDetalheDTO;

	public void setCodigoOrigem(Integer codigoOrigem) {
		this.codigoOrigem = codigoOrigem;
	}

	public void setCodigoDestino(Integer codigoDestino) {
		this.codigoDestino = codigoDestino;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this DTO. It is null until
	 * the setter is called.
	 */
	public List<EmbarcadaConexaoDetalheDTO> getListEmbarcadaConexaoDetalheDTO() {
		return listEmbarcadaConexaoDetalheDTO;
	}

	public void setListEmbarcadaConexaoDetalheDTO(List<EmbarcadaConexaoDetalheDTO> listEmbarcadaConexaoDetalheDTO) {
		this.listEmbarcadaConexaoDetalheDTO = listEmbarcadaConexaoDetalheDTO;
	}
}
