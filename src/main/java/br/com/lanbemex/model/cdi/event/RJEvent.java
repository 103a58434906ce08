package br.com.lanbemex.model.cdi.event;

import java.io.Serializable;

/**
 * Base class of the application's CDI events.
 */
public class RJEvent implements Serializable {

	/**
	 * Serializable, so subclass fields must also be serializable for the event to serialize.
	 */
	private static final long serialVersionUID = 1L;

}
