/* Stand-in for the AS400 host library (not available): pre-printed ticket stock of one printer. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.io.Serializable;

public class ImpressorasItem implements Serializable {

	private String nomeEmpresa;
	private String serie;
	private String subSerie;
	private String numPassagem;
	private String ultimaPassagem;

	public String getNomeEmpresa() {
		return nomeEmpresa;
	}

	public void setNomeEmpresa(String nomeEmpresa) {
		this.nomeEmpresa = nomeEmpresa;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(String subSerie) {
		this.subSerie = subSerie;
	}

	public String getNumPassagem() {
		return numPassagem;
	}

	public void setNumPassagem(String numPassagem) {
		this.numPassagem = numPassagem;
	}

	public String getUltimaPassagem() {
		return ultimaPassagem;
	}

	public void setUltimaPassagem(String ultimaPassagem) {
		this.ultimaPassagem = ultimaPassagem;
	}

	/** Shown in the printer list. */
	@Override
	public String toString() {
		return nomeEmpresa + " " + serie + "/" + subSerie;
	}
}
