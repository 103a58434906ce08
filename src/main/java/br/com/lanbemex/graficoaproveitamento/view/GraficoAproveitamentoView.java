/*
 * Scene-scoped JavaFX pane for the occupancy chart screen. Its title comes from the message key
 * graficoAproveitamento.titulo, and initializeParameter hands the AproveitamentoParameter straight
 * to GraficoAproveitamentoViewController, which starts the data load.
 */
package br.com.lanbemex.graficoaproveitamento.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

@RJSceneScope
public class GraficoAproveitamentoView extends FXViewBaseAnchorPane<GraficoAproveitamentoViewController> implements InitializerView<AproveitamentoParameter> {

	public String getTitulo() {
		return getMessageControl().getString("graficoAproveitamento.titulo");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see br.com.lanbemex.view.InitializerView#initializeParameter(java.lang. Object)
	 */
	@Override
	public void initializeParameter(final AproveitamentoParameter parameter) {
		getController().initializeParameter(parameter);
	}

}
