/*
 * Scene-scoped anchor-pane view whose title comes from the localized message key
 * despesaReceita.titulo, looked up through the inherited message control.
 */
package br.com.lanbemex.despesasreceitas.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class DespesasReceitasView extends FXViewBaseAnchorPane<DespesasReceitasViewController> {
	public String getTitulo() {
		return getMessageControl().getString("despesaReceita.titulo");
	}
}
