package br.com.lanbemex.centralemissao.transporte;

import java.io.Serializable;

/**
 * Fiscal counters of the Central Emissão printer after a print: serie, subserie, CCF, COO, the
 * printer's serial and the address of the terminal that printed.
 */
public class ControleFiscal implements Serializable {

	/**
	 * Plain fields instead of Transporte values, so each counter serializes as its own field and
	 * stays null until set.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Counters are kept as strings exactly as set; nothing here parses them.
	 */
	private String serie;
	private String subserie;
	private String ccf;
	private String coo;
	private String numSerie20;
	private String url;

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getSubserie() {
		return subserie;
	}

	public void setSubserie(String subserie) {
		this.subserie = subserie;
	}

	public String getCcf() {
		return ccf;
	}

	public void setCcf(String ccf) {
		this.ccf = ccf;
	}

	public String getCoo() {
		return coo;
	}

	public void setCoo(String coo) {
		this.coo = coo;
	}

	public String getNumSerie20() {
		return numSerie20;
	}

	public void setNumSerie20(String numSerie20) {
		this.numSerie20 = numSerie20;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
