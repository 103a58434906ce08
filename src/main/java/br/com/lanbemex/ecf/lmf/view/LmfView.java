package br.com.lanbemex.ecf.lmf.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the LMF (fiscal memory reading) screen: title and close.
 */
@RJSceneScope
public class LmfView extends FXViewBaseAnchorPane<LmfViewController> {

	/**
	 * Title text comes from the message bundle by key; rename both together.
	 */
	public String getTitulo() {
		return getMessageControl().getString("lmf.titulo");
	}
}
