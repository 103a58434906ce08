/*
 * Scene-scoped view whose title is read from the message control under the key login.titulo.
 */
package br.com.lanbemex.parametrosdnf.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class ParametrosEmbarcadaView extends FXViewBaseAnchorPane<ParametrosEmbarcadaViewController> {

	public String getTitulo() {
		return getMessageControl().getString("login.titulo");
	}
}
