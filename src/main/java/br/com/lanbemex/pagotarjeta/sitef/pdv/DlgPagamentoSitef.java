package br.com.lanbemex.pagotarjeta.sitef.pdv;

import br.com.lanbemex.pagotarjeta.FormaPagamentoCartao;
import br.com.lanbemex.pagotarjeta.manual.CartaoSitef;
import br.com.lanbemex.principal.event.ParameterWindowEvent;

import com.lanbemex.srvp.comm.returns.transporte.Cartao;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import standin.sitef.CliSiTef;

/**
 * Runs the card payment the payment screen asks for on the card terminal (TEF/SiTef) and reports
 * the terminal's answer back to the screen.
 */
public class DlgPagamentoSitef {

	@Inject
	@FormaPagamentoCartao
	private Event<PagamentoMsgEvent> retorno;

	void pagar(@Observes @FormaPagamentoCartao ParameterWindowEvent<CartaoSitef> evento) {
		CartaoSitef cartao = evento.getTypeParameter();
		CliSiTef.Resposta r = CliSiTef.pagamento(cartao.getValor(), cartao.getCodFormaPago(), cartao.getQuantParcelas());
		// Stays null when refused, so the screen gets a card record only for approved payments.
		Cartao pago = null;
		if (r.aprovada) {
			pago = new Cartao();
			pago.setNsu(r.nsu);
			pago.setAutorizacao(r.autorizacao);
			// Installments come from the request, not from the terminal's answer.
			pago.setParcelas(cartao.getQuantParcelas());
		}
		retorno.fire(new PagamentoMsgEvent(r.aprovada, r.mensagem, r.recibo, pago));
	}
}
