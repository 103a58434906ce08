package br.com.lanbemex.cdi.scope;

import javafx.stage.Window;

/**
 * Asks the screen shown in a window to close and to drop its scene-scoped instances.
 */
public class RJKillEvent {

	/**
	 * Only the window is carried; observers find the screen to close from it.
	 */
	private final Window window;

	public RJKillEvent(Window window) {
		this.window = window;
	}

	public Window getWindow() {
		return window;
	}
}
