package br.com.lanbemex.ecf;

import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.server.rest.dto.EmbarcadaBackupDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaBackupDTOList;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTOList;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTOList;
import br.com.lanbemex.server.rest.dto.EmbarcadaSincroniaDTO;
import br.com.lanbemex.server.rest.dto.LocalidadeDTO;
import br.com.lanbemex.server.rest.dto.PrecoVigenteDTO;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.ws.CustomWS;
import br.com.lanbemex.ws.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;

/**
 * REST client of the application server's onboard-sale ("embarcada") services: services and
 * connections enabled per fiscal printer, price tables, localities, device syncs (DIVs) and their
 * closings, and the backups of the onboard sales. The server is host and port A of the local
 * configuration.
 */
public class EmbarcadaWS {

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	/** All enabled services. */
	public List<EmbarcadaServicoDTO> buscaEmbarcadaServico() throws RestServiceException {
		return JSONObject.lista(get("/embarcada/servicos"), EmbarcadaServicoDTO.class);
	}

	/** Services enabled on the printer with this id. */
	public List<EmbarcadaServicoDTO> buscaEmbarcadaServico(Long codImpressora) throws RestServiceException {
		// A null id is concatenated as the text "null".
		return JSONObject.lista(get("/embarcada/servicos?impressora=" + codImpressora), EmbarcadaServicoDTO.class);
	}

	/** Services enabled on the printer with this serial. */
	public List<EmbarcadaServicoDTO> buscaEmbarcadaServico(String serieImpressora) throws RestServiceException {
		// The serial is URL-encoded; see url.
		return JSONObject.lista(get("/embarcada/servicos?serie=" + url(serieImpressora)), EmbarcadaServicoDTO.class);
	}

	public void salvarEmbarcadasServicosList(EmbarcadaServicoDTOList lista) throws RestServiceException {
		post("/embarcada/servicos", lista);
	}

	public List<EmbarcadaConexaoDTO> buscarEmbarcadaConexao(Long codImpressora) throws RestServiceException {
		return JSONObject.lista(get("/embarcada/conexoes?impressora=" + codImpressora), EmbarcadaConexaoDTO.class);
	}

	public List<EmbarcadaConexaoDTO> buscarEmbarcadaConexao(String serieImpressora) throws RestServiceException {
		return JSONObject.lista(get("/embarcada/conexoes?serie=" + url(serieImpressora)), EmbarcadaConexaoDTO.class);
	}

	public void salvarEmbarcadasConexaoList(EmbarcadaConexaoDTOList lista) throws RestServiceException {
		post("/embarcada/conexoes", lista);
	}

	public List<PrecoVigenteDTO> buscarPrecoVigente() throws RestServiceException {
		return JSONObject.lista(get("/embarcada/precos"), PrecoVigenteDTO.class);
	}

	public LocalidadeDTO buscaLocalidadePorId(Integer id) throws RestServiceException {
		// The id is appended without encoding; a null becomes "/localidades/null".
		return JSONObject.objeto(get("/localidades/" + id), LocalidadeDTO.class);
	}

	/** The device's syncs, newest first. */
	public List<EmbarcadaSincroniaDTO> buscaPorUltimaSincronia(String codDispositivo) throws RestServiceException {
		return JSONObject.lista(get("/embarcada/sincronias?dispositivo=" + url(codDispositivo)), EmbarcadaSincroniaDTO.class);
	}

	/** The device's syncs not closed yet, newest first. */
	public List<EmbarcadaSincroniaDTO> buscarSincroniasPendentes(String codDispositivo) throws RestServiceException {
		return JSONObject.lista(get("/embarcada/sincronias?pendentes=1&dispositivo=" + url(codDispositivo)), EmbarcadaSincroniaDTO.class);
	}

	/** Records the closing set on the sync. */
	public void atualizarEmbarcadaSincronia(EmbarcadaSincroniaDTO sincronia) throws RestServiceException {
		post("/embarcada/sincronias", sincronia);
	}

	/** Opens one sync (DIV) per service for the device on the printer with this serial. */
	public List<EmbarcadaSincroniaDTO> abrirSincronias(String codDispositivo, String serieImpressora, List<String> servicos) throws RestServiceException {
		// The server reads the fields codigoDispositivo, numeroSerie20 and servicos.
		JSONObject pedido = new JSONObject();
		pedido.put("codigoDispositivo", codDispositivo);
		pedido.put("numeroSerie20", serieImpressora);
		pedido.put("servicos", servicos);
		return JSONObject.lista(post("/embarcada/sincronias/abrir", pedido), EmbarcadaSincroniaDTO.class);
	}

	/** Whether the device has a sync still open (its sales not closed). */
	public boolean hasAberturaEmAberto(String codDispositivo) throws RestServiceException {
		// If the answer has no "aberta" key, unboxing the null to boolean throws
		// NullPointerException.
		return (Boolean) ((JSONObject) JSONObject.ler(get("/embarcada/abertura?dispositivo=" + url(codDispositivo)))).get("aberta");
	}

	public Boolean salvaVendasBackup(EmbarcadaBackupDTOList lista) throws RestServiceException {
		// Returned boxed, so a missing "ok" key gives null rather than an exception.
		return (Boolean) ((JSONObject) JSONObject.ler(post("/embarcada/backups", lista))).get("ok");
	}

	/** Whether the sale's backup was already saved as printed. */
	public boolean vendaBackupJaImpressa(EmbarcadaBackupDTO backup) throws RestServiceException {
		// A missing "impressa" key throws NullPointerException when unboxed.
		return (Boolean) ((JSONObject) JSONObject.ler(post("/embarcada/backups/impressa", backup))).get("impressa");
	}

	/** Backups of the sales printed under a DIV, as name/value maps. */
	@SuppressWarnings("unchecked")
	public List<JSONObject> buscarVendasBackup(Integer div) throws RestServiceException {
		// The body must be a JSON array; an object fails the cast with ClassCastException.
		return (List<JSONObject>) JSONObject.ler(get("/embarcada/backups?div=" + div));
	}

	/** Records the fiscal numbers the onboard ticket got when printed. */
	public void atualizarBoltoEmbarcada(VendaPassagemVO venda) throws RestServiceException {
		JSONObject bilhete = new JSONObject();
		// Only these four fields are sent.
		bilhete.put("numeroEmbarcada", venda.getNumeroEmbarcada());
		bilhete.put("serie", venda.getSerie());
		bilhete.put("ccf", venda.getCcf());
		bilhete.put("coo", venda.getCoo());
		post("/embarcada/bilhete", bilhete);
	}

	private String get(String caminho) throws RestServiceException {
		// GET sends no body.
		return servidor(caminho).enviar("GET", null);
	}

	private String post(String caminho, Object corpo) throws RestServiceException {
		// The body is serialised with JSONObject.escrever.
		return servidor(caminho).enviar("POST", JSONObject.escrever(corpo));
	}

	private CustomWS servidor(String caminho) {
		ConfiguracaoVO cfg = dadosSessao.getConfiguracaoVO();
		// Built on every call, so a change to the host or port A in the session applies to the
		// next request. The request uses plain http.
		return new CustomWS("http://" + cfg.getHostRemoto() + ":" + cfg.getPortaA() + caminho);
	}

	private static String url(String valor) {
		// String.valueOf makes null encode as "null" instead of throwing. A space becomes "+", so
		// "AB 12" is sent as "AB+12".
		return URLEncoder.encode(String.valueOf(valor), StandardCharsets.UTF_8);
	}
}
