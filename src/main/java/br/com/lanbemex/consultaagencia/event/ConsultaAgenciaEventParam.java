/*
 * Event payload that carries a single ItemConsultaAgencia to its observers; the item is fixed at
 * construction and exposed only through its getter.
 */
package br.com.lanbemex.consultaagencia.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import com.lanbemex.srvp.comm.returns.transporte.ItemConsultaAgencia;

public class ConsultaAgenciaEventParam extends RJEvent {
	private final ItemConsultaAgencia itemConsultaAgencia;
	
	public ConsultaAgenciaEventParam(
			ItemConsultaAgencia itemConsultaAgencia) {
		super();
		this.itemConsultaAgencia = itemConsultaAgencia;
	}
	public ItemConsultaAgencia getItemConsultaAgencia() {
		return itemConsultaAgencia;
	}

}
