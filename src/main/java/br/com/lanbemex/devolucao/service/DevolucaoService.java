package br.com.lanbemex.devolucao.service;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.service.domain.vo.AnularDevolverParameter;
import br.com.lanbemex.service.services.HostCall;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.InformacaoDevolucaoPassagem;

import java.math.BigDecimal;

import javax.inject.Singleton;

/**
 * Cancellation and refund of a sold ticket on the host: first the ticket is found and checked,
 * then returned.
 */
@Singleton
public class DevolucaoService {

	/**
	 * The ticket of the seat (or numbered numeroPassagem) that may be returned as the parameter
	 * says. A refusal throws AS400MensagemException; its message starts with ER18 when the refund
	 * time is over (a forced refund is still possible).
	 */
	public ConfirmacaoDevolucaoPassagem getConfirmacaoDevolucaoPassagem(AnularDevolverParameter p)
			throws AS400MensagemException, CommonException {
		// A host AS400Exception is rethrown as a CommonException that carries only its message,
		// not the exception itself.
		try {
			return AS400Comm.getInstance().consultarConfirmacaoDevolucao(p.getServico(), p.getData(), p.getPoltrona(),
					p.getNumeroPassagem(), p.getOrigem(), p.getDestino(), p.getTipoDevolucao());
		} catch (AS400Exception e) {
			throw new CommonException(e.getMessage());
		}
	}

	/** Returns the ticket found last, keeping the fine on a refund; the seat becomes free. */
	public InformacaoDevolucaoPassagem devolverPassagem(String motivo, BigDecimal multa, String empresa) throws CommonException {
		// Acts on the ticket the host holds from the last confirmation query, so
		// getConfirmacaoDevolucaoPassagem must run first.
		InformacaoDevolucaoPassagem info = HostCall.comum(h -> h.devolverPassagem(motivo, multa));
		// A null answer means the host had no ticket to return.
		if (info == null) {
			throw new CommonException("Nenhuma passagem a devolver.");
		}
		return info;
	}
}
