/*
 * CDI event payload for the printer registration screen that carries an optional parent window,
 * set either by the one-argument constructor or by the setter.
 */
package br.com.lanbemex.dispositivonaofiscal.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import javafx.stage.Window;

public class CadastroImpressoraEvent extends RJEvent {

	private Window parentWindow;

	public Window getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(Window parentWindow) {
		this.parentWindow = parentWindow;
	}

	public CadastroImpressoraEvent() {
	
	}
	
	public CadastroImpressoraEvent(Window parentWindow) {
		setParentWindow(parentWindow);
	}

}
