/*
 * Event carrying a Class object and a parent JavaFX Window, both fixed at construction and
 * returned unchanged by the getters.
 */
package br.com.lanbemex.principal.view.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import javafx.stage.Window;

public class ModalActionEvent extends RJEvent {

	private final Class clazzModal;
	private final Window windowParent;
	
	public ModalActionEvent(Class clazzModal, Window windowParent) {
		super();
		this.clazzModal = clazzModal;
		this.windowParent = windowParent;
	}

	public Class getClazzModal() {
		return clazzModal;
	}
	
	public Window getWindowParent() {
		return windowParent;
	}

}
