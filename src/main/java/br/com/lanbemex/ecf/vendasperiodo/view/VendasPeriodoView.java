package br.com.lanbemex.ecf.vendasperiodo.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the sales-in-period report (ECF): title and close.
 */
@RJSceneScope
public class VendasPeriodoView extends FXViewBaseAnchorPane<VendasPeriodoViewController> {

	/**
	 * Title text comes from the message bundle by key; a renamed key must be renamed in the bundle
	 * too.
	 */
	public String getTitulo() {
		return getMessageControl().getString("vendasperiodo.titulo");
	}
}
