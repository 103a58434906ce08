/*
 * Event carrying one MapaDeViagemVO, set once in the constructor and never changed, so observers
 * read back the exact object the sender passed.
 */
package br.com.lanbemex.abrirviagem.event;

import br.com.lanbemex.model.cdi.event.RJEvent;

import com.lanbemex.srvp.comm.returns.transporte.MapaDeViagemVO;

/**
 * EventAction.
 */
public class AbrirViagemActionEvent extends RJEvent {

	private final MapaDeViagemVO mapaDeViagemVO;

	public AbrirViagemActionEvent(MapaDeViagemVO mapaDeViagemVO) {
		this.mapaDeViagemVO = mapaDeViagemVO;
	}

	public MapaDeViagemVO getMapaDeViagemVO() {
		return mapaDeViagemVO;
	}

}
