package br.com.lanbemex.server.rest.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Closing of a device sync (DIV): when, by which device, and the COO of the closing document.
 */
public class EmbarcadaEncerramentoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoDispositivo;
	private Integer coo;
	/**
	 * When the DIV was closed. Recording the closing ends the pending state of its sync.
	 */
	private Date dataEncerramento;

	public void setCodigoDispositivo(String codigoDispositivo) {
		this.codigoDispositivo = codigoDispositivo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public void setDataEncerramento(Date dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}
}
