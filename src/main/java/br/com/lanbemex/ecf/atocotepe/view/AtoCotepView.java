package br.com.lanbemex.ecf.atocotepe.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

/**
 * View of the Ato COTEPE file (ECF): shows the period it is opened with.
 */
@RJSceneScope
public class AtoCotepView extends FXViewBaseAnchorPane<AtoCotepViewController>
		implements InitializerView<AtoCotepParameter> {

	public String getTitulo() {
		return getMessageControl().getString("atocotepe.titulo");
	}

	@Override
	public void initializeParameter(AtoCotepParameter parameter) {
		getController().initializeParameter(parameter);
	}
}
