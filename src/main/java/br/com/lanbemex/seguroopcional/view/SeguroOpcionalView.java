/*
 * A scene-scoped view for the optional-insurance screen. Its title comes from the message key
 * seguroopcional.titulo, and the event parameter is handed straight to the controller's
 * initializeParameter.
 */
package br.com.lanbemex.seguroopcional.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

@RJSceneScope
public class SeguroOpcionalView extends FXViewBaseAnchorPane<SeguroOpcionalViewController> implements InitializerView<SeguroOpcionalEventParameter> {

	public String getTitulo() {
		return getMessageControl().getString("seguroopcional.titulo");
	}

	@Override
	public void initializeParameter(SeguroOpcionalEventParameter seguroOpcionalEventParameter) {
		getController().initializeParameter(seguroOpcionalEventParameter);
	}
}
