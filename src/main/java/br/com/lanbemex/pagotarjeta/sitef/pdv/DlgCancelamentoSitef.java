package br.com.lanbemex.pagotarjeta.sitef.pdv;

import br.com.lanbemex.messages.MessageControl;
import br.com.lanbemex.pagotarjeta.CancelamentoCartao;
import br.com.lanbemex.pagotarjeta.manual.CartaoSitef;
import br.com.lanbemex.principal.event.ParameterWindowEvent;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import standin.sitef.CliSiTef;

/**
 * Runs the card cancellation the refund screen asks for on the card terminal (TEF/SiTef) and
 * reports the terminal's answer back to the screen.
 */
public class DlgCancelamentoSitef {

	@Inject
	@CancelamentoCartao
	private Event<CancelamentoMsgEvent> retorno;

	@Inject
	private MessageControl messageControl;

	void cancelar(@Observes @CancelamentoCartao ParameterWindowEvent<CartaoSitef> evento) {
		CartaoSitef cartao = evento.getTypeParameter();
		CliSiTef.Resposta r = CliSiTef.cancelamento(cartao.getValor(), cartao.getAutorizacao());
		// The answer goes back under the same qualifier the request came in on.
		retorno.fire(new CancelamentoMsgEvent(r.aprovada, r.mensagem,
				r.valorInvalido ? messageControl.getString("pagamentoCartao.sitef.validacao.devolucao.msgValorInvalido") : r.mensagem, r.recibo));
	}
}
