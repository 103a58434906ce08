package br.com.lanbemex.ecf.arqac.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the Arq. AC screen of the fiscal menu: title and close.
 */
@RJSceneScope
public class ArqAcView extends FXViewBaseAnchorPane<ArqAcViewController> {

	/**
	 * Title text comes from the message bundle by key; a renamed key must be renamed in the bundle
	 * too.
	 */
	public String getTitulo() {
		return getMessageControl().getString("arqac.titulo");
	}
}
