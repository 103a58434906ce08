/*
 * Both methods go through HostCall.comunicar, so a host failure, a time-out and a host refusal all
 * reach the caller as ComunicacaoAS400Exception with the host's message.
 */
package br.com.lanbemex.service.services;

import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.result.AsyncFutureResult;

import com.lanbemex.srvp.comm.AS400Relatorios;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.inject.Singleton;

/**
 * Schedule, lines and section fares of the services between two localities.
 */
@Singleton
public class EsquemaOperacionaLinhaTrecholService {

	/**
	 * The host table is read before the Future is built, so this call blocks until the host
	 * answers and the Future only wraps the finished list.
	 */
	public Future<List<Localidade>> carregarLocalidade() throws ComunicacaoAS400Exception {
		return new AsyncFutureResult<>(HostCall.comunicar(h -> h.consultarTabela(Localidade.class)));
	}

	/** tipoTela (EsquemaOperacionalEnum id): 1 schedule, 2 lines, 3 section fares. */
	public Map<Integer, String> obterRelatorio(Localidade de, Localidade ate, String tipoTela) throws ComunicacaoAS400Exception {
		// Only the two localities' codes and tipoTela go to the host; a null locality throws
		// NullPointerException, which HostCall does not convert.
		return HostCall.comunicar(h -> AS400Relatorios.esquemaOperacional(h, de.getCodigo(), ate.getCodigo(), tipoTela));
	}
}
