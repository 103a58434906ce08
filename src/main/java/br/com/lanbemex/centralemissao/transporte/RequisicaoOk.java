package br.com.lanbemex.centralemissao.transporte;

import java.io.Serializable;

/**
 * Reply of the Central Emissão when a request was done.
 */
public class RequisicaoOk implements Serializable {

	/**
	 * Carries no data: the instance itself is the success reply.
	 */
	private static final long serialVersionUID = 1L;
}
