package br.com.lanbemex.server.rest.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A price table in force on the application server, sent to the onboard device.
 */
public class PrecoVigenteDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String descricao;
	/**
	 * There is no accessor for id or dataVigencia; only descricao leaves this class, through
	 * toString.
	 */
	private Date dataVigencia;

	/** Shown in the price table combo. */
	@Override
	public String toString() {
		return descricao;
	}
}
