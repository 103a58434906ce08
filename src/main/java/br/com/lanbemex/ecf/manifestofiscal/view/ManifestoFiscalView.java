package br.com.lanbemex.ecf.manifestofiscal.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the fiscal manifest screen: title and close.
 */
@RJSceneScope
public class ManifestoFiscalView extends FXViewBaseAnchorPane<ManifestoFiscalViewController> {

	/**
	 * Title text comes from the message bundle by key; a renamed key must be renamed in the bundle
	 * too.
	 */
	public String getTitulo() {
		return getMessageControl().getString("manifestofiscal.titulo");
	}
}
