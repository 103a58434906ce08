package br.com.lanbemex.relatorio.view;

import java.util.List;

import javafx.util.Callback;

/**
 * What the report window shows: its title and its lines, either a List<String> of text lines or
 * a Map<Integer, List<String>> of rows of cells by number. T is the row type that the select
 * callback takes.
 */
public class RelatorioParameter<T> {

	private final String titulo;
	/**
	 * Either a List<String> or a Map<Integer, List<String>>; the controller casts to one of these,
	 * so any other type fails there.
	 */
	private final Object parameter;
	private final Boolean isResizable;
	private final Callback<T, Boolean> callbackSelect;
	private final List<Double> prefSize;
	private final boolean fechamento;

	/**
	 * fechamento marks the cash-closing report: closing it also closes the main window.
	 */
	public RelatorioParameter(String titulo, Object parameter, boolean fechamento) {
		this.titulo = titulo;
		this.parameter = parameter;
		this.fechamento = fechamento;
		// No resize flag, no select callback and no column widths, so the rows show as joined
		// text.
		this.isResizable = null;
		this.callbackSelect = null;
		this.prefSize = null;
	}

	/**
	 * A row picked in the window goes to callbackSelect, which returns TRUE to close the window.
	 * prefSize gives the column widths; row 0 of the map is then the header.
	 */
	public RelatorioParameter(String titulo, Object parameter, Boolean isResizable, Callback<T, Boolean> callbackSelect,
			List<Double> prefSize) {
		this.titulo = titulo;
		this.parameter = parameter;
		this.isResizable = isResizable;
		this.callbackSelect = callbackSelect;
		this.prefSize = prefSize;
		// A report built with a select callback is never the cash-closing report.
		this.fechamento = false;
	}

	/**
	 * volta tells whether the rows are for a return trip; the window does not need it.
	 */
	public RelatorioParameter(String titulo, Object parameter, Boolean isResizable, Callback<T, Boolean> callbackSelect,
			List<Double> prefSize, boolean volta) {
		this(titulo, parameter, isResizable, callbackSelect, prefSize);
	}

	public String getTitulo() {
		return titulo;
	}

	public Object getParameter() {
		return parameter;
	}

	/**
	 * Null leaves the window's default.
	 */
	public Boolean getIsResizable() {
		return isResizable;
	}

	public Callback<T, Boolean> getCallbackSelect() {
		return callbackSelect;
	}

	public List<Double> getPrefSize() {
		return prefSize;
	}

	/**
	 * Package-private: only the controller in this package reads it.
	 */
	boolean isFechamento() {
		return fechamento;
	}
}
