package br.com.lanbemex.ecf.vo;

import java.util.List;

/**
 * The fiscal printer attached to this terminal: serial, owner's state and tax rates.
 */
public class ImpressoraFiscal {

	private final String serieImpressora;
	private final String ufProprietario;
	/**
	 * Not set by the constructor: null until setAliquotas; the list is kept as passed, not copied.
	 */
	private List<ItemImpressora> aliquotas;

	public ImpressoraFiscal(String serieImpressora, String ufProprietario) {
		this.serieImpressora = serieImpressora;
		this.ufProprietario = ufProprietario;
	}

	public String getSerieImpressora() {
		return serieImpressora;
	}

	public String getUfProprietario() {
		return ufProprietario;
	}

	public void setAliquotas(List<ItemImpressora> aliquotas) {
		this.aliquotas = aliquotas;
	}
}
