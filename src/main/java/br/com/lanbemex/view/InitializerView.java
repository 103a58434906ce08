package br.com.lanbemex.view;

/**
 * A view that takes a parameter when it is opened.
 */
public interface InitializerView<T> {

	/**
	 * Receives the value the opener's function returned, before the window is shown; a null goes
	 * here too.
	 */
	void initializeParameter(T parameter);
}
