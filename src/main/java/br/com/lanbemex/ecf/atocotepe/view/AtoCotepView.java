package br.com.lanbemex.ecf.atocotepe.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the Ato COTEPE file (ECF): title and close.
 */
@RJSceneScope
public class AtoCotepView extends FXViewBaseAnchorPane<AtoCotepViewController> {

	/**
	 * Title text comes from the message bundle by key; a renamed key must be renamed in the bundle
	 * too.
	 */
	public String getTitulo() {
		return getMessageControl().getString("atocotepe.titulo");
	}
}
