package br.com.lanbemex.mapaviagem.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import java.time.LocalDate;

import javafx.stage.Window;

/**
 * Carries the service number, service date and owning window used to preset the trip map screen;
 * the no-argument constructor leaves all three null.
 */
public class MapaViagemEvent extends RJEvent {
	
	private Integer servico;
	private LocalDate dataServico;
	private Window parentWindow;

	/**
	 * Construtor
	 */
	public MapaViagemEvent() { }

	/**
	 * Construtor
	 * 
	 * @param parentWindow
	 *            {@link Window}
	 * @param servico
	 *            {@link Integer}
	 * @param dataServico
	 *            {@link LocalDate}
	 */
	public MapaViagemEvent(final Window parentWindow, final Integer servico, final LocalDate dataServico) {
		this.servico = servico;
		this.dataServico = dataServico;
		this.parentWindow = parentWindow;
	}

	/**
	 * @return servico {@link Integer}
	 */
	public Integer getServico() {
		return servico;
	}

	/**
	 * @return dataServico {@link LocalDate}
	 */
	public LocalDate getDataServico() {
		return dataServico;
	}

	/**
	 * @return window {@link Window}
	 */
	public Window getParentWindow() {
		return parentWindow;
	}

}
