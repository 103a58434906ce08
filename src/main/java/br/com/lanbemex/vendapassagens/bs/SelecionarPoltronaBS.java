/*
 * Validates and sends ticket sales, reservations and reprints that arrive from the seat-selection
 * window, then routes each result to printing, the shopping cart or the reservation window. The
 * observer selecaoServico runs its checks in order: fiscal printer state, discount ceiling,
 * elderly age, CPF, seat and required documents. Most failures fire mensagemEvent and return; when
 * all checks pass, the VendaPassagemVO goes to enviarVendaReservaPassagem, which calls
 * VendaPassagensService.venderPassagem and then chooses imprimirPassagem,
 * submeteReservaImpressaoPosterior or cart events. selecaoServicoEmbarcada turns each on-board
 * sale record into a VendaPassagemVO, pushes it through selecaoServico and saves a backup with the
 * resulting fiscal counters. The injected DadosSessao is shared state throughout: it supplies
 * configuration and permissions and also carries the central-emission printer, the cart and the
 * session modality between calls.
 */
package br.com.lanbemex.vendapassagens.bs;

import br.com.lanbemex.androidconnect.FinalizaSincronia;
import br.com.lanbemex.androidconnect.VendasNaoImpressas;
import br.com.lanbemex.androidconnect.service.AndroidService;
import br.com.lanbemex.cdi.format.qualifier.RJDecimalFormat;
import br.com.lanbemex.centralemissao.transporte.ControleFiscal;
import br.com.lanbemex.centralemissao.transporte.ImpressoraFiscalCE;
import br.com.lanbemex.ecf.CtrlImpressaoFiscal;
import br.com.lanbemex.ecf.DevolucaoAnulacaoFiscalVO;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.ImpressaoPassagemFiscalVO;
import br.com.lanbemex.ecf.vo.PassagemEmbarcadaVO;
import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.messages.MessageControl;
import br.com.lanbemex.model.basic.Grupo;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.DateFormatEnum;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJDateFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.pagotarjeta.CCD;
import br.com.lanbemex.parametrosembarcada.data.ParametrosEmbarcadaVOBean;
import br.com.lanbemex.parametrosembarcada.service.ParametrosEmbarcadaService;
import br.com.lanbemex.poltronasseguradas.bean.PoltronasSeguradas;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.seguroopcional.view.SeguroOpcional;
import br.com.lanbemex.seguroopcional.view.SeguroOpcionalEventParameter;
import br.com.lanbemex.server.rest.dto.EmbarcadaBackupDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaBackupDTOList;
import br.com.lanbemex.server.rest.dto.FiscalImpressoraDTO;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.service.domain.vo.DocumentoVOBean;
import br.com.lanbemex.service.domain.vo.ImpressaoPassagemVO;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.domain.vo.ReservaParameter;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.service.services.ConsultaPassagemService;
import br.com.lanbemex.service.services.SeguroOpcionalService;
import br.com.lanbemex.util.impressao.FiscalUtils;
import br.com.lanbemex.utils.Localizador;
import br.com.lanbemex.utils.StringHelper;
import br.com.lanbemex.utils.files.SystemFileUtils;
import br.com.lanbemex.vendafiscal.service.CentralEmissaoService;
import br.com.lanbemex.vendafiscal.service.impl.DevolucaoAnulacaoFiscal;
import br.com.lanbemex.vendafiscal.service.impl.ImpressaoFiscal;
import br.com.lanbemex.vendapassagens.event.RelatorioPassagemEvent;
import br.com.lanbemex.vendapassagens.impressao.RelatorioVendaPassagem;
import br.com.lanbemex.vendapassagens.service.VendaPassagensService;
import br.com.lanbemex.vendapassagens.util.CalPre;
import br.com.lanbemex.vendapassagens.view.ConcluirVendaPassagem;
import br.com.lanbemex.vendapassagens.view.MensagemValidacaoVendaPassagem;
import br.com.lanbemex.vendapassagens.view.ReImpressaoPassagemNaoFiscal;
import br.com.lanbemex.vendapassagens.view.RelatorioPassagem;
import br.com.lanbemex.vendapassagens.view.Reserva;
import br.com.lanbemex.vendapassagens.view.SelecionarPoltrona;
import br.com.lanbemex.vendapassagens.view.SelecionarServicoEmbarcada;
import br.com.lanbemex.vendapassagens.view.VendaPassagens;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.rjconsutores.impressao.seguroopcional.ImprimirSeguroOpcional;

import com.google.common.base.Strings;
import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.TipoDesconto;
import com.lanbemex.srvp.comm.enums.TipoVenda;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;
import com.lanbemex.srvp.comm.returns.transporte.DadosPassagem;
import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.SeguroOpcionalImprimir;
import com.lanbemex.srvp.comm.returns.transporte.ServicoDetalhado;
import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.UsuarioSessao;
import com.lanbemex.srvp.comm.utilerias.Utilerias;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.InputMismatchException;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.stage.Window;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

public class SelecionarPoltronaBS {

	@Inject @CDILogger
	private Logger logger;

	@Inject
	private VendaPassagensService vendaPassagensService;

	/**
	 * Reloads a sale for non-fiscal reprint and registers the central-emission sale that returns
	 * the confirmation printed with fiscal counters.
	 */
	@Inject
	private ConsultaPassagemService consultaPassagemService;

	/**
	 * Session state that every method here reads and some write: configuration flags pick the
	 * printer path, user values gate checks, and the global part holds the cart and the
	 * central-emission printer that later calls read back.
	 */
	@Inject @RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	private CalPre calculoPre;

	/**
	 * Reports whether the fiscal printer is on and supplies getPasNBR, which blocks the send for
	 * printing modalities when it is 0.
	 */
	@Inject
	private FiscalUtils fiscalUtils;

	/**
	 * Stateful generator: gerarLocalizador produces the value that getLocalizador then returns, so
	 * the two calls must stay in that order.
	 */
	@Inject 
	private Localizador localizador;

	/**
	 * Both this event and relatorioEvent are handed to every RelatorioVendaPassagem built in
	 * imprimirPassagem, so report output is published through them.
	 */
	@Inject @ConcluirVendaPassagem
	private Event<String> confirmacaoEvent;

	@Inject @RelatorioPassagem
	private Event<RelatorioPassagemEvent> relatorioEvent;

	/**
	 * Opens the reservation window with a ReservaParameter and the parent window when printing is
	 * deferred.
	 */
	@Inject @Reserva
	private Event<ParameterWindowEvent<ReservaParameter>> eventReserva;

	/**
	 * Channel for user-facing validation and error messages; a check that fires it normally
	 * returns at once so nothing is sent.
	 */
	@Inject @MensagemValidacaoVendaPassagem
	private Event<String> mensagemEvent;

	@Inject
	private MessageControl messagemControl;

	/**
	 * Fired with true by selecaoServico after a send without error, except for reservation
	 * confirmations, which return before it.
	 */
	@Inject @VendaPassagens
	private Event<Boolean> closeEvent;

	/**
	 * Receives the cart items built in enviarVendaReservaPassagem for retained seats and open
	 * sales, fired through chamarCestaDeCompra.
	 */
	@Inject @PoltronasSeguradas
	private Event<RJParameterEvent<CestaVOBean>> eventCestaCompras;

	/**
	 * Opens the optional-insurance window after a sale that carries optional insurance.
	 */
	@Inject @SeguroOpcional
	private Event<SeguroOpcionalEventParameter> eventSeguroOpcional;

	/**
	 * Fired during an exchange to register the refund of the old ticket together with its fine.
	 */
	@Inject @DevolucaoAnulacaoFiscal
	private Event<DevolucaoAnulacaoFiscalVO> eventDevolucaoAnulacaoFiscal;

	@Inject @RJTimeUtilsQualifier
	private RJTimeUtils timeUtils;

	/**
	 * Fired by imprimirPassagem for fiscal printing when Bematech or central emission is
	 * configured and the sale is not an open sale.
	 */
	@Inject @ImpressaoFiscal
	private Event<ImpressaoPassagemFiscalVO> eventVendaPassagemFiscal;

	/**
	 * Card-voucher printing for the sale, fired just before the ticket is printed.
	 */
	@Inject @CCD
	private Event<RJParameterEvent<VendaPassagemVO>> eventImprimirComprovante;

	@Inject @VendasNaoImpressas
	private Event<Collection<PassagemEmbarcadaVO>> eventVendasNaoImpressas;

	/**
	 * Closes the on-board synchronisation with the processed batch when central emission is not
	 * configured.
	 */
	@Inject @FinalizaSincronia
	private Event<Collection<PassagemEmbarcadaVO>> eventFechamentoSincronia;

	@Inject
	private SeguroOpcionalService seguroOpcionalService;

	@Inject 
	private ImprimirSeguroOpcional imprimirSeguroOpcional;

	/**
	 * Source of the Bematech date and Z-reduction checks and of the printer's series and counters;
	 * it also tells the insurance cancellation print whether a fiscal printer is in use.
	 */
	@Inject
	private CtrlImpressaoFiscal ctrlImpressaoFiscal;

	/**
	 * Formats the trip date and time that go into the 2D barcode content built for central
	 * emission.
	 */
	@Inject @RJDateFormat(DateFormatEnum.DATA_HORA_CUPOM)
	private DateFormat dataHoraCupomFormat;

	@Inject @RJDateFormat(DateFormatEnum.PADRAO_HORA_HM)
	private DateFormat horaServico;

	/**
	 * The DecimalFormat pattern requires three integer digits and has no grouping, so locality
	 * code 7 becomes 007 and 1234 stays 1234; it pads origin and destination in the barcode.
	 */
	@Inject @RJDecimalFormat(pattern="####000")
	private NumberFormat numberFormatLocalidade;

	/**
	 * Updates an on-board ticket after its sale, tells whether an on-board backup was already
	 * printed, and saves those backups.
	 */
	@Inject
	private EmbarcadaWS embarcadaService;

	@Inject
	private Instance<AndroidService> androidSync;

	/**
	 * Supplies the central-emission printer and prints the on-board fiscal manifest for a
	 * processed batch.
	 */
	@Inject
	private CentralEmissaoService centralEmissaoService;

	@Inject
	private SystemFileUtils systemFileUtils;

	@Inject
	private StringHelper stringHelper;

	/**
	 * Refreshed with the current on-board parameters for each record that selecaoServicoEmbarcada
	 * processes.
	 */
	@Inject private ParametrosEmbarcadaVOBean parametrosEmbarcadaBeanVO;

	@Inject
	private ParametrosEmbarcadaService parametrosEmbarcadaService;

	/**
	 * Observer for seat-selection events. Reprints go straight to printing; everything else passes
	 * the validation chain and is dispatched by modality to enviarVendaReservaPassagem. Validation
	 * failures return quietly after any message, but a failure reported by the send itself is
	 * raised as an exception, so callers that invoke this directly stop there.
	 */
	private void selecaoServico(
			@Observes @SelecionarPoltrona ParameterWindowEvent<VendaPassagemVO> event) 
					throws Exception {

		VendaPassagemVO vendaPassagemVO = event.getTypeParameter();
		Window parent = event.getWindowParent();

		// Reprints skip every validation and print again from the confirmation already stored on
		// the VO.
		if (vendaPassagemVO.getModalidade().equals(Modalidade.ReImpressaoPassagem.getTipo()) || 
				vendaPassagemVO.getModalidade().equals(Modalidade.ReImpressaoPassagemAgencia.getTipo())) {
			imprimirPassagem(vendaPassagemVO, vendaPassagemVO.getConfirmacaoVendaReservaPassagem());
			return;
		}

		// A retained seat (cart) is refused when the category code is not empty and equals the
		// session user's getD2D151 value.
		if (vendaPassagemVO.isRetieneAsiento() && 
				vendaPassagemVO.getCategoria().getCodigo().toString().equals(dadosSessao.getUsuarioSessao().getD2D151()) &&
				!vendaPassagemVO.getCategoria().getCodigo().toString().isEmpty()) {
			mensagemEvent.fire("Nao e permitida a cesta com a categoria de venda");
			return;
		}

		if (vendaPassagemVO.isPedirNome()) {

		}

		// Without a connected fiscal printer the event is dropped silently unless the session
		// modality is VendaManual.
		if (!fiscalUtils.isImpressoraFiscalLigada() && 
				!dadosSessao.getModalidade().equals(Modalidade.VendaManual)) {
			return;
		}
		// Bematech path: the ECF date and time and any pending Z reduction are checked first; each
		// check returns a non-empty message on failure.
		if (dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech()) {
			String msg1 = ctrlImpressaoFiscal.validarDataHoraECF();
			if (msg1 != null && !msg1.isEmpty()) {
				mensagemEvent.fire(msg1);
				return;
			}
			String msg2 = ctrlImpressaoFiscal.validarImpressoraReducaoZPendente();
			if (msg2 != null && !msg2.isEmpty()) {			
				mensagemEvent.fire(msg2);
				return;
			}
			// The array is read by position: entries 0 and 1 become serie and subSerie, and
			// entries 2 and 3 become ccf and coo.
			String[] serieSubSerie = ctrlImpressaoFiscal.getSerieSubSerieImpressoraFiscal();

			// Series come from the printer unless the sale is manual or a pre-printed folio number
			// is already set.
			if (!vendaPassagemVO.getModalidade().equals(Modalidade.VendaManual.getCodigo())
					&& vendaPassagemVO.getFolioPreimpreso() == null) {

				vendaPassagemVO.setSerie(serieSubSerie[0]);
				vendaPassagemVO.setSubSerie(serieSubSerie[1]);
			}

			// Reservations leave ccf and coo untouched here. selecaoServicoEmbarcada later parses
			// both, so for on-board sales this step or the central-emission print must fill them.
			if (!vendaPassagemVO.getModalidade().equals(Modalidade.Reserva.getCodigo())) {
				vendaPassagemVO.setCcf(serieSubSerie[2]);
				vendaPassagemVO.setCoo(serieSubSerie[3]);
			}

		} else if (dadosSessao.getConfiguracaoVO().getUsaCentralEmissao()) {
			// Central-emission path: a null printer means the central is offline, and the sale is
			// cancelled before anything is sent.
			ImpressoraFiscalCE impressoraFiscalCE = centralEmissaoService.getImpressoraFiscalCE();
			if (impressoraFiscalCE == null) {
				mensagemEvent.fire("CENTRAL DE EMISSÃO OFFLINE. \n\n\nVenda cancelada!");
				logger.error("CENTRAL DE EMISSÃO OFFLINE. \n\n\nVenda cancelada!");
				return;
			}

			// Outside cart mode the printer is stored in the session global. In cart mode the one
			// stored by an earlier item is kept, so every item of a cart goes to the same printer;
			// imprimirPassagem later reads that stored printer for its identifier.
			if (!dadosSessao.getGlobal().isModoCesta()) {
				dadosSessao.getGlobal().setCentralEmissaoImpressoraFiscalCE(impressoraFiscalCE);
				logger.info("CENTRAL DE EMISSÃO: Imprimindo item na impressora. ID: " + impressoraFiscalCE.getIdentificadorImpressora());
			} else {
				logger.info("CENTRAL DE EMISSÃO: Imprimindo item na mesma impressora. ID: " + impressoraFiscalCE.getIdentificadorImpressora());
			}

			// Central emission sets deferred printing here, yet enviarVendaReservaPassagem still
			// prints directly because its print condition also tests getUsaCentralEmissao.
			vendaPassagemVO.setImpressaoPosterior(Boolean.TRUE);
			// An empty name gets a TOKEN value and an empty document gets type XXX, so the send
			// can proceed. imprimirPassagem blanks any name containing TOKEN and any document type
			// containing XXX before the ticket is printed.
			if (vendaPassagemVO.getNome() == null || vendaPassagemVO.getNome().trim().isEmpty()) {
				vendaPassagemVO.setNome("TOKEN - " + new SimpleDateFormat("yyMMddHHmmSS").format(new Date())); 
			}

			if (vendaPassagemVO.getNumeroDocumento() == null || vendaPassagemVO.getNumeroDocumento().trim().isEmpty()) {
				vendaPassagemVO.setTipoDocumento("XXX"); 
				vendaPassagemVO.setNumeroDocumento("TOKEN - 123"); 
			}
		}

		// Discount-ceiling check. It is skipped for agency sales and agency open sales and applies
		// only when the category has no discount of its own and the user entered a percentage.
		if (!vendaPassagemVO.getModalidade().equals(Modalidade.VendaAgencia.getCodigo())
				&& !vendaPassagemVO.getModalidade().equals(Modalidade.VendaAbertoAgencia.getCodigo())) {
			if ((vendaPassagemVO.getCategoria().getDesconto()== null || 
					vendaPassagemVO.getCategoria().getDesconto().equals(BigDecimal.ZERO)) && 
					vendaPassagemVO.getPercentualDesconto() != null) {
				if (!vendaPassagemVO.getPercentualDesconto().equals(new Double(0.0))) {
					// The percentage is divided by 100 before the comparison with the user's
					// maximum, so 15 becomes 0.15 and is refused when the maximum is 0.10; a
					// percentage of 0 is never checked.
					if (Double.compare(
							(vendaPassagemVO.getPercentualDesconto() / 100), 
							dadosSessao.getUsuarioSessao().getDescontoMaximoPermitido()) > 0) {
						mensagemEvent.fire(messagemControl.getString("vendaPassagens.mensagem.erro.desconto"));
						return;
					}
				}
			}
		}

		validaCliente();

		// The age check for the elderly category is skipped for both open-sale modalities.
		if (!vendaPassagemVO.getModalidade().equalsIgnoreCase(Modalidade.VendaAberto.getCodigo()) 
				&& !vendaPassagemVO.getModalidade().equalsIgnoreCase(Modalidade.VendaAbertoAgencia.getCodigo())) {
			if (vendaPassagemVO.getCategoria() != null && 
					vendaPassagemVO.getCategoria().isIdoso() &&
					!validarIdoso(vendaPassagemVO.getDataNascimento())) {
				return;
			}
		}

		// Only the characters . / and - are stripped before the check, so a formatted 14-character
		// CPF reduces to 11 digits; any other character is left in place and goes into the
		// check-digit arithmetic.
		if (vendaPassagemVO.getTipoDocumento().trim().equalsIgnoreCase("CPF")) {
			String cpf = vendaPassagemVO.getNumeroDocumento().trim().replace(".", "").replace("/", "").replace("-", "");
			if (cpf.length() != 11 || !validaCPF(cpf)) {
				mensagemEvent.fire("CPF inválido");
				return;
			}
		}

		// A blank seat stops here with a message; every branch below assumes a seat value.
		if (vendaPassagemVO.getPoltrona() == null || vendaPassagemVO.getPoltrona().trim().isEmpty()) {
			mensagemEvent.fire(messagemControl.getString("LoadLngString.206"));
		} else {

			vendaPassagemVO.setPoltrona(Utilerias.formatLeftCaracter(vendaPassagemVO.getPoltrona(), 2, "0"));

			// Negative cash received is rejected, while zero passes.
			if (vendaPassagemVO.getDinheiroRecebido() < 0) {
				mensagemEvent.fire(messagemControl.getString("LoadLngString.186"));
			} else {
				// isPassageiroValido returns true for every input, so this check never stops the
				// sale.
				if (!isPassageiroValido()) {
					return;
				}	

				if (dadosSessao.getUsuarioSessao().getD2D67().equals("S")) {
				}
				// A retained seat not yet confirmed from the cart is sent as a reservation. That
				// routes it to the Reserva branch below and from there into the cart in
				// enviarVendaReservaPassagem.
				if ((vendaPassagemVO.isRetieneAsiento()) && 
						(!vendaPassagemVO.isConfirmacaoCesta()) && 
						(!vendaPassagemVO.getModalidade().equals(Modalidade.VendaAberto.getCodigo())) &&
						(!vendaPassagemVO.getModalidade().equals(Modalidade.VendaAbertoAgencia.getCodigo()))) {
					vendaPassagemVO.setModalidade(Modalidade.Reserva.getCodigo());
				}

				boolean erroValidacao = false;
				// Blank and one-character seats are replaced by 00, and only non-blank seats go
				// through isAsentoLivre.
				if (vendaPassagemVO.getPoltrona().trim().isEmpty()) {
					vendaPassagemVO.setPoltrona("00");
				} else {
					if (vendaPassagemVO.getPoltrona().trim().length() == 1) {   
						vendaPassagemVO.setPoltrona("00");
					}
					erroValidacao = !isAsentoLivre(vendaPassagemVO);
				}

				if (erroValidacao) {
					return;
				}

				// The name, document and obrigatoriedade rules apply to every modality except
				// freeing or occupying a seat and confirming an open sale.
				if (!vendaPassagemVO.getModalidade().equals(Modalidade.LiberarOcuparPoltrona.getTipo()) && 
						!vendaPassagemVO.getModalidade().equals(Modalidade.ConfirmacaoAberto.getTipo()) ) {

					if (vendaPassagemVO.getObrigatoriedade() != null) {
						erroValidacao = !isNomeDocumentoValido(vendaPassagemVO);

						if (!erroValidacao) {

							// obrigatoriedade 2: exige CPF e RG
							if (vendaPassagemVO.getObrigatoriedade().intValue() == 2) {
								// The check passes only when the two document types are RG then
								// CPF, or CPF then RG, compared trimmed and upper-cased.
								if ((!vendaPassagemVO.getTipoDocumento().trim().toUpperCase().equals("RG") ||
										!vendaPassagemVO.getTipoDocumento2().trim().toUpperCase().equals("CPF")) && 
										(!vendaPassagemVO.getTipoDocumento().trim().toUpperCase().equals("CPF") ||
												!vendaPassagemVO.getTipoDocumento2().trim().toUpperCase().equals("RG"))) {
									mensagemEvent.fire(messagemControl.getString("vendaPassagens.informarCPFRG"));
									erroValidacao = true;
								}

								if (!erroValidacao) {
									if (vendaPassagemVO.getTipoDocumento2() == null || vendaPassagemVO.getTipoDocumento2().trim().isEmpty()) {
										mensagemEvent.fire(messagemControl.getString("vendaPassagens.informar2Documento"));
										erroValidacao = true;
									}
								}

							}
						}
					}

					if (erroValidacao) {
						return;
					}

				}


				// Deferred-print normal or agency sales that are not Internacional must also have
				// a name and a document.
				if ((vendaPassagemVO.isImpressaoPosterior()) && 
						(!vendaPassagemVO.getTipoViagem().equals("Internacional")) && 
						((vendaPassagemVO.getModalidade().equals(Modalidade.VendaNormal.getCodigo())) || 
								(vendaPassagemVO.getModalidade().equals(Modalidade.VendaAgencia.getCodigo())))) {

					erroValidacao = !isNomeDocumentoValido(vendaPassagemVO);

				}

				// The locator is cleared first and then generated only for non-retained,
				// deferred-print sales when the user's getD2D90 equals T.
				vendaPassagemVO.setLocalizador("");
				if ((!vendaPassagemVO.isRetieneAsiento()) && (dadosSessao.getUsuarioSessao().getD2D90().equals("T"))) {
					if (vendaPassagemVO.isImpressaoPosterior()) {
						localizador.gerarLocalizador(dadosSessao.getGlobal().isDesdeAsiRet());
						vendaPassagemVO.setLocalizador(localizador.getLocalizador());
					}

				}

				boolean wtipa44 = false;
				if ((vendaPassagemVO.getCategoria().getDescricao2() != null) && 
						(vendaPassagemVO.getCategoria().getDescricao2().length() > 9) && 
						(vendaPassagemVO.getCategoria().getDescricao2().charAt(9) == 'S')) {
					wtipa44 = true;
				} 

				// When the modality prints a ticket and fiscalUtils.getPasNBR() is 0, the error
				// flag blocks the send below without showing any message.
				if ((isImprimePassagem(vendaPassagemVO.getModalidade())) && 
						(fiscalUtils.getPasNBR() == 0)) {
					erroValidacao = true;
				}

				if (vendaPassagemVO.getModalidade().equals(Modalidade.VendaAgencia.getTipo())) {
				}

				if (!erroValidacao) {
					// Default reservation expiry sent to the server; only the Reserva branch, with
					// the permission, and the ConfirmacaoAberto branch replace it.
					vendaPassagemVO.setVencimentoReservaDriver("0000000");
					if ((vendaPassagemVO.getModalidade().equals(Modalidade.ConfirmacaoReserva.getTipo())) || 
							(vendaPassagemVO.getModalidade().equals(Modalidade.ConfirmacaoReservaAgencia.getTipo()))) {
						erroValidacao = enviarVendaReservaPassagem(vendaPassagemVO, parent);
					} else if (vendaPassagemVO.getModalidade().equals(Modalidade.VendaNormal.getTipo())) {
						erroValidacao = enviarVendaReservaPassagem(vendaPassagemVO, parent);
					} else if ((vendaPassagemVO.getModalidade().equals(Modalidade.VendaEmbarcada.getTipo())) ||
							(vendaPassagemVO.getModalidade().equals(Modalidade.VendaEmbarcadaE.getTipo()))) {
						// On-board sales update the on-board ticket right after sending, before
						// the error flag is checked.
						erroValidacao = enviarVendaReservaPassagem(vendaPassagemVO, parent);
						// repete ate conseguir atualizar o bilhete embarcado
						boolean erro = false;
						// Retries every 500 ms until atualizarBoltoEmbarcada returns without an
						// exception. There is no attempt limit, so this thread waits for as long
						// as the service keeps failing.
						do {
							try { 
								erro = false;
								embarcadaService.atualizarBoltoEmbarcada(vendaPassagemVO);
							} catch (Exception e) {
								logger.error(e.getMessage(), e);
								Thread.sleep(500);
								erro = true;
							}
						} while (erro);
					} else if (vendaPassagemVO.getModalidade().equals(Modalidade.VendaAgencia.getTipo())) {
						erroValidacao = enviarVendaReservaPassagem(vendaPassagemVO, parent);
					} else if ((vendaPassagemVO.getModalidade().equals(Modalidade.VendaAberto.getTipo())) ||
							(vendaPassagemVO.getModalidade().equals(Modalidade.VendaAbertoAgencia.getTipo()))) {
						erroValidacao = enviarVendaReservaPassagem(vendaPassagemVO, parent);
					} else if (vendaPassagemVO.getModalidade().equals(Modalidade.Reserva.getTipo())) {
						// Non-retained reservations need a name and a document; retained ones go
						// to the cart and skip this check.
						if (!vendaPassagemVO.isRetieneAsiento()) {
							erroValidacao = !isNomeDocumentoValido(vendaPassagemVO);
						}
						// With the permission, the expiry typed by the user is multiplied by 1000
						// and formatted to width 7, so 12 becomes 12000; an unparsable value falls
						// back to 0.
						if (dadosSessao.getUsuarioSessao().getPermissaoBilheteiro21()) {
							Integer val = 0;
							try {
								val = Integer.valueOf(vendaPassagemVO.getVencimentoReserva());
							} catch (Exception e) {}
							vendaPassagemVO.setVencimentoReservaDriver(
									Utilerias.formatLeftInteger(val * 1000, 7));
						}

						if (!erroValidacao) {
							erroValidacao = enviarVendaReservaPassagem(vendaPassagemVO, parent);
						}
					} else if (vendaPassagemVO.getModalidade().equals(Modalidade.LiberarOcuparPoltrona.getTipo())) {
						erroValidacao = enviarVendaReservaPassagem(vendaPassagemVO, parent);
					} else if (vendaPassagemVO.getModalidade().equals(Modalidade.ConfirmacaoAberto.getTipo())) {
						// The expiry becomes a seven-character string: 0 followed by the trip date
						// as yyMMdd.
						vendaPassagemVO.setVencimentoReservaDriver("0" + new SimpleDateFormat("yyMMdd").format(vendaPassagemVO.getDataViagem().getTime()));
						erroValidacao = enviarVendaReservaPassagem(vendaPassagemVO, parent);
					} else if (vendaPassagemVO.getModalidade().equals(Modalidade.VendaManual.getTipo())) {

						erroValidacao = enviarVendaReservaPassagem(vendaPassagemVO, parent);
					}

					// enviarVendaReservaPassagem returns true on failure, and that result is
					// raised here so callers such as selecaoServicoEmbarcada stop.
					if (erroValidacao) {
						throw new Exception("Erro na Venda/Reserva");
					}

					// Reservation confirmations keep the window open; other modalities close it
					// through closeEvent.
					if((vendaPassagemVO.getModalidade().equals(Modalidade.ConfirmacaoReserva.getTipo())) ||
							(vendaPassagemVO.getModalidade().equals(Modalidade.ConfirmacaoReservaAgencia.getTipo())) ) {
						return;
					}
					closeEvent.fire(!erroValidacao);
				}
			}
		}
	}

	/**
	 * Processes a batch of on-board sales. Each record whose backup is not yet printed becomes a
	 * cash VendaPassagemVO with modality VendaEmbarcadaE, is sent through selecaoServico, and has
	 * its fiscal counters saved in a backup. The batch then goes to the central-emission manifest
	 * or to the sync-closing event. An exception from selecaoServico ends the loop for the
	 * remaining records.
	 */
	public void selecaoServicoEmbarcada(
			@Observes @SelecionarServicoEmbarcada  ParameterWindowEvent<Collection<PassagemEmbarcadaVO>> event) throws Exception {
		Collection<PassagemEmbarcadaVO> lsEmbarcada = event.getTypeParameter();
		Window parent = event.getWindowParent();

		Collection<PassagemEmbarcadaVO> passagensNaoImpressas = new ArrayList<>();

		Boolean retorno = null;

		for (PassagemEmbarcadaVO embarcada : lsEmbarcada) {
			retorno = false;
			EmbarcadaBackupDTO embarcadaBackupDTO = embarcada.getEmbarcadaBackupDTO();
			// Each backup is stamped with the session fiscal printer, the device code from
			// getEmbarcadaDNF, the current time and the operator, all before the duplicate check.
			FiscalImpressoraDTO dtoImp = dadosSessao.getImpressoraFiscalDTO();
			String codDispositivo =  dadosSessao.getEmbarcadaDNF();

			embarcadaBackupDTO.setFiscalImpressoraDTO(dtoImp);
			embarcadaBackupDTO.setDataBackup(new Date());
			embarcadaBackupDTO.setDataImpressao(new Date());
			embarcadaBackupDTO.setCodigoUsuario(embarcada.getOperadorDescricao());
			embarcadaBackupDTO.setCodigoDispositivo(codDispositivo);

			// Records that the service reports as already printed are skipped, but they stay in
			// the batch that is passed on at the end.
			if (embarcadaService.vendaBackupJaImpressa(embarcadaBackupDTO)) {
				logger.info("Venda já impressa");
				continue;
			}

			logger.info("Inicio impressao passagem");

			// The trip opening date and time are split in the system default time zone.
			LocalDate dataViagem = embarcada.getDataAberturaViagem().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
			LocalTime horarioViagem = embarcada.getDataAberturaViagem().toInstant().atZone(ZoneId.systemDefault()).toLocalTime();

			Localidade desinoDe = new Localidade(embarcada.getOrigem(), embarcada.getDescricaoOrigem());
			Localidade destinoPara = new Localidade(embarcada.getDestino(), embarcada.getDescricaoDestino());
			UsuarioSessao usuarioSessoa = dadosSessao.getUsuarioSessao();
			Grupo grupo = new Grupo(usuarioSessoa.getGrupo(), usuarioSessoa.getGrupo());

			PrincipalVO principalVO = new PrincipalVO(desinoDe, destinoPara, dataViagem, horarioViagem, grupo, 
					embarcada.getCodigoHorario());

			ServicoDetalhado servicoDetalhado = vendaPassagensService.getServicoDetalhadoEmbarcada(embarcada, principalVO);

			// tarifa = total do bilhete menos os demais componentes
			BigDecimal vlrTarifa = embarcada.getValorTotalBilhete();
			if(embarcada.getValorOutros() != null)
				vlrTarifa = vlrTarifa.subtract(embarcada.getValorOutros());
			if(embarcada.getValorPedagio() != null)
				vlrTarifa = vlrTarifa.subtract(embarcada.getValorPedagio());
			if(embarcada.getValorSeguro() != null)
				vlrTarifa = vlrTarifa.subtract(embarcada.getValorSeguro());
			if(embarcada.getValorTaxaEmbarque() != null)
				vlrTarifa = vlrTarifa.subtract(embarcada.getValorTaxaEmbarque());

			String dadosFiscalRazaoSocial = null;

			// The company name for the ticket comes from the central-emission printer, which is
			// also stored in the session for imprimirPassagem, or otherwise from the first
			// configured fiscal printer.
			if (dadosSessao.getConfiguracaoVO().getUsaCentralEmissao()) {
				ImpressoraFiscalCE impressoraFiscalCE = centralEmissaoService.getImpressoraFiscalCE();
				dadosSessao.getGlobal().setCentralEmissaoImpressoraFiscalCE(impressoraFiscalCE);
				dadosFiscalRazaoSocial = impressoraFiscalCE.getNomeEmpresa();
			} else {
				Empresa empresa = dadosSessao.getConfiguracaoVO().getListImpressoraFiscalConfig().get(0).getEmpresa();
				dadosFiscalRazaoSocial = empresa.getDescription();
			}

			parametrosEmbarcadaBeanVO.setParametrosEmbarcadaVO(
					parametrosEmbarcadaService.getParametrosEmbarcada().get());

			String poltrona = "00";
			Integer agencia = dadosSessao.getUsuarioSessao().getAgencia();

			VendaPassagemVO vendaPassagemVO = new VendaPassagemVO();

			vendaPassagemVO.setServicoDetalhado(servicoDetalhado);
			BigDecimal valorTotal = embarcada.getValorTotalBilhete();
			vendaPassagemVO.setNumeroEmbarcada(embarcada.getNumeroBilhete().toString());
			vendaPassagemVO.setDiv(embarcada.getDiv());
			// Null components become zero, so the printing and tax code downstream can subtract
			// them without null checks.
			vendaPassagemVO.setPSeguro(embarcada.getValorSeguro() == null ? BigDecimal.ZERO : embarcada.getValorSeguro());
			vendaPassagemVO.setPTaxa(embarcada.getValorTaxaEmbarque() == null ? BigDecimal.ZERO : embarcada.getValorTaxaEmbarque());
			vendaPassagemVO.setPPedagio(embarcada.getValorPedagio() == null ? BigDecimal.ZERO : embarcada.getValorPedagio());
			vendaPassagemVO.setPOutros(embarcada.getValorOutros() == null ? BigDecimal.ZERO : embarcada.getValorOutros());
			vendaPassagemVO.setPTarifa(vlrTarifa);
			vendaPassagemVO.setPDescontoValor(BigDecimal.ZERO);
			vendaPassagemVO.setPTotal(valorTotal);
			vendaPassagemVO.setPDescontoValor(BigDecimal.ZERO);
			vendaPassagemVO.setPlTarifaNominal(vlrTarifa);
			vendaPassagemVO.setPnTarifaNominal(vlrTarifa);
			vendaPassagemVO.setPlOutrasNominal(BigDecimal.ZERO);
			vendaPassagemVO.setPnOutrasNominal(BigDecimal.ZERO);
			vendaPassagemVO.setPAumentoValor(BigDecimal.ZERO);
			vendaPassagemVO.setTotalLPre(valorTotal);
			vendaPassagemVO.setSomaTotal(valorTotal);

			// VendaEmbarcadaE makes selecaoServico update the on-board ticket after the send. It
			// also makes imprimirPassagem print the driver code as the user and skip the report
			// print under central emission.
			vendaPassagemVO.setModalidade(Modalidade.VendaEmbarcadaE.getTipo());

			Calendar calendario = Calendar.getInstance();
			calendario.setTime(servicoDetalhado.getServicoOrigemData());
			vendaPassagemVO.setDataViagem(calendario);
			vendaPassagemVO.setHoraViagem(servicoDetalhado.getBuscaOrigemHora());
			vendaPassagemVO.setServico(servicoDetalhado.getServico());
			vendaPassagemVO.setAgencia(agencia);
			vendaPassagemVO.setPoltrona("00");
			// Uses the first category in the map's iteration order.
			vendaPassagemVO.setCategoria(dadosSessao.getCategorias().values().iterator().next());
			vendaPassagemVO.setCodigoCliente("");

			if(embarcada.getNomePassageiro() != null && !embarcada.getNomePassageiro().isEmpty())
				vendaPassagemVO.setNome(embarcada.getNomePassageiro());
			else
				vendaPassagemVO.setNome("");

			// A CPF taken from the record goes through the same check-digit validation in
			// selecaoServico as a typed one.
			if(embarcada.getDocumentoCPF() != null && !embarcada.getDocumentoCPF().isEmpty()){
				vendaPassagemVO.setTipoDocumento("CPF");
				vendaPassagemVO.setNumeroDocumento(embarcada.getDocumentoCPF());
			}else{
				vendaPassagemVO.setTipoDocumento("");
				vendaPassagemVO.setNumeroDocumento("");
			}

			if(embarcada.getDocumentoRG() != null && !embarcada.getDocumentoRG().isEmpty()){
				vendaPassagemVO.setTipoDocumento2("RG");
				vendaPassagemVO.setNumeroDocumento2(embarcada.getDocumentoRG());
			}else{
				vendaPassagemVO.setTipoDocumento2("");
				vendaPassagemVO.setNumeroDocumento2("");
			}

			vendaPassagemVO.setPlataforma(servicoDetalhado.getPlataforma());
			// Payment is a single automatic cash form DI for 100 percent of the total, and cash
			// received equals the total, so the negative-cash check passes.
			TransacaoFormaPagamento fp1 = new TransacaoFormaPagamento();
			fp1.setCodigo("DI");
			fp1.setDescricao("Dinheiro");
			fp1.setPorcentagem(100D);
			fp1.setValor(valorTotal.doubleValue());
			fp1.setAutomatico(Boolean.TRUE);
			vendaPassagemVO.setFp1(fp1);

			vendaPassagemVO.setTotalDevolver(BigDecimal.ZERO);
			vendaPassagemVO.setNumPassageiro("");
			vendaPassagemVO.setDvPassageiro("");
			vendaPassagemVO.setSerie("");
			vendaPassagemVO.setSubSerie("");
			vendaPassagemVO.setDvSerie("");
			vendaPassagemVO.setTipoVenda(TipoVenda.Venda);
			vendaPassagemVO.setPossuiSeguroOpcional(Boolean.FALSE);

			// BigDecimal.compareTo returns -1, 0 or 1, so == 1 means strictly greater than zero.
			if (vendaPassagemVO.getPSeguro() != null && vendaPassagemVO.getPSeguro()
					.compareTo(BigDecimal.ZERO) == 1) {
				vendaPassagemVO.setPossuiSeguro(Boolean.TRUE);
			} else {
				vendaPassagemVO.setPossuiSeguro(Boolean.FALSE);                
			}

			if(vendaPassagemVO.getPTaxa() != null && vendaPassagemVO.getPTaxa()
					.compareTo(BigDecimal.ZERO) == 1){
				vendaPassagemVO.setPossuiTaxa(Boolean.TRUE);
			}else{
				vendaPassagemVO.setPossuiTaxa(Boolean.FALSE);
			}

			vendaPassagemVO.setQuantidadeIda(1);
			vendaPassagemVO.setQuantidadeVolta(0);
			vendaPassagemVO.setPreco(valorTotal.doubleValue());
			vendaPassagemVO.setPrecoNominal(Boolean.FALSE);
			vendaPassagemVO.setPercentualDesconto(0D);
			vendaPassagemVO.setTipoDesconto(TipoDesconto.Usuario);
			vendaPassagemVO.setInformacaoPagamento("");
			vendaPassagemVO.setQuantidadeParcelas(0);
			vendaPassagemVO.setPagoSitef(false);
			vendaPassagemVO.setJuros(0D);
			vendaPassagemVO.setPrecoResolucao3450(0D);
			// The VO is neither retained nor deferred-print, so selecaoServico takes the direct
			// send-and-print path.
			vendaPassagemVO.setRetieneAsiento(Boolean.FALSE);
			vendaPassagemVO.setPedirNome(Boolean.FALSE);
			vendaPassagemVO.setDinheiroRecebido(valorTotal.doubleValue());
			vendaPassagemVO.setImpressaoPosterior(Boolean.FALSE);
			vendaPassagemVO.setTipoViagem("NACIONAL");
			vendaPassagemVO.setRemarcacao(false);
			vendaPassagemVO.setOrigem(String.valueOf(embarcada.getOrigem()));
			vendaPassagemVO.setDestino(String.valueOf(embarcada.getDestino()));
			vendaPassagemVO.setDestinoLugar(embarcada.getDescricaoDestino());
			vendaPassagemVO.setNomeEmpresa(dadosFiscalRazaoSocial);
			vendaPassagemVO.setPrefixo(servicoDetalhado.getPrefixo());
			vendaPassagemVO.setLinha(servicoDetalhado.getDescricaoLinha());
			vendaPassagemVO.setUsuario(dadosSessao.getUsuarioSessao().getCodigo());
			vendaPassagemVO.setCodigoMotorista(embarcada.getOperadorDescricao());
			selecaoServico(new ParameterWindowEvent<VendaPassagemVO>(vendaPassagemVO, parent));

			// ccf and coo must have been filled during selecaoServico, either by the Bematech
			// branch or by imprimirPassagem under central emission; they are parsed here as
			// integers.
			embarcada.setCcf(Integer.parseInt(vendaPassagemVO.getCcf()));
			embarcada.setCoo(Integer.parseInt(vendaPassagemVO.getCoo()));

			embarcadaBackupDTO.setCcf(embarcada.getCcf());
			embarcadaBackupDTO.setCoo(embarcada.getCoo());

			List<EmbarcadaBackupDTO> list = new ArrayList<>();
			list.add(embarcadaBackupDTO);

			// repete ate o backup da venda ser gravado
			do {
				// retorno is reset to false for each record, so a first attempt that throws keeps
				// the loop going; it repeats every 500 ms until salvaVendasBackup returns true.
				try {
					retorno = embarcadaService.salvaVendasBackup(new EmbarcadaBackupDTOList(list));
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					Thread.sleep(500);
				}
			} while(!retorno);
		}

		lsEmbarcada.removeAll(passagensNaoImpressas);
		// The whole batch, including records skipped as already printed, goes to the manifest or
		// to the sync-closing event.
		if (dadosSessao.getConfiguracaoVO().getUsaCentralEmissao()) {
			centralEmissaoService.imprimeManifestoFiscalEmbarcada(lsEmbarcada);
		} else {
			eventFechamentoSincronia.fire(lsEmbarcada);
		}
	}

	/**
	 * Sends one sale or reservation and routes the result. It returns true on failure and false on
	 * success, after firing any message. Pre-printed stock is tested and decremented before the
	 * server call and given back when the server rejects the sale.
	 */
	private boolean enviarVendaReservaPassagem(final VendaPassagemVO vendaPassagemVO, Window parent) 
			throws CommonException, Exception {

		ConfirmacaoVendaReservaPassagem confirmacao = null;

		// Null quantities count as zero. More return trips than outbound trips is refused, for
		// example 1 outbound and 2 return.
		int ida = vendaPassagemVO.getQuantidadeIda() == null ? 0 : vendaPassagemVO.getQuantidadeIda();
		int volta = vendaPassagemVO.getQuantidadeVolta() == null ? 0 : vendaPassagemVO.getQuantidadeVolta();

		if (ida < volta) {
			mensagemEvent.fire(messagemControl.getString("vendaPassagens.mensagem.erro.idavolta"));
			return true;
		}

		// Total number of tickets, used to test pre-printed stock and to give it back on
		// rejection.
		final int idaVolta = ida + volta;

		if (dadosSessao.getConfiguracaoVO().getPreImpressoInicial()) {
			if (dadosSessao.getGlobal().getConfiguracaoVenda() == null) {
				mensagemEvent.fire( messagemControl.getString("vendaPassagens.preimpresso.erro.naoconfigurado") );
				return true;
			} else {
				// A control value of 0 is refused and 1 shows a warning and continues; other
				// values go straight to the tests below, where testeControle or subtraiControle
				// returning true also fails.
				switch (dadosSessao.getGlobal().getConfiguracaoVenda().getControle()) {
				case 0:
					mensagemEvent.fire( messagemControl.getString("vendaPassagens.preimpresso.erro") );
					return true;
				case 1:
					mensagemEvent.fire( messagemControl.getString("vendaPassagens.preimpresso.aviso.ultimo") );
					break;
				}
				if (dadosSessao.getGlobal().getConfiguracaoVenda().testeControle(idaVolta)) {
					mensagemEvent.fire( messagemControl.getString("vendaPassagens.preimpresso.erro") );
					return true;
				}
				if ( dadosSessao.getGlobal().getConfiguracaoVenda().subtraiControle(
						vendaPassagemVO.getQuantidadeIda() == null ? 0 : vendaPassagemVO.getQuantidadeIda()) ) {
					mensagemEvent.fire( messagemControl.getString("vendaPassagens.preimpresso.erro") );
					return true;
				}
			}
		}
		// Parsed as (not open sale and not agency open sale) or not retained. Only an open sale
		// with a retained seat reaches the else branch, which adds it to the cart without calling
		// the server.
		if ((!vendaPassagemVO.getModalidade().equals(Modalidade.VendaAberto.getCodigo())) &&
				(!vendaPassagemVO.getModalidade().equals(Modalidade.VendaAbertoAgencia.getCodigo())) ||
				(!vendaPassagemVO.isRetieneAsiento())) {

			try {
				confirmacao = vendaPassagensService.venderPassagem(vendaPassagemVO);
				// After the server call, a 99.99 percent discount is stored as 100.
				if(vendaPassagemVO.getPercentualDesconto().equals(new Double(99.99))){
					vendaPassagemVO.setPercentualDesconto(100D);
				}
			} catch (AS400MensagemException e) {
				// devolve ao controle de pre-impresso o que foi subtraido
				if (dadosSessao.getGlobal().getConfiguracaoVenda() != null) {
					if (dadosSessao.getConfiguracaoVO().getPreImpressoInicial()) {
						dadosSessao.getGlobal().getConfiguracaoVenda().somaControle(idaVolta);
					}
				}
				mensagemEvent.fire(e.getMessage());
				return true;
			}

			// Server codes of 0 fall back to the sale's own origin and destination. Both are then
			// replaced by locality descriptions from the session, so anything that later reads the
			// confirmation sees names, not codes.
			Integer codOrigem = Integer.valueOf(confirmacao.getOrigem());
			Integer codDestino = Integer.valueOf(confirmacao.getDestino());

			if(codOrigem.intValue() == 0) {
				codOrigem = Integer.valueOf(vendaPassagemVO.getOrigem());
			}
			if(codDestino.intValue() == 0) {
				codDestino = Integer.valueOf(vendaPassagemVO.getDestino());
			}

			confirmacao.setOrigem(dadosSessao.localidadesProperty().get(codOrigem).getDescription());
			confirmacao.setDestino(dadosSessao.localidadesProperty().get(codDestino).getDescription());

			// A retained-seat reservation becomes a cart item carrying the VO and the
			// confirmation, and it is fired through RJExecuterService.
			if((vendaPassagemVO.getModalidade().equals(Modalidade.Reserva.getCodigo())) &&
					(vendaPassagemVO.isRetieneAsiento())){

				String poltrona = vendaPassagemVO.getPoltrona();
				String servico = vendaPassagemVO.getServico();
				LocalDate data = timeUtils.toLocalDate(vendaPassagemVO.getDataViagem());
				String localidadeOrigem = confirmacao.getOrigem();
				String localidadeDestino = confirmacao.getDestino();
				BigDecimal preco = BigDecimal.valueOf(vendaPassagemVO.getPreco().doubleValue());
				String embarque = vendaPassagemVO.getLocalEmbarque();
				String nome = vendaPassagemVO.getNome();
				DocumentoVOBean documento = new DocumentoVOBean(vendaPassagemVO.getTipoDocumento(), 
						vendaPassagemVO.getNumeroDocumento(), 
						vendaPassagemVO.getNacionalidade());
				boolean impressaoPosterior = vendaPassagemVO.isImpressaoPosterior();
				String tipo2 = vendaPassagemVO.getTipoDocumento2();
				String doc2 = vendaPassagemVO.getNumeroDocumento2();

				CestaVOBean cesta = new CestaVOBean(
						poltrona, 
						servico, 
						data, 
						localidadeOrigem, 
						localidadeDestino, 
						preco, 
						embarque, 
						nome, 
						documento, 
						impressaoPosterior, 
						tipo2, 
						doc2, 
						vendaPassagemVO, 
						confirmacao,
						null);

				RJExecuterService.executeFutureFXNoReturn(() -> this.chamarCestaDeCompra(cesta));

				// Optional insurance adds a second cart item. A CommonException from reservarCesta
				// is shown to the user and counts as failure.
				if(vendaPassagemVO.isPossuiSeguroOpcional()){
					try {
						CestaVOBean eventoExtra = seguroOpcionalService.reservarCesta(vendaPassagemVO); 
						RJExecuterService.executeFutureFXNoReturn(() -> this.chamarCestaDeCompra(eventoExtra));
					} catch (CommonException e) {
						mensagemEvent.fire(e.getMessage());
						return true;
					}
				}
			}

			// Printing or the reservation window follows only for non-retained sales or for cart
			// confirmations.
			if ((!vendaPassagemVO.isRetieneAsiento()) || (vendaPassagemVO.isConfirmacaoCesta())) {

				DadosPassagem dados = null;
				// An exchange carries the old ticket's data, and its remarcacao value (S, in any
				// case) sets the flag on the new sale.
				if(vendaPassagemVO.getDadosPassagemTroca() != null){
					dados = vendaPassagemVO.getDadosPassagemTroca();
					vendaPassagemVO.setRemarcacao("S".equalsIgnoreCase(dados.getFxRemarcacao()));
				}

				try {
					// Parsed as (not deferred and not Reserva) or central emission. Those print
					// the card voucher and then the ticket; the rest open the reservation window.
					// Any exception here is shown to the user and returns failure.
					if ((!vendaPassagemVO.isImpressaoPosterior()) &&
							(!vendaPassagemVO.getModalidade().equals(Modalidade.Reserva.getCodigo())) || 
							(dadosSessao.getConfiguracaoVO().getUsaCentralEmissao())) {
						this.imprimirComprovanteCartaoCreditoDebito(vendaPassagemVO);
						this.imprimirPassagem(vendaPassagemVO, confirmacao);
					}
					else {
						submeteReservaImpressaoPosterior(vendaPassagemVO, confirmacao, parent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
					mensagemEvent.fire(e.getMessage());
					return true;
				}

				// For an exchange, the refund uses the first payment form whose code is not TP,
				// checking fp1, fp2 and then fp3; with no such form the description falls back to
				// Dinheiro.
				if (dados != null){
					TransacaoFormaPagamento fp = vendaPassagemVO.getFp1();

					if(fp.getCodigo().equals("TP")){
						fp = vendaPassagemVO.getFp2();

						if(fp != null && fp.getCodigo().equals("TP")){
							fp = vendaPassagemVO.getFp3();
						}
					}

					// The fine's payment form is looked up by the old ticket's first payment code;
					// if none is found, Dinheiro is used.
					FormaPagamento fpMulta = dadosSessao.getFormasPagamento().get(dados.getFxFormaPagto1());
					DevolucaoAnulacaoFiscalVO vo = new DevolucaoAnulacaoFiscalVO(dados.getFxPrecoBigDecimal(), 
							dados.getFxMultaBigDecimal(), 
							fp != null ? fp.getDescricao() : "Dinheiro", 
									"S".equals(dados.getFxImpressaoPost()));
					vo.setRemarcacao(vendaPassagemVO.isRemarcacao());
					vo.setDescFormaPagoMulta(fpMulta == null ? "Dinheiro" : fpMulta.getDescription());
					eventDevolucaoAnulacaoFiscal.fire(vo);
					// Prints the cancellation of the old ticket's insurance; any failure here is
					// ignored and does not fail the sale.
					try{
						SeguroOpcionalImprimir seguroOpcionalImprimir = seguroOpcionalService.recuperarDadosSeguro(
								dados.getOrigem().getCodigo().toString(), dados.getFxNumero(), 
								dados.getFxDataViagemCal().getTime());
						imprimirSeguroOpcional.imprimirSeguroOpcionalCancelamento(
								seguroOpcionalImprimir.getNomeEstipulante(), seguroOpcionalImprimir, 
								ctrlImpressaoFiscal.usaImpressoraFiscal(), null, fp != null ? 
										fp.getDescricao() : "Dinheiro");
					} catch(Exception ex) {}
				}

				// After the last cart item, the exchange item is dropped and the cart is emptied.
				if(dadosSessao.getGlobal().isUltimoItemCesta()){
					dadosSessao.getGlobal().setItemTrocaSemCesta(null);
					dadosSessao.getGlobal().setCestaDeCompra(FXCollections.emptyObservableList());
				}

				// With optional insurance, the insurance window is opened through a task and the
				// method returns success at once, skipping the shared return below.
				if(vendaPassagemVO.isPossuiSeguroOpcional()){
					final ConfirmacaoVendaReservaPassagem parameterConfirmacao = confirmacao;
					RJExecuterService.executeFutureFXNoReturn(() -> this.chamaSeguroOpcional(vendaPassagemVO, parent, parameterConfirmacao));
					return false;
				}
			}
		} else {
			// Open sale with a retained seat: no server call is made, and the cart item gets a
			// two-space seat, service ABTO, no date and no confirmation.
			Integer codOrigem = Integer.valueOf(vendaPassagemVO.getOrigem());
			Integer codDestino = Integer.valueOf(vendaPassagemVO.getDestino());
			String poltrona = Strings.repeat(" ", 2);
			String servico = "ABTO";
			LocalDate data = null;
			String localidadeOrigem = dadosSessao.localidadesProperty().get(codOrigem).getDescription();
			String localidadeDestino = dadosSessao.localidadesProperty().get(codDestino).getDescription();
			BigDecimal preco = BigDecimal.valueOf(vendaPassagemVO.getPreco().doubleValue());
			String embarque = vendaPassagemVO.getLocalEmbarque();
			String nome = vendaPassagemVO.getNome();
			DocumentoVOBean documento = new DocumentoVOBean(vendaPassagemVO.getTipoDocumento(), 
					vendaPassagemVO.getNumeroDocumento(), 
					vendaPassagemVO.getNacionalidade());
			boolean impressaoPosterior = vendaPassagemVO.isImpressaoPosterior();
			String tipo2 = vendaPassagemVO.getTipoDocumento2();
			String doc2 = vendaPassagemVO.getNumeroDocumento2();
			CestaVOBean cesta = new CestaVOBean(
					poltrona, 
					servico, 
					data, 
					localidadeOrigem, 
					localidadeDestino, 
					preco, 
					embarque, 
					nome, 
					documento, 
					impressaoPosterior, 
					tipo2, 
					doc2, 
					vendaPassagemVO, 
					null,
					null);

			RJExecuterService.executeFutureFXNoReturn(() -> this.chamarCestaDeCompra(cesta));
		}
		return false;
	}

	/**
	 * Returns Void so it can be passed to RJExecuterService.executeFutureFXNoReturn as a
	 * value-returning lambda; the cart listener receives the item.
	 */
	private Void chamarCestaDeCompra(CestaVOBean cesta){
		eventCestaCompras.fire(new RJParameterEvent<CestaVOBean>(cesta));
		return null;
	}

	/**
	 * Same Void pattern; hands the parent window, the sale and the confirmation to the insurance
	 * observer.
	 */
	private Void chamaSeguroOpcional(final VendaPassagemVO vendaPassagemVO, Window parent, final ConfirmacaoVendaReservaPassagem confirmacao){
		eventSeguroOpcional.fire(new SeguroOpcionalEventParameter(parent, vendaPassagemVO, confirmacao));
		return null;
	}

	/**
	 * Used when printing is deferred. Copies sale, confirmation and payment data into a
	 * ReservaParameter and opens the reservation window through eventReserva. Origin and
	 * destination come from the confirmation, which by then holds locality descriptions.
	 */
	private void submeteReservaImpressaoPosterior(
			VendaPassagemVO vendaPassagemVO, 
			ConfirmacaoVendaReservaPassagem confirmacao, Window parent) {
		SimpleDateFormat sdfData = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat sdfDataHora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		ReservaParameter parameter = new ReservaParameter(vendaPassagemVO, confirmacao);
		parameter.setNome(vendaPassagemVO.getNome());
		parameter.setDocumento(vendaPassagemVO.getNumeroDocumento());
		parameter.setOrigem(confirmacao.getOrigem());
		parameter.setDestino(confirmacao.getDestino());
		parameter.setOrigemHora(vendaPassagemVO.getHoraViagem());
		parameter.setDestinoHora(vendaPassagemVO.getParaHora());
		parameter.setServico(vendaPassagemVO.getServico());
		// Trip date as dd/MM/yyyy; the stamp set below uses the current time with seconds.
		parameter.setData(sdfData.format(vendaPassagemVO.getDataViagem().getTime()));
		parameter.setPoltrona(vendaPassagemVO.getPoltrona());
		parameter.setOndeSobe(vendaPassagemVO.getLocalEmbarque());
		parameter.setComprovante(confirmacao.getNumeroPassagemGeradoSRVP());
		parameter.setLocalizador(vendaPassagemVO.getLocalizador());
		parameter.setInfo1(vendaPassagemVO.getNomeEmpresa());
		parameter.setInfo2("");
		parameter.setDataHora(sdfDataHora.format(new Date()));
		parameter.setValorTotal(BigDecimal.valueOf(vendaPassagemVO.getPreco().doubleValue()));
		// Component values come from the service detail, not from the sale's own P fields.
		parameter.setValorSeguro(vendaPassagemVO.getServicoDetalhado().getValorSeguro());
		parameter.setValorTaxa(vendaPassagemVO.getServicoDetalhado().getValorTaxa());
		parameter.setValorPedagio(vendaPassagemVO.getServicoDetalhado().getValorPedagio());
		parameter.setValorOutros(vendaPassagemVO.getServicoDetalhado().getValorOutros());

		if(vendaPassagemVO.getFp1() != null){
			parameter.setFormaPag1(vendaPassagemVO.getFp1().getDescricao());
			parameter.setFormaPag1Valor(BigDecimal.valueOf(vendaPassagemVO.getFp1().getValor().doubleValue()));
			parameter.setFormaPag1NSU(vendaPassagemVO.getFp1().getNumeroDocumento());
			// The authorization is the entity plus the agency, both trimmed; if either is null the
			// field is left unset.
			try{parameter.setFormaPag1Autorizacao(vendaPassagemVO.getFp1().getEntidade().trim() + vendaPassagemVO.getFp1().getAgencia().trim());}catch(Exception e){}
		}

		if(vendaPassagemVO.getFp2() != null){
			parameter.setFormaPag2(vendaPassagemVO.getFp2().getDescricao());
			parameter.setFormaPag2Valor(BigDecimal.valueOf(vendaPassagemVO.getFp2().getValor().doubleValue()));
			parameter.setFormaPag2NSU(vendaPassagemVO.getFp2().getNumeroDocumento());
			try{parameter.setFormaPag2Autorizacao(vendaPassagemVO.getFp2().getEntidade().trim() + vendaPassagemVO.getFp2().getAgencia().trim());}catch(Exception e){}
		}

		// getAgencia must be non-null here, because toString is called on it.
		parameter.setAgencia(vendaPassagemVO.getAgencia().toString());
		parameter.setUsuario(dadosSessao.getUsuarioSessao().getNome());
		parameter.setCliente(vendaPassagemVO.getCodigoCliente());
		parameter.setImpressaoPosterior(vendaPassagemVO.isImpressaoPosterior());
		parameter.setModalidade(vendaPassagemVO.getModalidade());
		parameter.setCategoria(vendaPassagemVO.getCategoria().getDescription());
		parameter.setPrefixo(vendaPassagemVO.getPrefixo());
		parameter.setLinha(vendaPassagemVO.getLinha());
		// vtores is parsed from the trimmed text; a blank or unparsable value leaves 0 and
		// produces no expiry note.
		int vtores = 0;
		if (vendaPassagemVO.getVtores() != null && !vendaPassagemVO.getVtores().trim().isEmpty())
			try{vtores = Integer.valueOf(vendaPassagemVO.getVtores().trim());}catch(Exception e){}
		// vtores no formato HHMM
		if (vtores > 0) {
			// The value is formatted to width 4 and read as hours from positions 1 and 2 and
			// minutes from 3 and 4, so a value written 0130 reads 01 hours 30 minutes. getD2D20
			// equal to S picks the shorter wording.
			String val = Utilerias.formatLeftInteger(vtores, 4);
			if (dadosSessao.getUsuarioSessao().getD2D20().equals("S")) {
				parameter.setInfo2("A reserva venceu em " + Utilerias.Mid(val, 1, 2) + 
						" horas " + Utilerias.Mid(val, 3, 2) + " minutos.");
			} else {
				parameter.setInfo2("A reserva venceu " + Utilerias.Mid(val, 1, 2) + 
						" horas " + Utilerias.Mid(val, 3, 2) + " minutos an"
						+ "tes do hor\u00c3\u00a1rio de sa\u00c3\u00adda.");
			}
		}
		// A failure to schedule the task is logged, not rethrown.
		try {
			RJExecuterService.executeFutureFXNoReturn(() -> this.chamarEventoReserva(parent, parameter));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private Void chamarEventoReserva(Window parent,ReservaParameter parameter){
		eventReserva.fire(new ParameterWindowEvent<ReservaParameter>(parameter, parent));
		return null;
	}

	/**
	 * Publishes the sale to the card-voucher printing observer; enviarVendaReservaPassagem calls
	 * this just before imprimirPassagem.
	 */
	private void imprimirComprovanteCartaoCreditoDebito(
			VendaPassagemVO vendaPassagem) throws Exception {
		eventImprimirComprovante.fire(new RJParameterEvent<VendaPassagemVO>(vendaPassagem));
	}

	/**
	 * Reprints a non-fiscal ticket. The sale is reloaded from the server by origin, destination,
	 * service, date, seat, passenger number and agency, then printed. Prefix, line and car class
	 * are read first because the reloaded VO replaces the incoming one, and they are copied onto
	 * its confirmation. Print errors become a message, while reload errors still propagate.
	 */
	public void reimprimirPassagem(@Observes @ReImpressaoPassagemNaoFiscal ParameterWindowEvent<VendaPassagemVO> event) throws Exception {

		VendaPassagemVO vendaPassagemVO = event.getTypeParameter();

		String prefixo = vendaPassagemVO.getPrefixo();
		String linha = vendaPassagemVO.getLinha();
		String classeCarro = vendaPassagemVO.getClasseCarro();

		vendaPassagemVO = consultaPassagemService.reimpressaoCupomEmbarqueNaoFiscal(
				Integer.parseInt(vendaPassagemVO.getOrigem()),
				Integer.parseInt(vendaPassagemVO.getDestino()),
				Integer.parseInt(vendaPassagemVO.getServico()),
				vendaPassagemVO.getDataViagem(),
				vendaPassagemVO.getPoltrona(),
				vendaPassagemVO.getNumPassageiro(),
				vendaPassagemVO.getAgencia());

		vendaPassagemVO.getConfirmacaoVendaReservaPassagem().setPrefixoLinha(prefixo);
		vendaPassagemVO.getConfirmacaoVendaReservaPassagem().setDescricaoLinha(linha);
		vendaPassagemVO.getConfirmacaoVendaReservaPassagem().setClaseCarro(classeCarro);

		try {
			imprimirPassagem(vendaPassagemVO, vendaPassagemVO.getConfirmacaoVendaReservaPassagem());
		} catch (Exception e) {
			mensagemEvent.fire("Erro na reimpressão: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Builds an ImpressaoPassagemVO from the sale, session and confirmation, then prints through
	 * RelatorioVendaPassagem or the fiscal event, depending on the configured printer and the
	 * modality.
	 */
	private void imprimirPassagem(final VendaPassagemVO vendaPassagem, 
			final ConfirmacaoVendaReservaPassagem confirmacao) throws Exception{

		if (vendaPassagem.isRemarcacao())
			;
		boolean imp_pas = false;

		// A reservation confirmation coming from the cart always prints; otherwise
		// isImprimePassagem decides.
		if ((vendaPassagem.getModalidade().equals(
				Modalidade.ConfirmacaoReserva.getCodigo())) 
				&& (vendaPassagem.isConfirmacaoCesta()))
			imp_pas = true; 
		else {
			imp_pas = isImprimePassagem(vendaPassagem.getModalidade());
		}

		ImpressaoPassagemVO impressaoPassagem = new ImpressaoPassagemVO();

		impressaoPassagem.setModalidade(vendaPassagem.getModalidade());
		impressaoPassagem.setD2D42(dadosSessao.getUsuarioSessao().getD2D42());

		try {
			// The printer string is the CE format, a pipe, and the passenger printer description;
			// any exception, for example when no passenger printer is set, falls back to PANTALHA.
			impressaoPassagem.setImpressora(dadosSessao.getConfiguracaoVO().getFormatacaoCE()+"|"+dadosSessao.getConfiguracaoVO().getImpPassageiro().getDescription());
		} catch (Exception e) {
			impressaoPassagem.setImpressora("PANTALHA");
		}
		// The confirmation is attached first; the central-emission path later replaces it with the
		// one returned by venderParaCentralEmissao.
		impressaoPassagem.setConfirmacaoVenda(confirmacao);
		impressaoPassagem.setOrigemBusca(vendaPassagem.getOrigem());
		impressaoPassagem.setDestinoBusca(vendaPassagem.getDestino());

		if (vendaPassagem.getPoltrona() != null) {
			impressaoPassagem.setPoltrona(vendaPassagem.getPoltrona().trim());
		}

		impressaoPassagem.setNome(vendaPassagem.getNome());
		impressaoPassagem.setTipoDocumento(vendaPassagem.getTipoDocumento());
		impressaoPassagem.setNumeroDocumento(vendaPassagem.getNumeroDocumento());

		impressaoPassagem.setTipoDocumento2(vendaPassagem.getTipoDocumento2());
		impressaoPassagem.setNumeroDocumento2(vendaPassagem.getNumeroDocumento2());

		impressaoPassagem.setPlataforma(vendaPassagem.getPlataforma());
		// On-board sales print the driver code as the user; all others print the session user's
		// name.
		if((vendaPassagem.getModalidade().equals(Modalidade.VendaEmbarcada.getTipo()))
				|| (vendaPassagem.getModalidade().equals(Modalidade.VendaEmbarcadaE.getTipo()))){
			impressaoPassagem.setUsuario(vendaPassagem.getCodigoMotorista());
		} else {
			impressaoPassagem.setUsuario(dadosSessao.getUsuarioSessao().getNome());
		}

		ConfiguracaoVO config = dadosSessao.getConfiguracaoVO();
		
		// Company details are optional: a missing company leaves these fields unset.
		try{
			Empresa empresa = dadosSessao.getEmpresas().get(dadosSessao.getGlobal().getEmpresa().getCodigo());
			impressaoPassagem.setNomeEmpresa(empresa.getDescription());
			impressaoPassagem.setCnpjEmpresa(empresa.getEmCNPJ());
			impressaoPassagem.setEndEmpresa(empresa.getEmEND());
			impressaoPassagem.setSacEmpresa(empresa.getEmSAC());
		} catch (Exception e){
		}

		// The passenger printer code is null when no passenger printer is configured.
		impressaoPassagem.setImpressoraPassagens(config.getImpPassageiro() == null ? null : (String) config.getImpPassageiro().getCodigo());
		impressaoPassagem.setImprimePassagensVendidas(config.getImpPassagemVendidas());
		impressaoPassagem.setCodigoTipoUsuario(dadosSessao.getUsuarioSessao().getCodigoTipoUsuario());

		// Trip fields start empty and are filled below only for sales that are not open sales.
		impressaoPassagem.setDataViagem(null);
		impressaoPassagem.setHoraViagem("");
		impressaoPassagem.setHoraChegada("");
		impressaoPassagem.setDestinoLugar("");
		impressaoPassagem.setTipoPassagem("");
		impressaoPassagem.setParaHora("");
		impressaoPassagem.setTipoVenda("");

		// Confirmations and reprints that carry DadosPassagem get the label Conf.Reserva or
		// Impresion; the non-open branch below may overwrite it by modality code.
		if (((vendaPassagem.getModalidade().equals(
				Modalidade.ConfirmacaoReserva.getCodigo()))
				||(vendaPassagem.getModalidade().equals(
						Modalidade.ConfirmacaoReservaAgencia.getCodigo()))
				|| (vendaPassagem.getModalidade().equals(
						Modalidade.ReImpressaoPassagem.getCodigo())) 
				|| (vendaPassagem.getModalidade().equals(
						Modalidade.ReImpressaoPassagemAgencia.getCodigo())))
				&& (vendaPassagem.getDadosPassagem() != null)) {
			if ((!vendaPassagem.getModalidade().equals(Modalidade.ConfirmacaoReserva.getCodigo())) 
					&& (!vendaPassagem.getModalidade().equals(Modalidade.ConfirmacaoReservaAgencia.getCodigo()))) {
				impressaoPassagem.setTipoVenda("Impresion");
			} else {
				impressaoPassagem.setTipoVenda("Conf.Reserva");
			}
		}

		impressaoPassagem.setFp1(vendaPassagem.getFp1());
		impressaoPassagem.setFp2(vendaPassagem.getFp2());

		if (vendaPassagem.getPreco() != null) {
			impressaoPassagem.setPPreco(BigDecimal.valueOf(vendaPassagem.getPreco().doubleValue()));
		}

		impressaoPassagem.setPTarifa(vendaPassagem.getPTarifa());
		impressaoPassagem.setPSeguro(vendaPassagem.getPSeguro());
		impressaoPassagem.setPTaxa(vendaPassagem.getPTaxa());
		impressaoPassagem.setPPedagio(vendaPassagem.getPPedagio());
		impressaoPassagem.setPOutros(vendaPassagem.getPOutros());
		impressaoPassagem.setPDescontoValor(vendaPassagem.getPDescontoValor());
		impressaoPassagem.setPlTarifaNominal(vendaPassagem.getPlTarifaNominal());
		impressaoPassagem.setPnTarifaNominal(vendaPassagem.getPnTarifaNominal());
		impressaoPassagem.setPlOutrasNominal(vendaPassagem.getPlOutrasNominal());
		impressaoPassagem.setPnOutrasNominal(vendaPassagem.getPnOutrasNominal());
		impressaoPassagem.setPAumentoValor(vendaPassagem.getPAumentoValor());

		// S/S only when the fee is present and exactly zero; a null fee gives C/S.
		if ((vendaPassagem.getPTaxa() != null) && 
				(vendaPassagem.getPTaxa().compareTo(BigDecimal.ZERO) == 0)) {
			impressaoPassagem.setInfoSeguro("S/S");
		} else {
			impressaoPassagem.setInfoSeguro("C/S");
		}
		if ((!vendaPassagem.getModalidade().equals(
				Modalidade.VendaAberto.getCodigo())))
			if (!vendaPassagem.getModalidade().equals(
					Modalidade.VendaAbertoAgencia.getCodigo())) {
				// The ticket type joins the category's three descriptions with single spaces,
				// trimming after each step.
				String tipoPassagem = vendaPassagem.getCategoria().getDescription();

				tipoPassagem = tipoPassagem.trim() + " "+ vendaPassagem.getCategoria().getDescricao2();
				tipoPassagem = tipoPassagem.trim() + " "+ vendaPassagem.getCategoria().getDescricao3();

				impressaoPassagem.setServicio(vendaPassagem.getServico());
				impressaoPassagem.setDataViagem(vendaPassagem.getDataViagem());
				impressaoPassagem.setHoraViagem(vendaPassagem.getHoraViagem());
				impressaoPassagem.setHoraChegada(vendaPassagem.getServicoDetalhado().getBuscaOrigemHora());
				impressaoPassagem.setDestinoLugar(vendaPassagem.getDestinoLugar());
				impressaoPassagem.setTipoPassagem(tipoPassagem.trim());
				impressaoPassagem.setParaHora(vendaPassagem.getParaHora());

				// The agency falls back to the user's own and must exist in the session agency
				// map; it is shown as a width-5 number, a dash and the description.
				Integer agencia = null;
				if (vendaPassagem.getAgencia() == null) {
					agencia = dadosSessao.getUsuarioSessao().getAgencia();
				} else {
					agencia = vendaPassagem.getAgencia();
				}

				impressaoPassagem.setAgencia(Utilerias.formatLeftInteger(
						agencia.intValue(), 5) + " - "
						+ dadosSessao.getAgencias().get(agencia).getDescription());

				// Sale label by modality code; codes not listed keep the label set earlier.
				switch (vendaPassagem.getModalidade()) {
				case "V": 
					impressaoPassagem.setTipoVenda("Venda");
					break;
				case "R": 
					impressaoPassagem.setTipoVenda("Venda Tel.");
					break;
				case "S": 
					impressaoPassagem.setTipoVenda("Reserva"); 
					break;
				case "F": 
					impressaoPassagem.setTipoVenda("Ocupado"); 
					break;
				case "M": 
					impressaoPassagem.setTipoVenda("Manual"); 
					break;
				case "C": 
					impressaoPassagem.setTipoVenda("Conf.Abertos"); 
				}	
			} else {
				if (vendaPassagem.getModalidade().equals(Modalidade.VendaAberto.getCodigo())) {
					impressaoPassagem.setTipoVenda("Aberto");
				} else {
					impressaoPassagem.setTipoVenda("Aberto Tel.");
				}
			}

		impressaoPassagem.setTributo(getTributo(vendaPassagem, confirmacao));

		// The fee is removed from the price when the confirmation says it is not incorporated or
		// must be deducted, and insurance likewise when it must be deducted; for example, price
		// 100 with fee 4 gives price 96 and fee 0.
		if ((!confirmacao.getIncorporaTaxaPreco()) || (confirmacao.getDeduzirTaxaPreco())) {
			impressaoPassagem.setPPreco(impressaoPassagem.getPPreco().subtract(impressaoPassagem.getPTaxa()));
			impressaoPassagem.setPTaxa(BigDecimal.ZERO);
		}

		if (confirmacao.getDeduzirSeguroPreco()) {
			impressaoPassagem.setPPreco(impressaoPassagem.getPPreco().subtract(impressaoPassagem.getPSeguro()));
			impressaoPassagem.setPSeguro(BigDecimal.ZERO);
		}

		if (confirmacao.getDeduzirTaxaPreco()) {
			impressaoPassagem.setPPreco(impressaoPassagem.getPPreco().subtract(impressaoPassagem.getPTaxa()));
			impressaoPassagem.setPTaxa(BigDecimal.ZERO);
		}

		// Report files are resolved under the application home directory.
		String url = systemFileUtils.getHomeApp() + systemFileUtils.getFilePathSeparator();

		RelatorioVendaPassagem relatorio = new RelatorioVendaPassagem(url, confirmacaoEvent, relatorioEvent, logger);

		// Plain report printing applies when neither Bematech nor central emission is configured
		// and Daruma is not set either.
		if (imp_pas){
			if (!dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech() && 
					!dadosSessao.getConfiguracaoVO().getUsaCentralEmissao()) {
				if (!dadosSessao.getConfiguracaoVO().getUsaImpFiscalDaruma()){
					// Reprints always print. Other sales are skipped only when the fare is zero,
					// the category description contains NORMAL and getImprimeGratuidade is true.
					if ((vendaPassagem.getModalidade().equals(Modalidade.ReImpressaoPassagem.getCodigo())) || 
							(vendaPassagem.getModalidade().equals(Modalidade.ReImpressaoPassagemAgencia.getCodigo()))) {
						relatorio.imprimir(impressaoPassagem);
					} else if ((vendaPassagem.getPTarifa().doubleValue() != 0.0) || 
							(!vendaPassagem.getCategoria().getDescription().contains("NORMAL")) || 
							(!confirmacao.getImprimeGratuidade())) {
						relatorio.imprimir(impressaoPassagem);
						if (confirmacao.getImprimeGratuidade()) {
						}
					}
				}
			}else{
				// Fiscal path: open sales are not sent to the fiscal printer.
				if ((!vendaPassagem.getModalidade().equals(
						Modalidade.VendaAberto.getCodigo())) && 
						(!vendaPassagem.getModalidade().equals(
								Modalidade.VendaAbertoAgencia.getCodigo()))) {
					eventVendaPassagemFiscal.fire(new ImpressaoPassagemFiscalVO(vendaPassagem, confirmacao, Boolean.FALSE));
					if(dadosSessao.getConfiguracaoVO().getUsaCentralEmissao()) {
						// The session modality is switched to ReImpressaoPassagem only for the
						// venderParaCentralEmissao call and restored right after; that call uses
						// the series and counters of the session ControleFiscal.
						ControleFiscal cf = dadosSessao.getGlobal().getCentralEmissaoControleFiscal();
						Modalidade original = dadosSessao.getModalidade();
						dadosSessao.setModalidade(Modalidade.ReImpressaoPassagem);
						impressaoPassagem.setConfirmacaoVenda(consultaPassagemService.venderParaCentralEmissao(
								vendaPassagem.getDataViagem().getTime(), vendaPassagem.getDataViagem().getTime(), 
								vendaPassagem.getNome(), cf.getSerie(), cf.getSubserie(), cf.getCcf(), cf.getCoo()));
						dadosSessao.setModalidade(original);
						// remove os valores provisorios gerados para a central de emissao
						if (impressaoPassagem.getNome() != null &&
								impressaoPassagem.getNome().contains("TOKEN")) {
							impressaoPassagem.setNome("");
						}

						if (impressaoPassagem.getTipoDocumento() != null &&
								impressaoPassagem.getTipoDocumento().contains("XXX")) {
							impressaoPassagem.setTipoDocumento("");
							impressaoPassagem.setNumeroDocumento("");
						}

						// The printer identifier comes from the central printer stored by
						// selecaoServico. The counters are written back to the sale so that
						// selecaoServicoEmbarcada can parse ccf and coo.
						impressaoPassagem.setMd5ImpFiscal(dadosSessao.getGlobal().getCentralEmissaoImpressoraFiscalCE().getIdentificadorImpressora());
						impressaoPassagem.setCoo(cf.getCoo());
						impressaoPassagem.setCcf(cf.getCcf());
						impressaoPassagem.setSerie(cf.getSerie());
						impressaoPassagem.setSubSerie(cf.getSubserie());
						vendaPassagem.setCcf(impressaoPassagem.getCcf());
						vendaPassagem.setCoo(impressaoPassagem.getCoo());
						vendaPassagem.setSerie(impressaoPassagem.getSerie());
						vendaPassagem.setSubSerie(impressaoPassagem.getSubSerie());

						// conteudo do codigo de barras 2D
						String temp = Utilerias.formatRightString(cf.getNumSerie20(), 6) 
								+ cf.getCoo() 
								+ confirmacao.getPrefixoLinha() 
								+ dataHoraCupomFormat.format(vendaPassagem.getDataViagem().getTime());

						// After the serial (right-formatted to width 6), the COO, the line prefix
						// and the trip date and time come the discount code and the fare at two
						// decimals HALF_EVEN with a comma, so 86.5 becomes 86,50. Then follow the
						// discount percent at two decimals with a point (15 gives 15.00, null
						// gives 0), the phone if present, and origin and destination padded to
						// three digits.
						temp = temp + this.getCodigoDesconto(vendaPassagem.getCategoria(), vendaPassagem.getPercentualDesconto()) 
								+ vendaPassagem.getPTarifa().setScale(2, RoundingMode.HALF_EVEN).toString().replaceAll("\\.", ",");

						temp = temp + (vendaPassagem.getPercentualDesconto() == null ? 
								BigDecimal.ZERO.toString() : 
									BigDecimal.valueOf(vendaPassagem.getPercentualDesconto()).setScale(2, RoundingMode.HALF_EVEN).toString());

						temp = temp + (vendaPassagem.getCelular() != null ? String.valueOf(vendaPassagem.getCelular()) : "");

						temp += numberFormatLocalidade.format(Integer.parseInt(vendaPassagem.getOrigem()))
								+ numberFormatLocalidade.format(Integer.parseInt(vendaPassagem.getDestino()));
						String codigoBarras2D = stringHelper.retornaSomenteNumeros(temp);
						impressaoPassagem.setCodigoBarras2D(codigoBarras2D);						

						// On-board sales under central emission are not printed through the report
						// here.
						if(!vendaPassagem.getModalidade().equals(Modalidade.VendaEmbarcadaE.getTipo())) {
							relatorio.imprimir(impressaoPassagem);
						}
					}
				}
			}
		}else {
			// Without ticket printing, agency sales are shown on screen (PANTALLA) when
			// getVerVendasTelefonica is set; otherwise only their data is loaded into the report.
			if ((vendaPassagem.getModalidade().equals(Modalidade.VendaAgencia.getCodigo())) || 
					(vendaPassagem.getModalidade().equals(Modalidade.VendaAbertoAgencia.getCodigo())) || 
					(vendaPassagem.getModalidade().equals(Modalidade.ConfirmacaoReservaAgencia.getCodigo()))) {
				if (dadosSessao.getConfiguracaoVO().getVerVendasTelefonica()) {
					impressaoPassagem.setImpressora("PANTALLA");
					relatorio.imprimir(impressaoPassagem);
				} else {
					relatorio.definirInformacoes(impressaoPassagem);
				}
			}else if ((vendaPassagem.getModalidade().equals(Modalidade.ConfirmacaoAberto.getCodigo())) &&
					(dadosSessao.getConfiguracaoVO().getUsaImpFiscalDaruma())){
			}
		}
	}

	/**
	 * Maps category flags and the discount percent to the two-digit code placed in the barcode. At
	 * exactly 100 percent the first true flag wins, in the order isIdoso 05, isDeficiente 07,
	 * isPasseLivre 08, isCrianca 09, isJovemBaixaRenda 10, else 00. Below 100, isIdoso50 gives 06,
	 * isJovemBaixaRenda50 gives 11, and anything else gives 01. The comparison uses floatValue, so
	 * 99.99 counts as below 100; porcDescuento must not be null.
	 */
	public String getCodigoDesconto(final CategoriaVO categoriaGrupo, final 
			Double porcDescuento) {

		String codDesconto = "";
		boolean tarifaPromocional = false;
		String codDescontoReimpressao = null;

		if (codDescontoReimpressao == null) {
			if (porcDescuento.floatValue() == 100.0F) {
				if (categoriaGrupo.isIdoso()) {
					codDesconto = "05";
				} else if (categoriaGrupo.isDeficiente()) {
					codDesconto = "07";
				} else if (categoriaGrupo.isPasseLivre()) {
					codDesconto = "08";
				} else if (categoriaGrupo.isCrianca()) {
					codDesconto = "09";
				} else if (categoriaGrupo.isJovemBaixaRenda()) {
					codDesconto = "10";
				} else {
					codDesconto = "00";
				}
			} else if (categoriaGrupo.isIdoso50()) {
				codDesconto = "06";
			} else if (categoriaGrupo.isJovemBaixaRenda50()) {
				codDesconto = "11";

			} else {
				codDesconto = "01";
			}
		} else {
			codDesconto = codDescontoReimpressao;
		}

		return codDesconto;

	}

	/**
	 * Computes the tax amount as a percentage of the price using the confirmation's rate. With
	 * POutros above zero the result is (price − fee) × rate / 100; otherwise it is (price − fee −
	 * others) × rate / 100. For example, price 100, fee 4, others 0 and rate 12 give 11.52.
	 * Dividing by 100 always terminates, so divide without a MathContext cannot fail on a
	 * non-terminating result.
	 */
	private BigDecimal getTributo(final VendaPassagemVO vendaPassagem,
			final ConfirmacaoVendaReservaPassagem confirmacao) {
		BigDecimal tributo = BigDecimal.ZERO;
		BigDecimal precio = BigDecimal.ZERO;

		// An unparsable rate or a missing price stays zero; if the final arithmetic throws, the
		// parsed rate itself is returned.
		try {
			tributo = BigDecimal.valueOf(Double.valueOf(confirmacao.getTributo()).doubleValue());
		} catch (Exception e) {
		}

		try {
			precio = BigDecimal.valueOf(vendaPassagem.getPreco().doubleValue());
		} catch (Exception e) {
		}

		try {
			if (vendaPassagem.getPOutros().compareTo(BigDecimal.ZERO) > 0) {
				tributo = precio.subtract(vendaPassagem.getPTaxa()).multiply(
						tributo).divide(BigDecimal.valueOf(100.0D));
			} else {
				tributo = precio
						.subtract(vendaPassagem.getPTaxa())
						.subtract(
								vendaPassagem.getPOutros())
								.multiply(tributo)
								.divide(BigDecimal.valueOf(100.0D));
			}
		} catch (Exception e) {
		}

		return tributo;
	}

	/**
	 * Decides whether a modality prints a ticket. Reservation confirmations under courtesy never
	 * print. Direct-sale modalities print when sold-ticket printing or central emission is
	 * configured, and agency modalities print only for users of type A. ReImpressaoPassagemAgencia
	 * matches the first list, so it follows the direct-sale rule.
	 */
	private boolean isImprimePassagem(String modalidade) {

		if ((modalidade.equals(Modalidade.ConfirmacaoReserva.getCodigo())) && 
				(dadosSessao.getGlobal().isCortesia())) {
			return false;
		}

		if ((modalidade.equals(Modalidade.VendaNormal.getCodigo())) || 
				(modalidade.equals(Modalidade.VendaAberto.getCodigo())) || 
				(modalidade.equals(Modalidade.ConfirmacaoReserva.getCodigo())) || 
				(modalidade.equals(Modalidade.ReImpressaoPassagem.getCodigo())) || 
				(modalidade.equals(Modalidade.ReImpressaoPassagemAgencia.getCodigo())) || 
				(modalidade.equals(Modalidade.VendaManual.getCodigo())) ||
				(modalidade.equals(Modalidade.VendaEmbarcada.getCodigo())) ||
				(modalidade.equals(Modalidade.VendaEmbarcadaE.getCodigo()))) {

			if (dadosSessao.getConfiguracaoVO().getImpPassagemVendidas()) {
				return true;
			} else if (dadosSessao.getConfiguracaoVO().getUsaCentralEmissao()) {
				return true;
			}
		} else if (((modalidade.equals(Modalidade.VendaAgencia.getCodigo())) || 
				(modalidade.equals(Modalidade.VendaAbertoAgencia.getCodigo())) || 
				(modalidade.equals(Modalidade.ConfirmacaoReservaAgencia.getCodigo())) || 
				(modalidade.equals(Modalidade.ReImpressaoPassagemAgencia.getCodigo())) || 
				(modalidade.equals(Modalidade.ReImpressaoPassagemAgencia.getCodigo())))  && (
						(dadosSessao.getUsuarioSessao().getCodigoTipoUsuario().equals("A")))) {
			return true;
		} 

		return false;
	}

	/**
	 * Requires a non-blank name and then a non-blank document, firing the message for the first
	 * one missing; both values must be non-null.
	 */
	private boolean isNomeDocumentoValido(VendaPassagemVO vendaPassagemVO) {

		if (vendaPassagemVO.getNome().trim().isEmpty()) {
			mensagemEvent.fire(messagemControl.getString("LoadLngString.95"));
			return false;
		} 

		if (vendaPassagemVO.getNumeroDocumento().trim().isEmpty()) {
			mensagemEvent.fire(messagemControl.getString("LoadLngString.101"));
			return false;
		} 

		return true;
	}

	private boolean isAsentoLivre(VendaPassagemVO vendaPassagemVO) {
		boolean retorno = true;

		return true;
	}

	private boolean isPassageiroValido() {

		return true;
	}

	private void validaCliente() {

	}


	/**
	 * Age comes from whole days since birth divided by 365.25. For example, 21915 days gives 60
	 * years and 0 days and passes; 21900 days gives 59 years and 350 days and is refused with a
	 * message.
	 */
	private boolean validarIdoso(Date nascimento) {

		Date atual = new Date();
		long diff = atual.getTime() - nascimento.getTime();
		// A day in milliseconds, 86,400,000, fits in an int, so this product does not overflow.
		long diffDias = diff / (24 * 60 * 60 * 1000);
		int idadeDias = (int) (diffDias - ((int) (diffDias / 365.25) * 365.25));
		int idadeAnos = (int) (diffDias / 365.25);

		if (idadeAnos < 60) {
			String mensagem = "Erro na categoria de venda Idoso. O passageiro esta com " + idadeAnos + " anos e " + idadeDias + " dias";
			mensagemEvent.fire(mensagem);
			return false;
		}

		return true;
	}

	/**
	 * Rejects the ten strings made of one repeated digit, then checks the two CPF check digits.
	 */
	private boolean validaCPF(String cpf) {
		if (cpf.equals("00000000000"))
			return false;
		if (cpf.equals("11111111111"))
			return false;
		if (cpf.equals("22222222222"))
			return false;
		if (cpf.equals("33333333333"))
			return false;
		if (cpf.equals("44444444444"))
			return false;
		if (cpf.equals("55555555555"))
			return false;
		if (cpf.equals("66666666666"))
			return false;
		if (cpf.equals("77777777777"))
			return false;
		if (cpf.equals("88888888888"))
			return false;
		if (cpf.equals("99999999999"))
			return false;
		if (cpf.length() != 11) {
			return false;
		}

		// calculo dos digitos verificadores
		try {
			// First check digit: the first nine digits are weighted 10 down to 2 and r = 11 − sum
			// mod 11, where 10 or 11 give '0' and r + 48 otherwise turns r into its digit
			// character. For example, a sum of 162 gives 162 mod 11 = 8, so r = 3 and the digit is
			// '3'.
			int sm = 0;
			int peso = 10;
			for (int i = 0; i < 9; i++) {
				int num = cpf.charAt(i) - '0';
				sm += num * peso;
				peso--;
			}

			int r = 11 - sm % 11;
			char dig10;
			if ((r == 10) || (r == 11)) {
				dig10 = '0';
			} else {
				dig10 = (char) (r + 48);
			}

			// The second check digit repeats this over the first ten characters with weights 11
			// down to 2.
			sm = 0;
			peso = 11;
			for (int i = 0; i < 10; i++) {
				int num = cpf.charAt(i) - '0';
				sm += num * peso;
				peso--;
			}

			r = 11 - sm % 11;
			char dig11;
			if ((r == 10) || (r == 11)) {
				dig11 = '0';
			} else {
				dig11 = (char) (r + 48);
			}

			// Both computed digits must equal the characters at positions 9 and 10 of the string.
			if ((dig10 != cpf.charAt(9)) || (dig11 != cpf.charAt(10))) {
				return false;
			}
			return true;
		} catch (InputMismatchException erro) {
		}
		return false;
	}
}
