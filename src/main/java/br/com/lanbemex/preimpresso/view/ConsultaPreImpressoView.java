/*
 * Scene-scoped view for the pre-printed printer lookup, titled from the message key
 * preImpresso.titulo.
 */
package br.com.lanbemex.preimpresso.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class ConsultaPreImpressoView extends FXViewBaseAnchorPane<ConsultaPreImpressoViewController> {

	@Override
	public String getTitulo() {
		return getMessageControl().getString("preImpresso.titulo");
	}

}
