package br.com.lanbemex.relatorio;

import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.relatorio.view.RelatorioParameter;

/**
 * Event that asks for the report window with the given parameter.
 */
public class RelatorioEvent<T> extends RJParameterEvent<RelatorioParameter<T>> {

	private static final long serialVersionUID = 1L;

	/**
	 * The report window casts the select callback to take a List<String> row, so T must match
	 * that.
	 */
	public RelatorioEvent(RelatorioParameter<T> parameter) {
		super(parameter);
	}

	/**
	 * Declared again so that the raw type still gives a RelatorioParameter.
	 */
	@Override
	public RelatorioParameter<T> getParameter() {
		return super.getParameter();
	}
}
