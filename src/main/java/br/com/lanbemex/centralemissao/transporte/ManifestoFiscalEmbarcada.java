package br.com.lanbemex.centralemissao.transporte;

import java.io.Serializable;

/**
 * Request to print the fiscal manifest that closes the DIV of an onboard service.
 */
public class ManifestoFiscalEmbarcada implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so div may be null; nothing here checks it.
	 */
	private final Integer div;
	private final String servico;

	public ManifestoFiscalEmbarcada(Integer div, String servico) {
		this.div = div;
		this.servico = servico;
	}

	public Integer getDiv() {
		return div;
	}

	public String getServico() {
		return servico;
	}
}
