package br.com.lanbemex.relatorio.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

/**
 * The generic text-report window; its title comes with the parameter.
 */
@RJSceneScope
public class RelatorioView extends FXViewBaseAnchorPane<RelatorioViewController> implements InitializerView<RelatorioParameter<?>> {

	private String titulo = "";

	@Override
	public String getTitulo() {
		return titulo;
	}

	/**
	 * The window is built after this runs, so the resizable flag is applied when it arrives.
	 */
	@Override
	public void initializeParameter(RelatorioParameter<?> parameter) {
		// Set before refreshTitle so that the refreshed title is the new one.
		titulo = parameter.getTitulo();
		refreshTitle();
		if (parameter.getIsResizable() != null) {
			// The listener runs only when the stage changes, so a stage already set before this
			// call keeps its flag.
			stage.addListener((observable, oldStage, newStage) -> newStage.setResizable(parameter.getIsResizable()));
		}
		getController().initializeParameter(parameter);
	}
}
