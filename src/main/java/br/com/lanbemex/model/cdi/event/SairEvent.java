package br.com.lanbemex.model.cdi.event;

/**
 * Event that asks a screen to leave.
 */
public class SairEvent extends RJEvent {

	/**
	 * Carries no data; only its type and qualifiers select the observers.
	 */
	private static final long serialVersionUID = 1L;

}
