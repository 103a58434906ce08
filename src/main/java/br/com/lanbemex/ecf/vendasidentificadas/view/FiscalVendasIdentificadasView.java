package br.com.lanbemex.ecf.vendasidentificadas.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the identified-sales screen of the fiscal menu: title and close.
 */
@RJSceneScope
public class FiscalVendasIdentificadasView extends FXViewBaseAnchorPane<FiscalVendasIdentificadasViewController> {

	/**
	 * Title text comes from the message bundle by key; a renamed key must be renamed in the bundle
	 * too, else it breaks.
	 */
	public String getTitulo() {
		return getMessageControl().getString("vendasidentificadas.titulo");
	}
}
