package br.com.lanbemex.centralemissao.transporte;

import java.io.Serializable;

/**
 * Reply to ManifestoFiscalEmbarcada: the DIV whose manifest was printed.
 */
public class RetornoManifestoFiscalEmbarcada implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it may be null. Compare it with the requested div using equals, not ==.
	 */
	private final Integer div;

	public RetornoManifestoFiscalEmbarcada(Integer div) {
		this.div = div;
	}

	public Integer getDiv() {
		return div;
	}
}
