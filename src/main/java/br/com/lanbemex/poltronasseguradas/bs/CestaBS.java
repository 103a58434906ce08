/*
 * Service contract for basket operations: cancel a list of items, validate a whole basket, and
 * confirm a single item with its payment forms under a parent window; each returns a RetornoCesta
 * carrying items and a message.
 */
package br.com.lanbemex.poltronasseguradas.bs;

import br.com.lanbemex.formapagamento.event.ConfirmarFormaPagamentoEvent;
import br.com.lanbemex.poltronasseguradas.bean.Cesta;
import br.com.lanbemex.poltronasseguradas.bean.RetornoCesta;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.service.services.IService;

import java.util.List;

import javafx.stage.Window;

public interface CestaBS extends IService {
	RetornoCesta anular(List<CestaVOBean> list) throws Exception;
	RetornoCesta validar(Cesta cesta) throws Exception;
	/**
	 * tipo is the confirmation type worked out from the telephone flag; validar must run first,
	 * because the implementation keeps basket state from it.
	 */
	RetornoCesta confirmar(Window parent, ConfirmarFormaPagamentoEvent formasPagamento, CestaVOBean bean, String tipo) throws Exception;
}
