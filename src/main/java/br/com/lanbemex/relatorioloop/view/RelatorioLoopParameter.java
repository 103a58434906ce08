package br.com.lanbemex.relatorioloop.view;

import java.util.Map;

import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * What the drill-down report window shows: a title key, the first lines by number, the callback
 * that gives the lines under a picked line, how a line is written, and the window it opens over.
 */
public class RelatorioLoopParameter<T> {

	private final String titulo;
	/**
	 * The window shows the lines in key order.
	 */
	private final Map<Integer, T> relatorio;
	/**
	 * Returns the lines under the picked line; a null or empty map keeps the current lines.
	 */
	private final Callback<T, Map<Integer, T>> callback;
	/**
	 * Used to show every line and to build the printed text, so it must handle every T it
	 * receives.
	 */
	private final StringConverter<T> converter;
	private final Window window;

	/**
	 * typeScreen names the screen the report comes from; the window does not need it.
	 */
	public RelatorioLoopParameter(String titulo, Map<Integer, T> relatorio, Callback<T, Map<Integer, T>> callback,
			StringConverter<T> converter, Window window, RelatorioLoopTypeScreen typeScreen) {
		this.titulo = titulo;
		this.relatorio = relatorio;
		this.callback = callback;
		this.converter = converter;
		this.window = window;
	}

	public String getTitulo() {
		return titulo;
	}

	public Map<Integer, T> getRelatorio() {
		return relatorio;
	}

	public Callback<T, Map<Integer, T>> getCallback() {
		return callback;
	}

	public StringConverter<T> getConverter() {
		return converter;
	}

	public Window getWindow() {
		return window;
	}
}
