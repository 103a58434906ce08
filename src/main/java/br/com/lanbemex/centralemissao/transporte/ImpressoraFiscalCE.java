package br.com.lanbemex.centralemissao.transporte;

import java.io.Serializable;

/**
 * A Central Emissão terminal and its fiscal printer, as registered on the Central Emissão server.
 */
public class ImpressoraFiscalCE implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There are no setters or constructor, so the fields are filled only by deserialization; a new
	 * instance has all nulls.
	 */
	private String identificadorImpressora;
	private String nomeEmpresa;
	private String numSerie20;
	/** "host:port" of the terminal's socket. */
	private String url;

	public String getIdentificadorImpressora() {
		return identificadorImpressora;
	}

	public String getNomeEmpresa() {
		return nomeEmpresa;
	}

	public String getNumSerie20() {
		return numSerie20;
	}

	public String getUrl() {
		return url;
	}
}
