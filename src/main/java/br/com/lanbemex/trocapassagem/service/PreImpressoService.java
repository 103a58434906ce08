package br.com.lanbemex.trocapassagem.service;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.service.services.HostCall;

import com.lanbemex.srvp.comm.AS400Relatorios;
import com.lanbemex.srvp.comm.returns.transporte.ConfiguracaoVenda;
import com.lanbemex.srvp.comm.returns.transporte.ImpressorasItem;

import java.util.List;

import javax.inject.Singleton;

/**
 * Pre-printed ticket stock on the host.
 */
@Singleton
public class PreImpressoService {

	/** The stock of each company: series, next and last number. */
	public List<ImpressorasItem> consultarImpressoras() throws ComunicacaoAS400Exception, CommonException {
		// Refusals stay apart from failures as CommonException.
		return HostCall.chamar(AS400Relatorios::preImpressos);
	}

	/** Sets the stock's next and last number; the result counts the tickets left. */
	public ConfiguracaoVenda trocaNumeroPreImpresso(ImpressorasItem item) throws ComunicacaoAS400Exception, CommonException {
		// The host checks and applies the new range. A refusal arrives as CommonException with the
		// host's message.
		return HostCall.chamar(h -> AS400Relatorios.trocarPreImpresso(h, item));
	}
}
