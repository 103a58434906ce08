/*
 * CDI event that carries the window a closing-by-time dialog should open over. The no-argument
 * constructor leaves that window null until it is set.
 */
package br.com.lanbemex.encerramentohorario.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import javafx.stage.Window;

public class EncerramentoHorarioEvent extends RJEvent {
	
	private Window parentWindow;

	public Window getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(Window parentWindow) {
		this.parentWindow = parentWindow;
	}

	public EncerramentoHorarioEvent() {
		super();
	}
	
	public EncerramentoHorarioEvent(Window parentWindow) {
		setParentWindow(parentWindow);
	}
}
