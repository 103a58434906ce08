package br.com.lanbemex.ecf.vo;

/**
 * A fiscal printer offered in the printer combos; its code is the code of its agency.
 */
public class FiscalImpressora {

	private Long impressoraId;
	private Integer codAgencia;
	private String numeroSerie;

	/** The agency code, as a primitive so that callers can compare it with ==. */
	public int getCodigo() {
		// A missing agency reads as 0, so an unset printer matches code 0.
		return codAgencia == null ? 0 : codAgencia;
	}

	public Long getImpressoraId() {
		return impressoraId;
	}

	public void setImpressoraId(Long impressoraId) {
		this.impressoraId = impressoraId;
	}

	public void setCodAgencia(Integer codAgencia) {
		this.codAgencia = codAgencia;
	}

	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	@Override
	public String toString() {
		// The combo shows the serial number; it is null until setNumeroSerie is called.
		return numeroSerie;
	}
}
