package br.com.lanbemex.principal.event;

import javafx.stage.Window;

/**
 * Parameter event that also carries the window to own the screen it opens.
 */
public class ParameterWindowEvent<T> extends ParameterEvent<T> {

	/**
	 * The constructor does not check it for null.
	 */
	private final Window windowParent;

	public ParameterWindowEvent(T typeParameter, Window windowParent) {
		super(typeParameter);
		this.windowParent = windowParent;
	}

	public Window getWindowParent() {
		return windowParent;
	}
}
