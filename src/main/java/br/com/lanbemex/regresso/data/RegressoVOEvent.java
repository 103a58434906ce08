/*
 * Immutable event payload carrying a date and an open flag, each set once in the constructor and
 * only read afterwards.
 */
package br.com.lanbemex.regresso.data;

import br.com.lanbemex.model.cdi.event.RJEvent;

import java.time.LocalDate;

public class RegressoVOEvent extends RJEvent {
	
	private static final long serialVersionUID = 1L;
	
	private final LocalDate data;

	
	private final boolean voltaAberto;
	
	public RegressoVOEvent(final LocalDate data, final boolean voltaAberto) {
		this.data = data;
		this.voltaAberto = voltaAberto;		
	}
	
	

	public LocalDate getData() {
		return data;
	}

	public boolean isVoltaAberto() {
		return voltaAberto;
	}

}
