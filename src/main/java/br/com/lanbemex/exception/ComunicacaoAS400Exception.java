package br.com.lanbemex.exception;

/**
 * Failure talking to the host.
 */
public class ComunicacaoAS400Exception extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception carrying only the message passed in.
	 */
	public ComunicacaoAS400Exception(String message) {
		super(message);
	}
}
