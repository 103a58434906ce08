package br.com.lanbemex.ecf;

import br.com.lanbemex.service.domain.vo.VendaPassagemVO;

import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;

/**
 * A sold ticket to be printed on the fiscal printer (now or, for reservations, later).
 */
public class ImpressaoPassagemFiscalVO {

	/**
	 * The sale as held locally; the server's confirmation travels beside it, not inside it.
	 */
	private final VendaPassagemVO vendaPassagemVO;
	private final ConfirmacaoVendaReservaPassagem confirmacao;
	/**
	 * Boxed, so it may be null; unboxing it in a condition then throws a NullPointerException.
	 */
	private final Boolean imprimirComprovanteCliente;

	public ImpressaoPassagemFiscalVO(VendaPassagemVO vendaPassagemVO, ConfirmacaoVendaReservaPassagem confirmacao, Boolean imprimirComprovanteCliente) {
		this.vendaPassagemVO = vendaPassagemVO;
		this.confirmacao = confirmacao;
		this.imprimirComprovanteCliente = imprimirComprovanteCliente;
	}

	public VendaPassagemVO getVendaPassagemVO() {
		return vendaPassagemVO;
	}

	public ConfirmacaoVendaReservaPassagem getConfirmacao() {
		return confirmacao;
	}

	/** Whether the passenger also gets the card receipt copy. */
	public Boolean getImprimirComprovanteCliente() {
		return imprimirComprovanteCliente;
	}
}
