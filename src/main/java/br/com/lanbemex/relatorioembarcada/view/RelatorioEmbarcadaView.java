/*
 * Scene-scoped view for the embarcada report, whose window title is a fixed literal string rather
 * than a message-bundle lookup.
 */
package br.com.lanbemex.relatorioembarcada.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class RelatorioEmbarcadaView extends FXViewBaseAnchorPane<RelatorioEmbarcadaViewController> {
	
	@Override
	public String getTitulo() {
		return "Relatório Embarcada";
	}

}
