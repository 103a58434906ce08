package br.com.lanbemex.ecf.registrospacecf.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

/**
 * View of the PAF-ECF records screen: shows the flag its event carries.
 */
@RJSceneScope
public class GerarRegistroPacEcfView extends FXViewBaseAnchorPane<GerarRegistroPacEcfViewController>
		implements InitializerView<Boolean> {

	public String getTitulo() {
		return getMessageControl().getString("registrospacecf.titulo");
	}

	@Override
	public void initializeParameter(Boolean parameter) {
		getController().initializeParameter(parameter);
	}
}
