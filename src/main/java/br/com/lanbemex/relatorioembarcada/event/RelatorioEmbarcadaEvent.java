/*
 * Adds one JavaFX Window reference, set through the constructor or the setter, on top of RJEvent;
 * the no-argument constructor leaves it null until setParentWindow is called.
 */
package br.com.lanbemex.relatorioembarcada.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import javafx.stage.Window;

public class RelatorioEmbarcadaEvent extends RJEvent {
	
	private Window parentWindow;
	
	public Window getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(Window parentWindow) {
		this.parentWindow = parentWindow;
	}

	public RelatorioEmbarcadaEvent() {
	}
	
	public RelatorioEmbarcadaEvent(Window parentWindow) {
		this.setParentWindow(parentWindow);
	}

}
