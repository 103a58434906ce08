/*
 * Both methods call the host through HostCall.comunicar, so failures, time-outs and refusals alike
 * surface as ComunicacaoAS400Exception carrying the host's message.
 */
package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.result.AsyncFutureResult;

import com.lanbemex.srvp.comm.AS400Relatorios;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.RelatorioTaxaEmbarque;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Singleton;

/**
 * Departure tax collected on the tickets sold.
 */
@Singleton
public class RelatorioTaxaDeEmbarqueService {

	/**
	 * The locality table is fetched on the calling thread before the Future is created, so the
	 * returned Future is already complete.
	 */
	public Future<List<Localidade>> carregarLocalidade() throws ComunicacaoAS400Exception {
		return new AsyncFutureResult<>(HostCall.comunicar(h -> h.consultarTabela(Localidade.class)));
	}

	/** Tax totals per day and boarding locality of the period. */
	public Map<Integer, String> gerarRelatorio(RelatorioTaxaEmbarque relatorioTaxaEmbarque) throws ComunicacaoAS400Exception {
		// The whole RelatorioTaxaEmbarque goes to the host unchanged; the result maps line numbers
		// to report text.
		return HostCall.comunicar(h -> AS400Relatorios.taxaEmbarque(h, relatorioTaxaEmbarque));
	}
}
