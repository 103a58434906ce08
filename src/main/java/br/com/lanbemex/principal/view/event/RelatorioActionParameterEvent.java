/*
 * Event whose RJParameterEvent parameter is the report payload, plus a title, a parent Window and
 * an optional RelatorioLoopTypeScreen. getRelatorio simply returns the stored parameter. The title
 * and window are final, while typeScreen stays null when the three-argument constructor is used,
 * so receivers must allow for that case.
 */
package br.com.lanbemex.principal.view.event;

import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.relatorioloop.view.RelatorioLoopTypeScreen;

import javafx.stage.Window;

public class RelatorioActionParameterEvent<T> extends RJParameterEvent<T> {

	private final String titulo;
	private final Window parentWindow;
	/**
	 * Not final because only the four-argument constructor assigns it.
	 */
	private RelatorioLoopTypeScreen typeScreen;

	public RelatorioActionParameterEvent(String titulo, Window parentWindow, T relatorio) {
		super(relatorio);
		this.titulo = titulo;
		this.parentWindow = parentWindow;
	}
	
	public RelatorioActionParameterEvent(String titulo, Window parentWindow, T relatorio,
			RelatorioLoopTypeScreen typeScreen) {
		super(relatorio);
		this.titulo = titulo;
		this.parentWindow = parentWindow;
		this.typeScreen = typeScreen;
	}	

	public T getRelatorio() {
		return getParameter();
	}

	public String getTitulo() {
		return titulo;
	}

	public Window getParentWindow() {
		return parentWindow;
	}
	
	public RelatorioLoopTypeScreen getTypeScreen() {
		return typeScreen;
	}
	
}
