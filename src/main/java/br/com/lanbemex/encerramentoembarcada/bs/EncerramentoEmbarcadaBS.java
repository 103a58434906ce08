/*
 * Closes an onboard sales device's session by handing its tickets to an emission step and
 * returning unprinted sales to the Android device. The hand-off is a CDI event qualified with
 * SelecionarServicoEmbarcada, carrying the tickets and the parent window. Without central
 * emission, closing is refused when the device last synced against a different fiscal printer. In
 * that case the caller can use the substitute-DIV path, which prints that document first. A
 * separate observer records the closing on the remote sync record once a DIV closing event
 * arrives.
 */
package br.com.lanbemex.encerramentoembarcada.bs;

import br.com.lanbemex.androidconnect.exceptions.DeviceNotFoundException;
import br.com.lanbemex.androidconnect.service.AndroidService;
import br.com.lanbemex.bematech.ImpressaoBematechFiscal;
import br.com.lanbemex.ecf.CtrlImpressaoFiscal;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.vo.PassagemEmbarcadaVO;
import br.com.lanbemex.exception.EmbarcadaSemVendasException;
import br.com.lanbemex.exception.SincronizadoOutroECFException;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.server.rest.dto.EmbarcadaEncerramentoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaSincroniaDTO;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.vendafiscal.service.impl.FechamentoDIVCentralEmissao;
import br.com.lanbemex.vendapassagens.view.SelecionarServicoEmbarcada;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javafx.stage.Window;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

public class EncerramentoEmbarcadaBS {

	@Inject
	private EmbarcadaWS serviceEmbarcada;
	
	@Inject
	private AndroidService androidSync;
	
	@Inject
	private CtrlImpressaoFiscal ctrlImpressaoFiscal;
	
	/**
	 * Instance is resolved on each get(), so the current fiscal printer serial is read at the
	 * moment of each check.
	 */
	@Inject
	private Instance<ImpressaoBematechFiscal> impressaoBematechFiscal;
	
	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;
	
	@Inject
	@SelecionarServicoEmbarcada
	private Event<ParameterWindowEvent<Collection<PassagemEmbarcadaVO>>> eventServicoEmbarcada;
	
	/**
	 * Both branches emit and then call retornarVendasNaoImpressas with null. Only the branch
	 * without central emission first checks the printer and throws before anything is emitted.
	 */
	public void realizaEncerramento(Collection<PassagemEmbarcadaVO> passagens, Window windowParam) throws ClassNotFoundException, SQLException, DeviceNotFoundException, ParseException, EmbarcadaSemVendasException, RestServiceException, SincronizadoOutroECFException {
		// Emissao pela central de emissao
		if (dadosSessao.getConfiguracaoVO().getUsaCentralEmissao()) {
			emiteVendas(passagens, windowParam);
			androidSync.retornarVendasNaoImpressas(null);
		} else {
			
			// verifica se eh necessario a divisao substitutiva
			if (isNecessarioDivSubstituitiva()) {
				throw new SincronizadoOutroECFException();
			} else {
				emiteVendas(passagens, windowParam);
				androidSync.retornarVendasNaoImpressas(null);	
			}
		}
	}
	
	/**
	 * Reacts to the DIV closing event by fetching pending syncs for the session's device and
	 * picking the first one whose id equals the event's integer. It attaches a closing record with
	 * COO 0 and sends it back. If no id matches, get() throws NoSuchElementException, which the
	 * RestServiceException catch does not handle.
	 */
	public void confirmaEncerramentoDIV(@Observes @FechamentoDIVCentralEmissao Integer div) {
		try {
			List<EmbarcadaSincroniaDTO> listaSincroniasPendentes = serviceEmbarcada.buscarSincroniasPendentes(dadosSessao.getEmbarcadaDNF());
			
			EmbarcadaSincroniaDTO sincroniaDTO = listaSincroniasPendentes.stream().filter(dto -> dto.getId().equals(div)).findFirst().get();
			sincroniaDTO.setEmbarcadaEncerramento(criaEmbarcadaEncerramentoDTO(0, dadosSessao.getEmbarcadaDNF()));
			
			serviceEmbarcada.atualizarEmbarcadaSincronia(sincroniaDTO);
		} catch (RestServiceException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Downloads the device's sales, filtered by the current fiscal printer serial and the session
	 * user's agency.
	 */
	private Collection<PassagemEmbarcadaVO> baixaVendas() throws ClassNotFoundException, SQLException, DeviceNotFoundException, ParseException, EmbarcadaSemVendasException, RestServiceException {
		Collection<PassagemEmbarcadaVO> passagens = androidSync.baixaVendas(impressaoBematechFiscal.get().getImpressoraFiscal().getSerieImpressora(), dadosSessao.getUsuarioSessao().getAgencia());
		return passagens;
	}
	
	/**
	 * Looks only at the first entry of the latest-sync list. Example: if that sync used printer
	 * serial A1 and the current printer reports B2, it returns true. A null or empty list, or an
	 * entry with no service, gives false.
	 */
	private boolean isNecessarioDivSubstituitiva() throws RestServiceException, DeviceNotFoundException {
		List<EmbarcadaSincroniaDTO> dtoList = serviceEmbarcada.buscaPorUltimaSincronia(androidSync.getCodigoDispositivo());
		if (dtoList != null && dtoList.size() > 0) {
			if (dtoList.get(0).getEmbarcadaServico() != null) {
				return !dtoList.get(0).getEmbarcadaServico().getFiscalImpressora().getNumeroSerie20().equals(impressaoBematechFiscal.get().getImpressoraFiscal().getSerieImpressora());
			}
		}
		return false;
	}
	
	/**
	 * Stamps the closing with the current time. The device code given is stored as-is.
	 */
	private EmbarcadaEncerramentoDTO criaEmbarcadaEncerramentoDTO(Integer coo, String codDispositivo) {
		EmbarcadaEncerramentoDTO dto = new EmbarcadaEncerramentoDTO();
		dto.setDataEncerramento(new Date());
		dto.setCodigoDispositivo(codDispositivo);
		dto.setCoo(coo);
		return dto;
	}
	
	/**
	 * The substitute DIV is printed on the fiscal printer before the tickets are emitted. Unlike
	 * realizaEncerramento, this path does not return unprinted sales to the device afterwards.
	 */
	public void realizarEncerramentoDivSubstituitiva(Collection<PassagemEmbarcadaVO> passagens, Window windowParam) throws Exception  {

			//dividir
			ctrlImpressaoFiscal.emiteDivSubstituitiva();
			
			//passagens
			emiteVendas(passagens, windowParam);
	}

	/**
	 * Event.fire notifies matching observers synchronously, so emission has completed or thrown
	 * before this returns.
	 */
	private void emiteVendas(Collection<PassagemEmbarcadaVO> passagens, Window windowParam) {
		eventServicoEmbarcada.fire(new ParameterWindowEvent<>(passagens, windowParam));
	}
}
