package br.com.lanbemex.ecf;

/**
 * Client of the application server's fiscal-printer services.
 */
public interface ImpressaoWS {

	/** Whether the application server answers. */
	boolean isOnline();
}
