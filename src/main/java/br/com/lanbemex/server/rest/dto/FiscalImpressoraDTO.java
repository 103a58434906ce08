package br.com.lanbemex.server.rest.dto;

import java.io.Serializable;

/**
 * A fiscal printer registered on the application server.
 */
public class FiscalImpressoraDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Getters only: this DTO comes filled from the server and nothing here changes it.
	 */
	private Long fiscalImpressoraId;
	private String numeroSerie;
	private String numeroSerie20;
	private String codigoIF;
	private Integer codAgencia;

	public Long getFiscalImpressoraId() {
		return fiscalImpressoraId;
	}

	public String getNumeroSerie() {
		return numeroSerie;
	}

	public String getNumeroSerie20() {
		return numeroSerie20;
	}

	/** State (UF) of the printer's fiscal registration, e.g. "MG". */
	public String getCodigoIF() {
		return codigoIF;
	}

	public Integer getCodAgencia() {
		return codAgencia;
	}
}
