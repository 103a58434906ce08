package br.com.lanbemex.principal.event;

/**
 * Event that carries one typed parameter.
 */
public class ParameterEvent<T> {

	/**
	 * Fixed at construction, and may be null because nothing checks it.
	 */
	private final T typeParameter;

	public ParameterEvent(T typeParameter) {
		this.typeParameter = typeParameter;
	}

	public T getTypeParameter() {
		return typeParameter;
	}
}
