package br.com.lanbemex.centralemissao.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import javafx.stage.Window;

/**
 * Evento da Central de Emissão com a janela pai.
 *
 */
public class CentralEmissaoEvent extends RJEvent {
	/**
	 * Null when built with the no-argument constructor.
	 */
	private Window parentWindow;

	/**
	 * @return the parentWindow
	 */
	public Window getParentWindow() {
		return parentWindow;
	}

	/**
	 * @param parentWindow the parentWindow to set
	 */
	public void setParentWindow(Window parentWindow) {
		this.parentWindow = parentWindow;
	}

	public CentralEmissaoEvent() {
		super();
	}

	/**
	 * Builds the event already carrying the parent window.
	 */
	public CentralEmissaoEvent(Window parentWindow) {
		super();

		this.setParentWindow(parentWindow);
	}
}
