package br.com.lanbemex.model.cdi.event;

/**
 * Non-generic parameter event (cache clearing, wait cursor).
 */
public class RJParameterObjectEvent extends RJParameterEvent<Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * Any object, including null, is accepted as the parameter.
	 */
	public RJParameterObjectEvent(Object parameter) {
		super(parameter);
	}
}
