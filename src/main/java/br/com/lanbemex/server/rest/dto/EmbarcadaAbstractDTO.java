/*
 * Holds the fields that the service and connection transfer objects share: the printer id, an
 * active flag and the origin and destination descriptions.
 */
package br.com.lanbemex.server.rest.dto;

import java.io.Serializable;

/**
 * What a service and a connection enabled for onboard sale on a fiscal printer have in common.
 */
public abstract class EmbarcadaAbstractDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a setter is declared for it in this class. As a primitive int it starts at 0 on a new
	 * object, while the other fields here start as null.
	 */
	private int ativo;
	private Long fiscalImpressoraId;
	private String descricaoOrigem;
	private String descricaoDestino;

	public void setAtivo(int ativo) {
		this.ativo = ativo;
	}

	public Long getFiscalImpressoraId() {
		return fiscalImpressoraId;
	}

	public void setFiscalImpressoraId(Long fiscalImpressoraId) {
		this.fiscalImpressoraId = fiscalImpressoraId;
	}

	public String getDescricaoOrigem() {
		return descricaoOrigem;
	}

	public void setDescricaoOrigem(String descricaoOrigem) {
		this.descricaoOrigem = descricaoOrigem;
	}

	public String getDescricaoDestino() {
		return descricaoDestino;
	}

	public void setDescricaoDestino(String descricaoDestino) {
		this.descricaoDestino = descricaoDestino;
	}
}
