package br.com.lanbemex.androidconnect.service;

import br.com.lanbemex.androidconnect.FinalizaSincronia;
import br.com.lanbemex.androidconnect.VendasNaoImpressas;
import br.com.lanbemex.androidconnect.exceptions.DeviceNotFoundException;
import br.com.lanbemex.androidconnect.vo.TrechoEmbarcada;
import br.com.lanbemex.bematech.ImpressaoBematechFiscal;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.vo.PassagemEmbarcadaVO;
import br.com.lanbemex.exception.EmbarcadaSemVendasException;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDetalheDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaEncerramentoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaSincroniaDTO;
import br.com.lanbemex.server.rest.dto.PrecoVigenteDTO;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.ws.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

import standin.android.DispositivoAndroid;

/**
 * Talks to the onboard Android device: installs its app, pushes the services, connections, price
 * table and parameters of a sync, tells it the DIV numbers, downloads its sales and hands back the
 * ones not printed.
 */
public class AndroidService {

	/** Version of the onboard app that this program installs. */
	static final String VERSAO_APP = "1.0";

	@Inject
	@CDILogger
	private Logger log;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	private EmbarcadaWS embarcadaWS;

	@Inject
	private ImpressaoBematechFiscal impressaoBematechFiscal;

	/** Serial of the connected device, also kept in the session. */
	public String getCodigoDispositivo() throws DeviceNotFoundException {
		conectado();
		// Written to the session on every call, even when the code has not changed.
		dadosSessao.setEmbarcadaDNF(DispositivoAndroid.CODIGO);
		return DispositivoAndroid.CODIGO;
	}

	/** Installs the app when the device lacks this version; true when it did. */
	public Boolean atualizaOuInstalaApp() throws DeviceNotFoundException {
		conectado();
		// Only an exact match skips the install; a null, older or newer version all lead to
		// instalarApp.
		if (VERSAO_APP.equals(DispositivoAndroid.getVersaoApp())) {
			return false;
		}
		DispositivoAndroid.instalarApp(VERSAO_APP);
		log.info("Aplicativo " + VERSAO_APP + " instalado no dispositivo " + DispositivoAndroid.CODIGO);
		return true;
	}

	/**
	 * Sends the data of a sync and returns the segments the device will sell: one per service and
	 * one per connection (named by its first service).
	 */
	public List<TrechoEmbarcada> enviaDados(List<EmbarcadaServicoDTO> listaServico, List<EmbarcadaConexaoDTO> listaConexao, PrecoVigenteDTO tabelaPreco,
			Boolean cobraTaxaEmbarque, String md5Impressora, String serieImpressora, Boolean exigeCPF, Boolean exigeRG, Boolean exigeNome,
			Boolean bloqueiaDispositivo, Integer poltronaFixa, Integer agencia, String grupo, Boolean exibeSeguroOpcional, Boolean integraMoniitrip,
			Boolean exigeCelular) throws DeviceNotFoundException {
		conectado();
		List<TrechoEmbarcada> trechos = new ArrayList<>();
		// Services come first in the returned list, then connections, each in input order.
		for (EmbarcadaServicoDTO s : listaServico) {
			trechos.add(new TrechoEmbarcada(s.getCodigoServico(), s.getDescricaoOrigem(), s.getDescricaoDestino(), s.getHoraSaida()));
		}
		for (EmbarcadaConexaoDTO c : listaConexao) {
			// The first service is the detail with the lowest id: ids 7, 3, 5 pick the detail with
			// id 3. An empty detail list makes Collections.min throw NoSuchElementException.
			EmbarcadaServicoDTO primeiro = Collections.min(c.getListEmbarcadaConexaoDetalheDTO(), Comparator.comparingInt(EmbarcadaConexaoDetalheDTO::getId)).getServico();
			trechos.add(new TrechoEmbarcada(primeiro.getCodigoServico(), c.getDescricaoOrigem(), c.getDescricaoDestino(), primeiro.getHoraSaida()));
		}
		// These keys are the names the device receives; renaming one changes the JSON sent.
		JSONObject parametros = new JSONObject();
		parametros.put("cobraTaxaEmbarque", cobraTaxaEmbarque);
		parametros.put("md5Impressora", md5Impressora);
		parametros.put("serieImpressora", serieImpressora);
		parametros.put("exigeCPF", exigeCPF);
		parametros.put("exigeRG", exigeRG);
		parametros.put("exigeNome", exigeNome);
		parametros.put("exigeCelular", exigeCelular);
		parametros.put("bloqueiaDispositivo", bloqueiaDispositivo);
		parametros.put("poltronaFixa", poltronaFixa);
		parametros.put("agencia", agencia);
		parametros.put("grupo", grupo);
		parametros.put("exibeSeguroOpcional", exibeSeguroOpcional);
		parametros.put("integraMoniitrip", integraMoniitrip);
		// Each send is separate: if one throws, those before it have already gone out.
		DispositivoAndroid.enviar("servicos", JSONObject.escrever(listaServico));
		DispositivoAndroid.enviar("conexoes", JSONObject.escrever(listaConexao));
		DispositivoAndroid.enviar("precos", JSONObject.escrever(tabelaPreco));
		DispositivoAndroid.enviar("parametros", parametros.toString());
		DispositivoAndroid.enviar("trechos", JSONObject.escrever(trechos));
		return trechos;
	}

	/** Tells the device the DIV opened for each of its services. */
	public void atualizaDivAhve(List<EmbarcadaSincroniaDTO> sincronias) throws DeviceNotFoundException {
		conectado();
		JSONObject divs = new JSONObject();
		for (EmbarcadaSincroniaDTO s : sincronias) {
			// The sync id is the DIV number, the same one finalizaSincronia prints on the
			// manifest.
			divs.put(s.getEmbarcadaServico().getCodigoServico(), s.getId());
		}
		DispositivoAndroid.enviar("divs", divs.toString());
	}

	/** The sales held on the device (a modifiable collection); a device without sales throws EmbarcadaSemVendasException. */
	public Collection<PassagemEmbarcadaVO> baixaVendas(String serieImpressora, Integer agencia) throws DeviceNotFoundException, EmbarcadaSemVendasException {
		conectado();
		log.info("Baixando vendas do dispositivo " + DispositivoAndroid.CODIGO + " (impressora " + serieImpressora + ", agencia " + agencia + ")");
		// A device with no sales raises an error here; this method never returns an empty
		// collection.
		if (DispositivoAndroid.getVendas().isEmpty()) {
			throw new EmbarcadaSemVendasException("Nenhuma venda no dispositivo embarcado.");
		}
		// The ArrayList keeps the result modifiable; each sale is parsed from its JSON into a
		// PassagemEmbarcadaVO.
		return DispositivoAndroid.getVendas().stream().map(v -> JSONObject.objeto(v, PassagemEmbarcadaVO.class)).collect(Collectors.toCollection(ArrayList::new));
	}

	/** Hands back the sales not printed; the device keeps only those (none for null). */
	public void retornarVendasNaoImpressas(Collection<PassagemEmbarcadaVO> naoImpressas) throws DeviceNotFoundException {
		conectado();
		// Null and an empty collection both send an empty list, leaving the device with no sales.
		DispositivoAndroid.manterVendas(naoImpressas == null ? new ArrayList<>() : naoImpressas.stream().map(JSONObject::escrever).collect(Collectors.toList()));
	}

	public void fecharAplicacao() throws DeviceNotFoundException {
		conectado();
		DispositivoAndroid.fecharApp();
	}

	void vendasNaoImpressas(@Observes @VendasNaoImpressas Collection<PassagemEmbarcadaVO> naoImpressas) throws DeviceNotFoundException {
		retornarVendasNaoImpressas(naoImpressas);
	}

	/**
	 * End of the onboard sync once its sales are printed: prints the manifest of each DIV still
	 * open for the device and records the closing with the manifest's COO.
	 */
	void finalizaSincronia(@Observes @FinalizaSincronia Collection<PassagemEmbarcadaVO> impressas) throws DeviceNotFoundException, RestServiceException {
		// Also checks the connection, so with no device nothing is printed and no sync is touched.
		String dispositivo = getCodigoDispositivo();
		for (EmbarcadaSincroniaDTO s : embarcadaWS.buscarSincroniasPendentes(dispositivo)) {
			// Each pending sync is printed and recorded before the next one, so a failure midway
			// leaves the earlier ones closed.
			String coo = impressaoBematechFiscal.imprimirManifestoFiscalEmbarcada(s.getEmbarcadaServico().getCodigoServico(), s.getId(),
					dadosSessao.getUsuarioSessao().getAgencia());
			EmbarcadaEncerramentoDTO encerramento = new EmbarcadaEncerramentoDTO();
			encerramento.setCodigoDispositivo(dispositivo);
			// The COO comes zero-padded from relatorio: "000123" becomes 123.
			encerramento.setCoo(Integer.valueOf(coo));
			encerramento.setDataEncerramento(new Date());
			s.setEmbarcadaEncerramento(encerramento);
			embarcadaWS.atualizarEmbarcadaSincronia(s);
		}
		log.info(impressas.size() + " vendas embarcadas impressas; sincronia do dispositivo " + dispositivo + " encerrada");
	}

	/**
	 * Guard called first by every public operation, so no device call is made without a connected
	 * device.
	 */
	private void conectado() throws DeviceNotFoundException {
		if (!DispositivoAndroid.isConectado()) {
			throw new DeviceNotFoundException();
		}
	}
}
