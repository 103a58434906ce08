package br.com.lanbemex.view;

import br.com.lanbemex.model.cdi.event.ParameterView;

/**
 * A view that takes one of two parameter types when it is opened; the ParameterView type wins when
 * the parameter is one.
 */
public interface BiInitializerView<T, P extends ParameterView> extends InitializerView<T> {

	/**
	 * Called instead of initializeParameter(T) when the parameter given on opening is a
	 * ParameterView.
	 */
	void initializeParameter(P parameter);
}
