package br.com.lanbemex.trechos.service;

import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.services.HostCall;

import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Lines and classes that serve a section, for the open-date sale.
 */
@Singleton
public class TrechosService {

	/** Rows from 1: linha, empresa, código e descrição da classe, prefixo, preço, preço volta, detalhe. */
	public Map<Integer, List<String>> getConsulta(PrincipalVO p) throws ComunicacaoAS400Exception, CommonException {
		Map<Integer, List<String>> r = HostCall.chamar(h -> h.consultarTrechos(p.getDestinoDe().getCodigo(), p.getDestinoPara().getCodigo()));
		// An empty answer becomes a refusal, so callers never receive an empty map.
		if (r.isEmpty()) {
			throw new CommonException("Nenhuma linha atende o trecho.");
		}
		return r;
	}
}
