/*
 * Calls the application server with HTTP GET and rebuilds the base address from the session
 * configuration on every request, so a change to host or port applies from the next call on.
 * isOnline counts any answer as online and a RestServiceException as offline.
 * buscarImpressorasFiscais parses the reply into a printer list.
 */
package br.com.lanbemex.ecf.impl;

import br.com.lanbemex.ecf.ImpressaoWS;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.server.rest.dto.FiscalImpressoraDTOList;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.ws.CustomWS;
import br.com.lanbemex.ws.json.JSONObject;

import javax.inject.Inject;

/**
 * REST client of the fiscal printers registered on the application server (host and port A of the
 * local configuration).
 */
public class ImpressaoWSImpl implements ImpressaoWS {

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Override
	public boolean isOnline() {
		try {
			// The reply body is ignored and only whether the call throws matters; exceptions other
			// than RestServiceException are not caught and propagate.
			servidor("/online").enviar("GET", null);
			return true;
		} catch (RestServiceException e) {
			return false;
		}
	}

	public FiscalImpressoraDTOList buscarImpressorasFiscais() throws RestServiceException {
		return JSONObject.objeto(servidor("/impressoras").enviar("GET", null), FiscalImpressoraDTOList.class);
	}

	private CustomWS servidor(String caminho) {
		ConfiguracaoVO cfg = dadosSessao.getConfiguracaoVO();
		return new CustomWS("http://" + cfg.getHostRemoto() + ":" + cfg.getPortaA() + caminho);
	}
}
