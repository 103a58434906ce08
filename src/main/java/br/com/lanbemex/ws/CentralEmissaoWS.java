package br.com.lanbemex.ws;

import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.ws.json.JSONObject;

import org.apache.logging.log4j.Logger;

/**
 * Client of the Central Emissão server at "host:port": terminals register there and sale
 * terminals look up a free fiscal printer there.
 */
public class CentralEmissaoWS {

	private final String url;
	private final Logger log;

	public CentralEmissaoWS(String hostPorta, Logger log) {
		this.url = "http://" + hostPorta + "/centralemissao/";
		this.log = log;
	}

	public String getUrl() {
		return url;
	}

	/** The named service of the server, or null when the server does not answer for it. */
	public CustomWS getWS(String servico) {
		CustomWS ws = new CustomWS(url + servico);
		try {
			// The GET only checks that the service answers, and its body is discarded.
			ws.enviar("GET", null);
			return ws;
		} catch (RestServiceException e) {
			// Only the message is logged here, and callers must handle the null.
			log.error(e.getMessage());
			return null;
		}
	}

	/** Sends the request and returns the answer, or null when it failed (logged). */
	public String enviarRequisicaoDireta(CustomWS ws, JSONObject registro) {
		try {
			return ws.enviar("POST", registro.toString());
		} catch (RestServiceException e) {
			log.error(e.getMessage(), e);
			return null;
		}
	}

	/** Requests are independent HTTP calls, so there is no connection to drop. */
	public void desconectar() {
		log.debug("Central de Emissao: fim das requisicoes em " + url);
	}
}
