package br.com.lanbemex.exception;

/**
 * The onboard device was synchronised with another fiscal printer.
 */
public class SincronizadoOutroECFException extends Exception {

	/**
	 * Has only the default constructor, so it never carries a message.
	 */
	private static final long serialVersionUID = 1L;

}
