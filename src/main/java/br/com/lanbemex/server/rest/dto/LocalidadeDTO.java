package br.com.lanbemex.server.rest.dto;

import java.io.Serializable;

/**
 * A locality (stop or town) as the application server knows it.
 */
public class LocalidadeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id has no getter; only the description is read through this class.
	 */
	private Integer id;
	private String descricao;

	public String getDescricao() {
		return descricao;
	}
}
