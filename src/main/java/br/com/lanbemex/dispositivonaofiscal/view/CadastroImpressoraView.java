/*
 * Scene-scoped anchor pane view driven by CadastroImpressoraViewController, whose title is the
 * message text under the key login.titulo.
 */
package br.com.lanbemex.dispositivonaofiscal.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class CadastroImpressoraView extends FXViewBaseAnchorPane<CadastroImpressoraViewController> {

	public String getTitulo() {
		return getMessageControl().getString("login.titulo");
	}

}
