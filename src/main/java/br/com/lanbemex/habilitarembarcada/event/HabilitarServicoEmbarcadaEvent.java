/*
 * Event payload that holds one parent JavaFX Window for the service-enabling action. The window
 * can be given at construction or set afterwards, and it stays null when the empty constructor is
 * used.
 */
package br.com.lanbemex.habilitarembarcada.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import javafx.stage.Window;

public class HabilitarServicoEmbarcadaEvent extends RJEvent {

	private Window parentWindow;

	public Window getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(Window parentWindow) {
		this.parentWindow = parentWindow;
	}

	public HabilitarServicoEmbarcadaEvent() {
	}

	public HabilitarServicoEmbarcadaEvent(Window parentWindow) {
		this.setParentWindow(parentWindow);
	}

}
