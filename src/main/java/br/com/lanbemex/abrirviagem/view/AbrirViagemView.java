/*
 * Window for opening a trip; its title comes from the message key abrirViagem.titulo, and
 * initializeParameter hands the trip map to the controller's business logic.
 */
package br.com.lanbemex.abrirviagem.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

import com.lanbemex.srvp.comm.returns.transporte.MapaDeViagemVO;

/**
 * View class of Abrir Viagem Form
 *
 */
@RJSceneScope
public class AbrirViagemView extends FXViewBaseAnchorPane<AbrirViagemViewController> {

	@Override
	public String getTitulo() {
		return getMessageControl().getString("abrirViagem.titulo");
	}

	public void initializeParameter(MapaDeViagemVO mapaDeViagemVO) {
		getController().initBusinessLogic(mapaDeViagemVO);
	}

}
