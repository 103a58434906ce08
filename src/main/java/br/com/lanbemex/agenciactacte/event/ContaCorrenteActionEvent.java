/*
 * Event that carries an optional agency code; the no-argument constructor leaves it null, so
 * observers must handle a missing code.
 */
package br.com.lanbemex.agenciactacte.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

/**
 * EventAction.
 */
public class ContaCorrenteActionEvent extends RJEvent {

	private Integer codAgencia;

	public ContaCorrenteActionEvent() {
		this.codAgencia = null;
	}

	public ContaCorrenteActionEvent(Integer codAgencia) {
		this.codAgencia = codAgencia;
	}

	public Integer getCodAgencia() {
		return codAgencia;
	}

}
