package br.com.lanbemex.exception;

/**
 * A required field is empty.
 */
public class CampoVazioException extends Exception {

	/**
	 * Checked exception: every caller has to catch or declare it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The message is kept as given as the exception's message.
	 */
	public CampoVazioException(String message) {
		super(message);
	}
}
