package br.com.lanbemex.exception;

/**
 * Failure with a message for the user.
 */
public class CommonException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked; the message passed in is the exception's message.
	 */
	public CommonException(String message) {
		super(message);
	}
}
