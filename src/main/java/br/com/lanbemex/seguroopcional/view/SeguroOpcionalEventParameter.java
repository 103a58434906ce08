/*
 * An event that opens SeguroOpcionalView as a modal over the given parent window. It carries the
 * ticket sale data and the confirmation of its reservation, which the controller later reads to
 * prefill the insurance form and to submit it.
 */
package br.com.lanbemex.seguroopcional.view;

import br.com.lanbemex.principal.view.event.ModalActionEvent;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;

import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;

import javafx.stage.Window;

public class SeguroOpcionalEventParameter extends ModalActionEvent {

	private final VendaPassagemVO vendaPassagemVO;	
	private final ConfirmacaoVendaReservaPassagem confirmacaoVendaReservaPassagem;

	public SeguroOpcionalEventParameter(Window parent, final VendaPassagemVO vendaPassagemVO, final ConfirmacaoVendaReservaPassagem confirmacaoVendaReservaPassagem) {
		super(SeguroOpcionalView.class, parent);
		this.vendaPassagemVO = vendaPassagemVO;
		this.confirmacaoVendaReservaPassagem = confirmacaoVendaReservaPassagem;
	}

	public VendaPassagemVO getVendaPassagemVO() {
		return vendaPassagemVO;
	}

	public ConfirmacaoVendaReservaPassagem getConfirmacaoVendaReservaPassagem() {
		return confirmacaoVendaReservaPassagem;
	}
	

}
