package br.com.lanbemex.centralemissao.transporte;

import java.io.Serializable;

/**
 * Reply of the Central Emissão when a request failed.
 */
public class ErroRequisicao implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String mensagem;

	/**
	 * Any message, null included, is kept as given.
	 */
	public ErroRequisicao(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getMensagem() {
		return mensagem;
	}
}
