package br.com.lanbemex.vendafiscal.service;

import br.com.lanbemex.androidconnect.vo.TrechoEmbarcada;
import br.com.lanbemex.centralemissao.transporte.DocumentoInicioViagem;
import br.com.lanbemex.centralemissao.transporte.ErroRequisicao;
import br.com.lanbemex.centralemissao.transporte.ImpressoraFiscalCE;
import br.com.lanbemex.centralemissao.transporte.ManifestoFiscalEmbarcada;
import br.com.lanbemex.centralemissao.transporte.RetornoDocumentoInicioViagem;
import br.com.lanbemex.centralemissao.transporte.RetornoManifestoFiscalEmbarcada;
import br.com.lanbemex.ecf.vo.PassagemEmbarcadaVO;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.vendafiscal.service.impl.FechamentoDIVCentralEmissao;
import br.com.lanbemex.ws.CentralEmissaoWS;
import br.com.lanbemex.ws.CustomWS;
import br.com.lanbemex.ws.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

/**
 * Sale-terminal side of the Central Emissão: asks the Central Emissão server (address in the local
 * configuration) for a terminal with a fiscal printer of the configured state, and sends that
 * terminal its print requests over its socket.
 */
public class CentralEmissaoService {

	@Inject
	@CDILogger
	private Logger log;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	@FechamentoDIVCentralEmissao
	private Event<Integer> eventFechamentoDIV;

	/** A registered terminal for the configured state, or null when none answers. */
	public ImpressoraFiscalCE getImpressoraFiscalCE() {
		ConfiguracaoVO cfg = dadosSessao.getConfiguracaoVO();
		CentralEmissaoWS ws = new CentralEmissaoWS(cfg.getIpServidorEmissao(), log);
		CustomWS busca = ws.getWS("buscarTerminal");
		// A missing buscarTerminal service counts as no answer: callers get null, and enviar
		// reports the Central offline.
		if (busca == null) {
			return null;
		}
		JSONObject filtro = new JSONObject();
		filtro.put("ufProprietario", cfg.getEstadoEmissao());
		String resposta = ws.enviarRequisicaoDireta(busca, filtro);
		// Closed before parsing, since the reply is already held as text.
		ws.desconectar();
		return resposta == null ? null : JSONObject.objeto(resposta, ImpressoraFiscalCE.class);
	}

	public RetornoDocumentoInicioViagem imprimeDocumentoInicioViagem(List<TrechoEmbarcada> trechos, List<EmbarcadaServicoDTO> servicos,
			List<EmbarcadaConexaoDTO> conexoes, ImpressoraFiscalCE impressora, String codigoDispositivo) throws RestServiceException {
		// A reply of any other type throws ClassCastException here.
		return (RetornoDocumentoInicioViagem) enviar(impressora, new DocumentoInicioViagem(trechos, servicos, conexoes, codigoDispositivo));
	}

	/** Prints the manifest of each DIV the sales were made under and fires the closing of that DIV. */
	public void imprimeManifestoFiscalEmbarcada(Collection<PassagemEmbarcadaVO> vendas) throws RestServiceException {
		Map<Integer, String> divs = new LinkedHashMap<>();
		// Keyed by DIV in first-seen order, so a repeated DIV prints once, with the last sale's
		// codigoHorario.
		vendas.forEach(v -> divs.put(v.getDiv(), String.valueOf(v.getCodigoHorario())));
		// May be null; enviar then looks up a terminal afresh for each DIV.
		ImpressoraFiscalCE impressora = dadosSessao.getGlobal().getCentralEmissaoImpressoraFiscalCE();
		for (Map.Entry<Integer, String> div : divs.entrySet()) {
			RetornoManifestoFiscalEmbarcada r = (RetornoManifestoFiscalEmbarcada) enviar(impressora, new ManifestoFiscalEmbarcada(div.getKey(), div.getValue()));
			// Fires with the DIV from the reply, after each print; a failure stops the remaining
			// DIVs, and earlier closings stand.
			eventFechamentoDIV.fire(r.getDiv());
		}
	}

	/**
	 * Sends one request to the terminal (the session's, or a new one when null) and returns its
	 * first reply; an ErroRequisicao reply becomes a RestServiceException.
	 */
	public Object enviar(ImpressoraFiscalCE impressora, Object requisicao) throws RestServiceException {
		ImpressoraFiscalCE ce = impressora != null ? impressora : getImpressoraFiscalCE();
		if (ce == null) {
			throw new RestServiceException("CENTRAL DE EMISSAO OFFLINE");
		}
		// url must be "host:port"; a missing or non-numeric port throws outside the catch below.
		String[] hostPorta = ce.getUrl().split(":");
		try (Socket socket = new Socket(hostPorta[0], Integer.parseInt(hostPorta[1].trim()))) {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			// Written and flushed before the input stream is built, because ObjectInputStream's
			// constructor blocks until it reads the peer's stream header.
			out.writeObject(requisicao);
			out.flush();
			Object resposta = new ObjectInputStream(socket.getInputStream()).readObject();
			if (resposta instanceof ErroRequisicao) {
				throw new RestServiceException(((ErroRequisicao) resposta).getMensagem());
			}
			return resposta;
		} catch (IOException | ClassNotFoundException e) {
			throw new RestServiceException("Central de Emissao " + ce.getUrl() + ": " + e.getMessage(), e);
		}
	}
}
