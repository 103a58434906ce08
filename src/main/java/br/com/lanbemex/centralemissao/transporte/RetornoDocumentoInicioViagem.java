/*
 * Serializable reply holding the list of EmbarcadaSincroniaDTO built for a DocumentoInicioViagem.
 */
package br.com.lanbemex.centralemissao.transporte;

import br.com.lanbemex.server.rest.dto.EmbarcadaSincroniaDTO;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to DocumentoInicioViagem: the syncs (DIVs) opened, one per service.
 */
public class RetornoDocumentoInicioViagem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<EmbarcadaSincroniaDTO> listEmbarcadaSincronia;

	/**
	 * The list is kept as passed, not copied; null is accepted and returned by the getter.
	 */
	public RetornoDocumentoInicioViagem(List<EmbarcadaSincroniaDTO> listEmbarcadaSincronia) {
		this.listEmbarcadaSincronia = listEmbarcadaSincronia;
	}

	public List<EmbarcadaSincroniaDTO> getListEmbarcadaSincronia() {
		return listEmbarcadaSincronia;
	}
}
