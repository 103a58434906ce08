/*
 * Serializable request carrying the legs, services and connections of a sync together with the
 * device code, all fixed at construction.
 */
package br.com.lanbemex.centralemissao.transporte;

import br.com.lanbemex.androidconnect.vo.TrechoEmbarcada;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;

import java.io.Serializable;
import java.util.List;

/**
 * Request to print the trip-opening documents (DIV) of a device sync.
 */
public class DocumentoInicioViagem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<TrechoEmbarcada> trechos;
	private final List<EmbarcadaServicoDTO> servicos;
	private final List<EmbarcadaConexaoDTO> conexoes;
	private final String codigoDispositivo;

	/**
	 * The lists are stored as passed, without copying or null checks, so later changes by the
	 * caller show in this request; serializing it also needs every element's class to be
	 * Serializable.
	 */
	public DocumentoInicioViagem(List<TrechoEmbarcada> trechos, List<EmbarcadaServicoDTO> servicos, List<EmbarcadaConexaoDTO> conexoes, String codigoDispositivo) {
		this.trechos = trechos;
		this.servicos = servicos;
		this.conexoes = conexoes;
		this.codigoDispositivo = codigoDispositivo;
	}

	public List<TrechoEmbarcada> getTrechos() {
		return trechos;
	}

	public List<EmbarcadaServicoDTO> getServicos() {
		return servicos;
	}

	public List<EmbarcadaConexaoDTO> getConexoes() {
		return conexoes;
	}

	public String getCodigoDispositivo() {
		return codigoDispositivo;
	}
}
