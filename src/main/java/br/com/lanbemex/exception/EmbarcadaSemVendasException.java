package br.com.lanbemex.exception;

/**
 * The onboard device has no sales to close.
 */
public class EmbarcadaSemVendasException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so callers of device closing must handle it.
	 */
	public EmbarcadaSemVendasException(String message) {
		super(message);
	}
}
