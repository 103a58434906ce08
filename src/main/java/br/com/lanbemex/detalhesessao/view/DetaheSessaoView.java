/*
 * Scene-scoped anchor-pane view whose title comes from the localized message key
 * detalhesessao.titulo, looked up through the inherited message control.
 */
package br.com.lanbemex.detalhesessao.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class DetaheSessaoView extends FXViewBaseAnchorPane<DetaheSessaoViewController> {
	public String getTitulo() {
		return getMessageControl().getString("detalhesessao.titulo");
	}
}
