package br.com.lanbemex.pagotarjeta.sitef.pdv;

import com.lanbemex.srvp.comm.returns.transporte.Cartao;

/**
 * Result of a card payment, sent back to the payment screen.
 */
public class PagamentoMsgEvent {

	private final Boolean sucesso;
	private final String mensagem;
	private final String recibo;
	private final Cartao cartao;

	/**
	 * cartao is null unless sucesso is true, as DlgPagamentoSitef builds it; recibo is null when
	 * the terminal returned none.
	 */
	public PagamentoMsgEvent(Boolean sucesso, String mensagem, String recibo, Cartao cartao) {
		this.sucesso = sucesso;
		this.mensagem = mensagem;
		this.recibo = recibo;
		this.cartao = cartao;
	}

	public Boolean getSucesso() {
		return sucesso;
	}

	public String getMensagem() {
		return mensagem;
	}

	public String getRecibo() {
		return recibo;
	}

	/** A receipt is shown when the terminal printed one. */
	public Boolean getMostrarRecibo() {
		return recibo != null;
	}

	public Cartao getCartao() {
		return cartao;
	}
}
