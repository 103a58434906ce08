package br.com.lanbemex.ecf.cupomembarque.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the boarding coupon screen (ECF): title and close.
 */
@RJSceneScope
public class CupomEmbarqueView extends FXViewBaseAnchorPane<CupomEmbarqueViewController> {

	/**
	 * Title text comes from the message bundle by key; a renamed key must be renamed in the bundle
	 * too.
	 */
	public String getTitulo() {
		return getMessageControl().getString("cupomembarque.titulo");
	}
}
