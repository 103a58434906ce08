/*
 * Generic CDI event that wraps one final parameter reference, which observers read through
 * getParameter. Subclasses fix its type.
 */
package br.com.lanbemex.model.cdi.event;

/**
 * CDI event that carries one parameter.
 */
public class RJParameterEvent<T> extends RJEvent {

	private static final long serialVersionUID = 1L;

	private final T parameter;

	public RJParameterEvent(T parameter) {
		this.parameter = parameter;
	}

	public T getParameter() {
		return parameter;
	}
}
