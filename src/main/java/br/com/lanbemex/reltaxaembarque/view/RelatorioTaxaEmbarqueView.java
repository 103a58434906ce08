/*
 * Scene-scoped view for the taxa-embarque report; its title is looked up in the message bundle
 * under relatorioTaxaEmbarque.titulo on every call.
 */
package br.com.lanbemex.reltaxaembarque.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class RelatorioTaxaEmbarqueView extends FXViewBaseAnchorPane<RelatorioTaxaEmbarqueViewController> {

	@Override
	public String getTitulo() {
		return getMessageControl().getString("relatorioTaxaEmbarque.titulo");
	}

}
