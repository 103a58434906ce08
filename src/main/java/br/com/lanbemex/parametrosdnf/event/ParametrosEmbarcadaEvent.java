/*
 * Holds the window that handlers of this event should use as parent. The one-argument constructor
 * sets it; the no-argument constructor leaves it null until setParentWindow is called.
 */
package br.com.lanbemex.parametrosdnf.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import javafx.stage.Window;

public class ParametrosEmbarcadaEvent extends RJEvent {

	private Window parentWindow;

	public Window getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(Window parentWindow) {
		this.parentWindow = parentWindow;
	}

	public ParametrosEmbarcadaEvent() {
		super();
	}

	public ParametrosEmbarcadaEvent(Window parentWindow) {
		super();

		this.setParentWindow(parentWindow);
	}

}
