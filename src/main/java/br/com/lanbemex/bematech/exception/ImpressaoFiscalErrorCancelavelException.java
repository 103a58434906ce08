package br.com.lanbemex.bematech.exception;

/**
 * The fiscal printer failed while a fiscal coupon was open; the coupon can be cancelled.
 */
public class ImpressaoFiscalErrorCancelavelException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by executa when a printer call fails while cupomAberto is true.
	 */
	public ImpressaoFiscalErrorCancelavelException(String message) {
		super(message);
	}
}
