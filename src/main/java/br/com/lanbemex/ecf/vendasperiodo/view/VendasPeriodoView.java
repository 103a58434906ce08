package br.com.lanbemex.ecf.vendasperiodo.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

/**
 * View of the sales-in-period report (ECF): shows the period it is opened with.
 */
@RJSceneScope
public class VendasPeriodoView extends FXViewBaseAnchorPane<VendasPeriodoViewController>
		implements InitializerView<VendasPeriodoParameter> {

	public String getTitulo() {
		return getMessageControl().getString("vendasperiodo.titulo");
	}

	@Override
	public void initializeParameter(VendasPeriodoParameter parameter) {
		getController().initializeParameter(parameter);
	}
}
