/*
 * Adds a name parameter to the modal class and parent window that the base modal action event
 * holds, and exposes it read-only.
 */
package br.com.lanbemex.consultacliente.event;

import br.com.lanbemex.principal.view.event.ModalActionEvent;

import javafx.stage.Window;

public class ClienteModalActionEvent extends ModalActionEvent {
	private final String nomeParam;

	public ClienteModalActionEvent(Class clazzModal, Window windowParent, String nomeParam) {
		super(clazzModal, windowParent);
		this.nomeParam = nomeParam;
	}

	public String getNomeParam() {
		return nomeParam;
	}
}
