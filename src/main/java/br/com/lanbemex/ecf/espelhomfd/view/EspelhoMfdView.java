package br.com.lanbemex.ecf.espelhomfd.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the MFD mirror screen: title and close.
 */
@RJSceneScope
public class EspelhoMfdView extends FXViewBaseAnchorPane<EspelhoMfdViewController> {

	/**
	 * Title text comes from the message bundle by key; a renamed key must be renamed in the bundle
	 * too.
	 */
	public String getTitulo() {
		return getMessageControl().getString("espelhomfd.titulo");
	}
}
