package br.com.lanbemex.ecf.registrospacecf.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the PAF-ECF records screen: title and close.
 */
@RJSceneScope
public class GerarRegistroPacEcfView extends FXViewBaseAnchorPane<GerarRegistroPacEcfViewController> {

	/**
	 * Title text comes from the message bundle by key; a renamed key must be renamed in the bundle
	 * too.
	 */
	public String getTitulo() {
		return getMessageControl().getString("registrospacecf.titulo");
	}
}
