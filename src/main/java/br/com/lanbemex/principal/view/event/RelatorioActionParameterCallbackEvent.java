/*
 * Report parameter event that also carries a JavaFX Callback from S to V and always receives a
 * typeScreen. The callback is stored at construction and returned unchanged, so calling it is left
 * to the receiver.
 */
package br.com.lanbemex.principal.view.event;

import br.com.lanbemex.relatorioloop.view.RelatorioLoopTypeScreen;

import javafx.stage.Window;
import javafx.util.Callback;

public class RelatorioActionParameterCallbackEvent<T, S, V> extends RelatorioActionParameterEvent<T> {
	
	private final Callback<S, V> callbackParameter;
	
	public RelatorioActionParameterCallbackEvent(String titulo, Window parentWindow, T relatorio, Callback<S, V> callbackParameter, RelatorioLoopTypeScreen typeScreen) {
		super(titulo, parentWindow, relatorio, typeScreen);
		this.callbackParameter = callbackParameter;
	}
	
	public Callback<S, V> getCallbackParameter() {
		return callbackParameter;
	}
	
}
