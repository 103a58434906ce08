package br.com.lanbemex.ecf.manifestofiscal.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the fiscal manifest screen: asks for the service and its date, and closes.
 */
@RJSceneScope
public class ManifestoFiscalView extends FXViewBaseAnchorPane<ManifestoFiscalViewController> {

	public String getTitulo() {
		return getMessageControl().getString("manifestofiscal.titulo");
	}
}
