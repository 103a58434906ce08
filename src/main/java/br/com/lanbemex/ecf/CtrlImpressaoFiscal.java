package br.com.lanbemex.ecf;

import bemajava.Bematech;

import br.com.lanbemex.androidconnect.exceptions.DeviceNotFoundException;
import br.com.lanbemex.androidconnect.service.AndroidService;
import br.com.lanbemex.androidconnect.vo.TrechoEmbarcada;
import br.com.lanbemex.bematech.ImpressaoBematechFiscal;
import br.com.lanbemex.bematech.exception.ImpressaoFiscalErrorException;
import br.com.lanbemex.centralemissao.transporte.DocumentoInicioViagem;
import br.com.lanbemex.ecf.impl.ImpressaoWSImpl;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaConexaoDetalheDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaSincroniaDTO;
import br.com.lanbemex.server.rest.dto.FiscalTotnaofiscalDTO;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.view.IniciaImpressao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

/**
 * Controls the terminal's fiscal printer for the business screens: validations before a sale,
 * cash movements (sangria, suprimento, non-fiscal receipts), Z reduction, and the trip-opening
 * documents (DIV) of the onboard device syncs.
 */
public class CtrlImpressaoFiscal {

	@Inject
	@CDILogger
	private Logger log;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	private Bematech bematech;

	@Inject
	private ImpressaoBematechFiscal impressaoBematechFiscal;

	@Inject
	private EmbarcadaWS embarcadaWS;

	@Inject
	private ImpressaoWSImpl impressaoWS;

	@Inject
	private AndroidService androidService;

	@Inject
	@IniciaImpressao
	private Event<Boolean> erroIniciaImpressao;

	/** Whether this terminal prints on its own fiscal printer. */
	public boolean usaImpressoraFiscal() {
		// A null setting counts as not using the printer.
		return Boolean.TRUE.equals(dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech());
	}

	/**
	 * Starts fiscal printing: finds this printer on the application server and keeps it in the
	 * session. On failure fires @IniciaImpressao TRUE so the configuration screen unticks the printer.
	 */
	void iniciaImpressao(@Observes @IniciaImpressao ParameterWindowEvent<Boolean> evento) {
		if (!usaImpressoraFiscal()) {
			return;
		}
		// The serial is read from the printer itself and matched against the server's
		// numeroSerie20.
		String serie = bematech.numeroSerie();
		try {
			// Takes the first server printer with this serial. If none matches, it throws into the
			// catch below, and the session's printer is left as it was.
			dadosSessao.setImpressoraFiscalDTO(impressaoWS.buscarImpressorasFiscais().getList().stream().filter(i -> serie.equals(i.getNumeroSerie20()))
					.findFirst().orElseThrow(() -> new RestServiceException("Impressora fiscal " + serie + " nao cadastrada no servidor.")));
		} catch (RestServiceException e) {
			log.error(e.getMessage(), e);
			// TRUE means failure.
			erroIniciaImpressao.fire(Boolean.TRUE);
		}
	}

	/** Serie, subserie, and the CCF and COO the next fiscal coupon will get. */
	public String[] getSerieSubSerieImpressoraFiscal() {
		// The next numbers are the last ones plus one, padded to six digits: a ccf of 41 gives
		// "000042".
		return new String[] { bematech.serie(), bematech.subserie(), String.format("%06d", bematech.ccf() + 1), String.format("%06d", bematech.coo() + 1) };
	}

	/** Message when the printer's clock is more than 5 minutes off the computer's, else null. */
	public String validarDataHoraECF() {
		// 300000 ms is 5 minutes; the clock being ahead or behind both count.
		return Math.abs(bematech.dataHora().getTime() - System.currentTimeMillis()) > 300000
				? "A data/hora da impressora fiscal difere da data/hora do computador." : null;
	}

	/** Prints the pending Z reduction; message when it could not be printed, else null. */
	public String validarImpressoraReducaoZPendente() {
		try {
			// A failure while printing becomes the returned message instead of an exception.
			reducaoZPendente(true);
			return null;
		} catch (ImpressaoFiscalErrorException e) {
			return "Reducao Z pendente: " + e.getMessage();
		}
	}

	/** Whether a Z reduction is pending; with emitir it is printed first. */
	public boolean reducaoZPendente(boolean emitir) {
		// Asked again after printing, so the result tells whether it is still pending.
		if (emitir && bematech.reducaoZPendente()) {
			log.info("Emitindo a reducao Z pendente");
			// Printer errors surface as ImpressaoFiscalErrorException.
			fiscal(bematech::reducaoZ);
		}
		return bematech.reducaoZPendente();
	}

	/** Central Emissão: prints the pending Z reduction before anything else. */
	public void validarReducaoZCE() {
		// Failures propagate as ImpressaoFiscalErrorException, unlike
		// validarImpressoraReducaoZPendente, which turns them into a message.
		reducaoZPendente(true);
	}

	/** Closes a non-fiscal document left open on the printer. */
	public void validaComprovanteNaoFiscalAberto() {
		if (bematech.naoFiscalAberto()) {
			fiscal(bematech::fechaGerencial);
		}
	}

	/** Message describing why the printer cannot take a cash movement now, or "" when it can. */
	public String validarImpressora() throws RestServiceException {
		try {
			// Checked in this order, and only the first problem found is reported.
			return bematech.cupomAberto() ? "Existe um cupom fiscal aberto na impressora."
					: bematech.naoFiscalAberto() ? "Existe um comprovante nao fiscal aberto na impressora."
							: bematech.reducaoZPendente() ? "Reducao Z pendente na impressora fiscal." : "";
		} catch (RuntimeException e) {
			// Printer runtime errors become RestServiceException, so callers handle one exception
			// type.
			throw new RestServiceException("Impressora fiscal: " + e.getMessage(), e);
		}
	}

	public List<FiscalTotnaofiscalDTO> getTotalizadoresNaoFiscaisECF() {
		List<FiscalTotnaofiscalDTO> l = new ArrayList<>();
		for (String t : bematech.totalizadoresNaoFiscais()) {
			// Codes are numbered from 01 in the printer's order, so the third totalizer gets "03".
			l.add(new FiscalTotnaofiscalDTO(String.format("%02d", l.size() + 1), t));
		}
		return l;
	}

	public void imprimirSangria(String valor) throws RestServiceException {
		// The amount is parsed inside the lambda, so bad or null text also ends up as a
		// RestServiceException.
		movimento(() -> bematech.sangria(valor(valor)));
	}

	public void imprimirSuprimento(String valor, String forma) throws RestServiceException {
		movimento(() -> bematech.suprimento(valor(valor), forma));
	}

	public void imprimeRecebimentoNaoFiscal(String totalizador, String valor, String forma) throws RestServiceException {
		movimento(() -> bematech.recebimentoNaoFiscal(totalizador, valor(valor), forma));
	}

	/** Opens the DIVs of a device sync on this printer, prints them and tells the device their numbers. */
	public void imprimeAberturaDNF(List<TrechoEmbarcada> trechos, List<EmbarcadaServicoDTO> servicos, List<EmbarcadaConexaoDTO> conexoes)
			throws RestServiceException, DeviceNotFoundException {
		// The device gets the DIV numbers only after every DIV has been printed.
		androidService.atualizaDivAhve(imprimeAberturaDNFCE(new DocumentoInicioViagem(trechos, servicos, conexoes, androidService.getCodigoDispositivo())));
	}

	/** Opens one DIV per service of the sync on the application server and prints its trip-opening document. */
	public List<EmbarcadaSincroniaDTO> imprimeAberturaDNFCE(DocumentoInicioViagem documento) throws RestServiceException {
		// The LinkedHashSet keeps each service once, in first-seen order: direct services come
		// before those reached through connections.
		Set<String> codigos = new LinkedHashSet<>();
		documento.getServicos().forEach(s -> codigos.add(s.getCodigoServico()));
		for (EmbarcadaConexaoDTO c : documento.getConexoes()) {
			for (EmbarcadaConexaoDetalheDTO d : c.getListEmbarcadaConexaoDetalheDTO()) {
				codigos.add(d.getServico().getCodigoServico());
			}
		}
		// DIVs are opened on the server before any printing. A printing failure leaves them open
		// and the device is not told their numbers.
		List<EmbarcadaSincroniaDTO> divs = embarcadaWS.abrirSincronias(documento.getCodigoDispositivo(), bematech.numeroSerie(), new ArrayList<>(codigos));
		for (EmbarcadaSincroniaDTO div : divs) {
			String servico = div.getEmbarcadaServico().getCodigoServico();
			List<String> l = ImpressaoBematechFiscal.linhas("DIV", div.getId(), "SERVICO", servico, "DISPOSITIVO", documento.getCodigoDispositivo(),
					"IMPRESSORA", bematech.numeroSerie());
			// Each DIV lists only the trechos of its own service. The list from linhas is added
			// to, so it must be mutable.
			documento.getTrechos().stream().filter(t -> servico.equals(t.getCodigoServico())).forEach(t -> l.add("TRECHO: " + t));
			impressaoBematechFiscal.relatorio("DOCUMENTO DE INICIO DE VIAGEM", l);
		}
		return divs;
	}

	/** Prints, on this printer, a substitute DIV for each sync of the device still open on another printer. */
	public void emiteDivSubstituitiva() throws RestServiceException, DeviceNotFoundException {
		// Only prints; nothing about the pending syncs is recorded on the server here.
		for (EmbarcadaSincroniaDTO s : embarcadaWS.buscarSincroniasPendentes(androidService.getCodigoDispositivo())) {
			impressaoBematechFiscal.relatorio("DIV SUBSTITUTIVA", ImpressaoBematechFiscal.linhas("DIV", s.getId(), "SERVICO",
					s.getEmbarcadaServico().getCodigoServico(), "IMPRESSORA ORIGINAL", s.getEmbarcadaServico().getFiscalImpressora().getNumeroSerie20(),
					"IMPRESSORA", bematech.numeroSerie()));
		}
	}

	/**
	 * Same wrapping as fiscal, but throws the checked RestServiceException that the cash-movement
	 * callers declare.
	 */
	private void movimento(Runnable operacao) throws RestServiceException {
		try {
			operacao.run();
		} catch (RuntimeException e) {
			throw new RestServiceException("Impressora fiscal: " + e.getMessage(), e);
		}
	}

	private void fiscal(Runnable operacao) {
		try {
			operacao.run();
		} catch (RuntimeException e) {
			throw new ImpressaoFiscalErrorException(e.getMessage());
		}
	}

	/** Amount typed as "1.234,56", "1234,56" or "1234.56". */
	private static BigDecimal valor(String valor) {
		String v = valor.trim();
		return new BigDecimal(v.contains(",") ? v.replace(".", "").replace(',', '.') : v);
	}
}
