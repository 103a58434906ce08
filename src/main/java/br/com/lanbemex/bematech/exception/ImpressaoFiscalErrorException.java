package br.com.lanbemex.bematech.exception;

/**
 * The fiscal printer refused or failed an operation.
 */
public class ImpressaoFiscalErrorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by executa when no coupon is open, and by getMD5.
	 */
	public ImpressaoFiscalErrorException(String message) {
		super(message);
	}
}
