/*
 * View tied to HabilitarConexaoEmbarcadaViewController through its generic base type. Its title
 * comes from the message control under a fixed key.
 */
package br.com.lanbemex.habilitarembarcada.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class HabilitarConexaoEmbarcadaView extends FXViewBaseAnchorPane<HabilitarConexaoEmbarcadaViewController> {

	public String getTitulo() {
		return getMessageControl().getString("habilitarConexaoEmbarcada.titulo");
	}

}
