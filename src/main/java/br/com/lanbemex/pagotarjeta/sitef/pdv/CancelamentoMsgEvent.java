package br.com.lanbemex.pagotarjeta.sitef.pdv;

/**
 * Result of a card payment cancellation, sent back to the refund screen. mensagemErro is the
 * localized "invalid amount" message when the terminal refused the amount.
 */
public class CancelamentoMsgEvent {

	private final Boolean sucesso;
	private final String mensagem;
	private final String mensagemErro;
	private final String recibo;

	/**
	 * When the amount was not refused, DlgCancelamentoSitef also passes the terminal message as
	 * mensagemErro, so it equals mensagem.
	 */
	public CancelamentoMsgEvent(Boolean sucesso, String mensagem, String mensagemErro, String recibo) {
		this.sucesso = sucesso;
		this.mensagem = mensagem;
		this.mensagemErro = mensagemErro;
		this.recibo = recibo;
	}

	public Boolean getSucesso() {
		return sucesso;
	}

	public String getMensagem() {
		return mensagem;
	}

	public String getMensagemErro() {
		return mensagemErro;
	}

	public String getRecibo() {
		return recibo;
	}

	/** A receipt is shown when the terminal printed one. */
	public Boolean getMostrarRecibo() {
		// An empty receipt string still counts as present.
		return recibo != null;
	}
}
