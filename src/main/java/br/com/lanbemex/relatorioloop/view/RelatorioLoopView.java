package br.com.lanbemex.relatorioloop.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

/**
 * Report window whose lines can be opened into the lines under them.
 */
@RJSceneScope
public class RelatorioLoopView extends FXViewBaseAnchorPane<RelatorioLoopViewController> implements InitializerView<RelatorioLoopParameter<?>> {

	private String titulo = "";

	@Override
	public String getTitulo() {
		return titulo;
	}

	/**
	 * The parameter's title is a message key.
	 */
	@Override
	public void initializeParameter(RelatorioLoopParameter<?> parameter) {
		// The key is resolved before refreshTitle, and the controller gets the parameter last.
		titulo = getMessageControl().getString(parameter.getTitulo());
		refreshTitle();
		getController().initializeParameter(parameter);
	}
}
