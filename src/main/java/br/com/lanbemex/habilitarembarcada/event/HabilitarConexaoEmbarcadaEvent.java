/*
 * Event payload that holds one JavaFX Window as its parent window. The window can be passed to the
 * constructor or set later, and the no-argument constructor leaves it null.
 */
package br.com.lanbemex.habilitarembarcada.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import javafx.stage.Window;

public class HabilitarConexaoEmbarcadaEvent extends RJEvent {

	private Window parentWindow;

	public Window getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(Window parentWindow) {
		this.parentWindow = parentWindow;
	}

	public HabilitarConexaoEmbarcadaEvent() {
	}

	public HabilitarConexaoEmbarcadaEvent(Window parentWindow) {
		this.setParentWindow(parentWindow);
	}

}
