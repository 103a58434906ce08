package br.com.lanbemex.server.rest.exception;

/**
 * Failure of a call to a remote service (application server, Central Emissão, fiscal printer).
 */
public class RestServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public RestServiceException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying error as the cause so its stack trace is not lost.
	 */
	public RestServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
