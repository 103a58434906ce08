package br.com.lanbemex.service.domain.vo;

import java.io.Serializable;

import com.lanbemex.srvp.comm.returns.transporte.Empresa;

/** Fiscal printer serial port and the company whose documents it prints. */
public class ImpressoraFiscalConfig implements Serializable {

	/**
	 * The id is fixed, so objects serialized before a field change still load against the new
	 * shape. Any non-null empresa must itself be Serializable, or writing this object fails.
	 */
	private static final long serialVersionUID = 1L;

	private final String porta;
	private final Empresa empresa;

	public ImpressoraFiscalConfig(String porta, Empresa empresa) {
		this.porta = porta;
		this.empresa = empresa;
	}

	public String getPorta() { return porta; }
	public Empresa getEmpresa() { return empresa; }

	/** Text of the configuration screen's printer row. */
	@Override
	public String toString() {
		// A null company shows as "porta - " with nothing after the dash. A null port prints as
		// "null".
		return porta + " - " + (empresa == null ? "" : empresa.getDescription());
	}
}
