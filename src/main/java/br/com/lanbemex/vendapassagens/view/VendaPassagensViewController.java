/*
 * Runs the ticket-sale screen: it loads a trip in a background RJTask through
 * VendaPassagensService, binds the form to a VendaPassagensVOBean, draws the seat map through
 * SelecionarPoltronaComponent, and recomputes prices through CalPre whenever quantity, discount,
 * insurance, fee or payment inputs change. Clicking a seat builds and validates a VendaPassagemVO
 * on the FX thread and fires a CDI event that opens the seat-selection step. Results come back as
 * observed CDI events: payment confirmed or cancelled, change, sale finished, and cancel or return
 * finished. Connection trips are sold leg by leg: after one leg sells, the connection switches
 * legs, the screen reloads and the same seat is sold again. The price fields, formasPagamento,
 * troco and the sale counters are state shared by these methods. A load through
 * initializeParameter must finish before a sale, because load resets that state.
 */
package br.com.lanbemex.vendapassagens.view;

import static com.lanbemex.srvp.comm.enums.Modalidade.LiberarOcuparPoltrona;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import br.com.lanbemex.cdi.event.InitialExceptionEvent;
import br.com.lanbemex.cdi.javafx.CloseWindowEvent;
import br.com.lanbemex.cdi.javafx.RJNumberFormat;
import br.com.lanbemex.cdi.scope.RJKillEvent;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.componentes.SelecionarPoltronaComponent;
import br.com.lanbemex.componentes.SelecionarPoltronaInterface;
import br.com.lanbemex.consultaagencia.view.ConsultaAgencia;
import br.com.lanbemex.consultaagencia.view.ConsultaAgenciaView;
import br.com.lanbemex.consultabilheteiro.view.ConsultaBilheteiro;
import br.com.lanbemex.consultacliente.event.ClienteModalActionEvent;
import br.com.lanbemex.consultacliente.view.ConsultaCliente;
import br.com.lanbemex.consultacliente.view.ConsultaClienteView;
import br.com.lanbemex.devolucao.service.DevolucaoService;
import br.com.lanbemex.ecf.ImpressaoWS;
import br.com.lanbemex.ecf.TermoDeRecusaVO;
import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.formapagamento.FormaPagamentoParameter;
import br.com.lanbemex.formapagamento.event.ConfirmarFormaPagamentoEvent;
import br.com.lanbemex.formapagamento.view.CancelarFormaPagamento;
import br.com.lanbemex.formapagamento.view.ConfirmarFormaPagamento;
import br.com.lanbemex.formapagamento.view.FormaPagamento;
import br.com.lanbemex.fx.components.RJSelectionCustomizer;
import br.com.lanbemex.fx.fields.BigDecimalValueField;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.fx.fields.LongValueTextField;
import br.com.lanbemex.fx.fields.RJDatePicker;
import br.com.lanbemex.fx.fields.StringValueTextField;
import br.com.lanbemex.fx.fields.converters.CurrencyStringConverter;
import br.com.lanbemex.fx.fields.converters.CurrencyUnaryOperator;
import br.com.lanbemex.fx.fields.converters.HasCodeAndDescriptionStringConverter;
import br.com.lanbemex.graficoaproveitamento.view.AproveitamentoParameter;
import br.com.lanbemex.mapaviagem.event.MapaViagemEvent;
import br.com.lanbemex.mapaviagem.view.MapaDeViagem;
import br.com.lanbemex.model.cdi.event.RJEvent;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.DateFormatEnum;
import br.com.lanbemex.model.cdi.qualifiers.RJDateFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJLocalDateFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJLocalDateFormatCustom;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.vendapassagens.vo.InitializeVendaPassagensVO;
import br.com.lanbemex.principal.data.ModalEvent;
import br.com.lanbemex.principal.data.PrincipalVOBean;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.principal.view.event.ModalActionEvent;
import br.com.lanbemex.principal.view.event.RelatorioActionEvent;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.rjfx.utils.FXUtils;
import br.com.lanbemex.service.domain.vo.AnularDevolverParameter;
import br.com.lanbemex.service.domain.vo.ConexaoVO;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.service.services.AlterarServicoService;
import br.com.lanbemex.service.services.ClienteService;
import br.com.lanbemex.service.services.MapaDeViagemService;
import br.com.lanbemex.servico.event.ServicoActionEvent;
import br.com.lanbemex.servico.event.TipoTelaServico;
import br.com.lanbemex.servicosgerados.view.EventoAtalhoTelaVenda;
import br.com.lanbemex.sevico.view.ListagemServico;
import br.com.lanbemex.troco.bean.TrocoParameter;
import br.com.lanbemex.troco.view.Troco;
import br.com.lanbemex.util.calculos.CPF_CNPJ_Validador;
import br.com.lanbemex.utils.BigDecimalUtils;
import br.com.lanbemex.vendafiscal.service.impl.TermoRecusa;
import br.com.lanbemex.vendapassagens.data.PoltronaProperty;
import br.com.lanbemex.vendapassagens.data.VendaPassagensVOBean;
import br.com.lanbemex.vendapassagens.model.viagem.xml.Poltrona;
import br.com.lanbemex.vendapassagens.service.VendaPassagensService;
import br.com.lanbemex.vendapassagens.util.CalPre;
import br.com.lanbemex.vendapassagens.util.SeguroOpcional;
import br.com.lanbemex.vendapassagens.util.vo.RetornoCalPre;
import br.com.lanbemex.vendapassagens.util.vo.RetornoSeguroOpcional;
import br.com.lanbemex.vendapassagens.util.vo.VendaPassagem;
import br.com.lanbemex.view.FXControllerCesta;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.AS400Comm;
import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.PoltronaStatus;
import com.lanbemex.srvp.comm.enums.TipoDesconto;
import com.lanbemex.srvp.comm.enums.TipoDevolucao;
import com.lanbemex.srvp.comm.enums.TipoVenda;
import com.lanbemex.srvp.comm.exceptions.AS400Exception;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.exceptions.AS400TimeOutException;
import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;
import com.lanbemex.srvp.comm.returns.transporte.ClienteDetalhado;
import com.lanbemex.srvp.comm.returns.transporte.Clientes;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.DiagramaOnibus;
import com.lanbemex.srvp.comm.returns.transporte.InformacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.InformacaoTroco;
import com.lanbemex.srvp.comm.returns.transporte.ItemConsultaAgencia;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.MapaDeViagemVO;
import com.lanbemex.srvp.comm.returns.transporte.Servico;
import com.lanbemex.srvp.comm.returns.transporte.ServicoDetalhado;
import com.lanbemex.srvp.comm.returns.transporte.TipoPassagemVO;
import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;
import com.lanbemex.srvp.comm.utilerias.Utilerias;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.ListProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;
import javafx.util.converter.DateStringConverter;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.enterprise.event.TransactionPhase;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Scene-scoped JavaFX controller that extends the basket controller and implements
 * SelecionarPoltronaInterface, so SelecionarPoltronaComponent can ask it for the seat pane through
 * getPanePoltronas and hand each created seat button to setStyleAction.
 */
@RJSceneScope
public class VendaPassagensViewController extends FXControllerCesta implements SelecionarPoltronaInterface {

	@FXML
	private TextField txtDeData;
	/**
	 * Ticket count display bound to the bean's poltronas property; the quantity used by the price
	 * calculation comes from txtQuantos instead.
	 */
	@FXML
	private IntegerValueTextField txtPoltronas;
	@FXML
	private TextField txtValoresOutros;
	@FXML
	private TextField txtDestinoHora;
	@FXML
	private TextField txtTaxa;
	@FXML
	private TextField txtPiso;
	@FXML
	private TextField txtCarro;
	/**
	 * Discount as a currency amount; its focus-loss handler turns it into the percentage held by
	 * txtDesconto, and a non-zero entry in one of the two discount fields locks the other.
	 */
	@FXML
	private BigDecimalValueField txtDescontoValor;
	@FXML
	private Label lbSeguro;
	@FXML
	private TextField txtSeguro;
	@FXML
	private TextField txtNome;
	@FXML
	private CheckBox chkSeguro;
	@FXML
	private CheckBox chkSeguroOpcional;
	@FXML
	private TextField txtDinheiroRecebido;
	@FXML
	private Label lblCliente;
	@FXML
	private StringValueTextField txtCliente;
	@FXML
	private Button btnConsultarCliente;
	@FXML
	private TextField txtTipoDocumento;
	@FXML
	private Label lbDocumento;
	@FXML
	private StringValueTextField txtDocumento;
	@FXML
	private Label lbDocumento2;
	@FXML
	private TextField txtTipoDocumento2;
	@FXML
	private StringValueTextField txtDocumento2;
	@FXML
	private TextField txtTotal;
	@FXML
	private TextField txtPlataforma;
	@FXML
	private TextField txtParaData;
	@FXML
	private TextField txtPrefixo;
	@FXML
	private CheckBox chkTaxa;
	@FXML
	private TextField txtDestinoLugar;
	@FXML
	private TextField txtServicoRelacionado;
	@FXML
	private TextField txtDeLugar;
	@FXML
	private TextField txtPedagio;
	@FXML
	private CheckBox chkNome;
	@FXML
	private VBox root;
	@FXML
	private TextField txtTipoViagem;
	@FXML
	private TextField txtOrigemData;
	@FXML
	private TextField txtOrigemLugar;
	/**
	 * Discount percentage in the range 0 to 100; validarDesconto rejects other values, and a
	 * category with its own discount writes its percentage here and disables the field.
	 */
	@FXML
	private BigDecimalValueField txtDesconto;
	@FXML
	private TextField txtPoltrona;
	@FXML
	private Label lbVolta;
	@FXML
	private IntegerValueTextField txtVolta;
	@FXML
	private TextField txtParaHora;
	@FXML
	private TextField txtTarifa;
	@FXML
	private Label lblNF;
	/**
	 * Pre-printed folio number; a non-zero value shows the series fields (see the listener in
	 * initBusinessLogic) and, outside manual sale, makes the series mandatory in
	 * createVendaPassagemVO.
	 */
	@FXML
	private IntegerValueTextField txtNF;
	@FXML
	private Label lblCategoria;
	@FXML
	private ComboBox<CategoriaVO> cmbCategoria;
	@FXML
	private ComboBox<String> cmbPaisDocumento;
	@FXML
	private TextField txtOrigemHora;
	@FXML
	private TextField txtServicio;
	@FXML
	private IntegerValueTextField txtQuantos;
	@FXML
	private TextField txtDeHora;
	@FXML
	private Label lbOndeSobe;
	@FXML
	private TextField txtOndeSobe;
	@FXML
	private AnchorPane anchorLayout;
	@FXML
	private TextField txtParaLugar;
	@FXML
	private Label lblVTores;
	/**
	 * Date picker with two uses, the passenger's birth date for the elderly category and the
	 * reservation expiry date; createVendaPassagemVO reads it for both setDataNascimento and
	 * setVencimentoReservaData.
	 */
	@FXML
	private RJDatePicker dpVTores;
	@FXML
	private StringValueTextField txtVTores;
	@FXML
	private LongValueTextField txtCelular;
	/**
	 * Shown only for connection trips; a double click on it switches to the other leg and reloads
	 * the screen.
	 */
	@FXML
	private Label lblConexao;
	@FXML
	private Label wtxt1;
	@FXML
	private Label wprepro;
	@FXML
	private Label wctar;
	@FXML
	private Label notrecho;
	@FXML
	private Label lmdet;
	@FXML
	private Label lmdes;
	@FXML
	private Label lblEmail;
	@FXML
	private TextField txtEmail;
	@FXML
	private Button btnOcupaPoltrona;
	@FXML
	private Button btnGrafAprovSrv;
	@FXML
	private Button btnSair;
	@FXML
	private Button btnVendaEmPe;
	@FXML
	private Button btnMapaViagem;
	@FXML
	private Button btnAlterarServico;
	@FXML
	private Button btnImpTela;
	@FXML
	private Button btnInfAdic;
	@FXML
	private Button btnImpCupomEmbarque;
	@FXML
	private MenuBar menuBarOpcoes;
	@FXML
	private MenuItem menuProximoDia;
	@FXML
	private MenuItem menuDiaAnterior;
	@FXML
	private MenuItem menuProximoHorario;
	@FXML
	private MenuItem menuHoraAnterior;
	/**
	 * Menu whose graphic is a clickable label set up by setActionMenuTroco, which opens the change
	 * window.
	 */
	@FXML
	private Menu menuTroco;
	/**
	 * Fiscal item labels; configurarTela fills and shows them only when a fiscal printer flag is
	 * set and the modality is not VendaManual.
	 */
	@FXML
	private Label lblFiscalTarifa;
	@FXML
	private Label lblFiscalTaxa;
	@FXML
	private Label lblFiscalSeguro;
	@FXML
	private Label lblFiscalPedagio;
	@FXML
	private Label lblFiscalOutros;
	@Inject
	@RJLocalDateFormat
	private DateTimeFormatter dateTimeFormatter;
	@Inject
	@ListagemServico
	private Event<ServicoActionEvent> eventoTelaCAlterarServico;
	@Inject
	private VendaPassagensService vendaPassagensService;
	@Inject
	@RJTimeUtilsQualifier
	private RJTimeUtils timeUtils;
	/**
	 * Formats the departure, arrival and origin date text fields through DateStringConverter and
	 * parses the origin date in handleGrafAprovSrv.
	 */
	@Inject
	@RJDateFormat
	private DateFormat dateFormat;
	/**
	 * Target format for the date handed to the occupancy chart.
	 */
	@Inject
	@RJDateFormat(DateFormatEnum.DATA_BANCO_DEMON)
	private DateFormat dateFormatDemon;
	/**
	 * Fired with the failure when loading the trip in initializeParameter fails, right after the
	 * window is closed.
	 */
	@Inject
	@InitialExceptionEvent
	private Event<Throwable> eventExceptionLoad;
	@Inject
	@CloseWindowEvent
	@VendaPassagens
	private Event<RJKillEvent> eventCloseWindow;
	@Inject
	@RJNumberFormat
	private NumberFormat numberFormat;

	@Inject
	@Troco
	private Event<ParameterWindowEvent<TrocoParameter>> eventTroco;
	/**
	 * Fired with the finished VendaPassagemVO to open the seat-selection step of a sale.
	 */
	@Inject
	@SelecionarPoltrona
	private Event<ParameterWindowEvent<VendaPassagemVO>> eventSelecionarPoltrona;
	@Inject
	@ReImpressaoPassagemNaoFiscal
	private Event<ParameterWindowEvent<VendaPassagemVO>> eventReimpressaoPassagem;
	/**
	 * Opens the payment-form window; its answers return through the confirmarFormaPagamento and
	 * cancelarFormaPagamento observers.
	 */
	@Inject
	@FormaPagamento
	private Event<ParameterWindowEvent<FormaPagamentoParameter>> eventFormaPagamento;
	/**
	 * Opens the cancel/return window once exibirAnularDevolver holds a confirmation; the outcome
	 * returns through visualizarAnularDevolver.
	 */
	@Inject
	@AnularDevolverPassagem
	private Event<ParameterWindowEvent<AnularDevolverParameter>> eventAnularDevolverPassagem;
	@Inject
	@MapaDeViagem
	private Event<MapaViagemEvent> eventMapaViagem;
	@Inject
	private MapaDeViagemService mapaDeViagemService;
	@Inject
	private ClienteService clienteService;
	@Inject
	@Relatorio
	private Event<RelatorioActionEvent> relatorioMapaViagemEventAction;
	
	@Inject
	@ConsultaCliente
	private Event<RJEvent> eventSelectCliente;
	@Inject
	@ModalEvent
	private Event<RJEvent> eventSelectAgencia;
	
	/**
	 * Fired by executaVolta to start the return-trip sale with the return quantity.
	 */
	@Inject
	@RetornoVendaPassagens
	private Event<VendaPassagemParameter> eventRetorno;
	/**
	 * Fired with TRUE from cleanUp when the window closes.
	 */
	@Inject
	@ResetVendaPassagens
	private Event<Boolean> eventFimRetorno;
	@Inject
	@TermoRecusa
	private Event<TermoDeRecusaVO> eventTermoDeRecusa;
	@Inject
	@VendaPassagens
	private Event<RJParameterEvent<AproveitamentoParameter>> eventGraficoAproveitamento;
	@Inject
	@EventoAtalhoTelaVenda
	private Event<PrincipalVO> eventAtalhoTelaVenda;
	@Inject
	@EventoAtalhoTelaVenda
	private Event<Servico> eventAtalhoTelaVendaOutroServico;
	/**
	 * Same qualifier as timeUtils; both fields serve date and calendar conversions in this class.
	 */
	@Inject
	@RJTimeUtilsQualifier
	private RJTimeUtils rjTimeUtils;
	/**
	 * Formats the date picker value into the reservation expiry text sent with the sale.
	 */
	@Inject
	@RJLocalDateFormatCustom
	private DateTimeFormatter dateFormatCMD;
	/**
	 * Price calculator driven by executarCalPre, which hands it a RetornoCalPre holder to read and
	 * rewrite.
	 */
	@Inject
	private CalPre calculoPre;
	@Inject
	private SeguroOpcional seguroOpcional;
	@Inject
	private DevolucaoService devolucaoService;

	/**
	 * Trip being sold. For a connection, initializeParameter replaces it with a PrincipalVO for
	 * the current leg that keeps the shared ConexaoVO.
	 */
	private PrincipalVO principal;

	/**
	 * Service returned by the last load; atualizarOcupacao and atualizarOcupacaoInversa rewrite
	 * its seat rows in place.
	 */
	private ServicoDetalhado servicoDetalhado;

	/**
	 * Single model for the form: most controls are bound to its properties in initializeBinds, so
	 * code changes the bean rather than the controls.
	 */
	private final VendaPassagensVOBean vendaPassagensVOBean = new VendaPassagensVOBean();

	/**
	 * IDA or VOLTA; instanciarVariaveisControle picks the N or R tariff from it, configurarTela
	 * locks the quantity fields on the return screen, and the sale records whether it carries a
	 * return price.
	 */
	private VendaPassagem tipoTela = VendaPassagem.IDA;
	@Inject
	private AlterarServicoService alterarServicoService;
	@Inject
	private ImpressaoWS impressaoWS;
	/**
	 * Set by cleanUp so its teardown runs once even if it is called again.
	 */
	private boolean close = false;
	/**
	 * True while the screen sells a connection trip; it enables leg switching, the pause before
	 * each sale and the leg-by-leg resale in executaVendaConexao.
	 */
	private boolean conexao = false;
	/**
	 * Remembers that the second leg's date was moved forward by the connection's day offset, so
	 * returning to the first leg moves it back by the same amount.
	 */
	private boolean adicionouDia = false;

	/**
	 * Value of the keep-last-passenger setting before a connection sale forces it on; null until
	 * the first sale attempt, then restored when the connection finishes or a sale task fails.
	 */
	private Boolean originalSalvarClienteParam = null;
	/**
	 * Print-later state copied from the checkbox after each sale and reapplied after the next
	 * reload, so a connection's second leg keeps it.
	 */
	private boolean impressasoPosteriorMarcado = false;
	/**
	 * Sales completed in this window; fecharVendaPassagens closes the window once it reaches
	 * quantidadeIdaGlobal.
	 */
	private Integer vendas = 0;
	/**
	 * Quantity handed in for a return trip; configurarTela copies it into txtQuantos.
	 */
	private Integer quantidadeVolta = 0;
	/**
	 * Return tickets requested; executaVolta opens the return screen only when it is above zero.
	 */
	private Integer quantidadeVoltaGlobal = 0;
	/**
	 * Number of outbound sales this window must complete before closing; taken from txtQuantos on
	 * focus loss or from the return parameter.
	 */
	private Integer quantidadeIdaGlobal = 1;
	/**
	 * Client found by the last lookup or saved by salvaUltimoCliente; when present, its sex and
	 * code go into the sale.
	 */
	private ClienteDetalhado clienteDetalhado = null;
	// === Variables de Calculo Hidden ===
	private Boolean precoNominal;
	/**
	 * Passed to CalPre as a flag; false after binding and set true by instanciarVariaveisControle
	 * when a service loads.
	 */
	private Boolean validaCalPre;
	/**
	 * Service discount percentage kept so validarTipoPassagem can restore it after a
	 * category-imposed discount.
	 */
	private BigDecimal porcentagemDescontoBK;
	/**
	 * Alternate price components (tariff, fee, insurance, toll, others). redefinirValores swaps
	 * them with the values shown in the bean, so after a swap these hold what was on screen.
	 */
	private BigDecimal nTarifa = BigDecimal.ZERO;
	private BigDecimal nTaxa = BigDecimal.ZERO;
	private BigDecimal nSeguro = BigDecimal.ZERO;
	private BigDecimal nPedagio = BigDecimal.ZERO;
	private BigDecimal nOutros = BigDecimal.ZERO;
	/**
	 * Per-ticket amounts computed by CalPre; executarCalPre feeds the previous ones back in and
	 * stores the new ones, and createVendaPassagemVO copies them into the sale.
	 */
	private BigDecimal pTarifa = BigDecimal.ZERO;
	private BigDecimal pSeguro = BigDecimal.ZERO;
	private BigDecimal pTaxa = BigDecimal.ZERO;
	private BigDecimal pPedagio = BigDecimal.ZERO;
	private BigDecimal pOutros = BigDecimal.ZERO;
	private BigDecimal pDescontoValor = BigDecimal.ZERO;
	/**
	 * Nominal tariff and other-charge pairs; plTarifaNominal goes to CalPre, and redefinirValores
	 * swaps each pl value with its pn partner together with the price swap.
	 */
	private BigDecimal plTarifaNominal = BigDecimal.ZERO;
	private BigDecimal pnTarifaNominal = BigDecimal.ZERO;
	private BigDecimal plOutrasNominal = BigDecimal.ZERO;
	private BigDecimal pnOutrasNominal = BigDecimal.ZERO;
	private BigDecimal pAumentoValor = BigDecimal.ZERO;
	private BigDecimal precioTotalGral = BigDecimal.ZERO;

	/**
	 * Surcharge from the confirmed payment form; zero after a reload or a cancelled payment.
	 */
	private BigDecimal aumento;
	private String tpcScg; // S o N - Seguro Opcional
	private String tpcSeg; // S o N - Seguro
	private String tpsTax; // S o N - Taxa Embarque
	private String orgaoConcedente;
	/**
	 * Basket count sent to CalPre; reset to zero on each load.
	 */
	private Integer canPasajesCesta = 0;
	private BigDecimal intereses = BigDecimal.ZERO;
	private BigDecimal totalLPre = BigDecimal.ZERO;
	private BigDecimal totalGral = BigDecimal.ZERO;
	private BigDecimal valorSeguroOpcional = BigDecimal.ZERO;
	
	/**
	 * First payment form: pFP1Val and fp1Por are inputs taken from a chosen non-cash form, while
	 * puFP1Val is CalPre's per-ticket result that createVendaPassagemVO writes into the form. The
	 * FP2 fields below follow the same pattern.
	 */
	private BigDecimal puFP1Val = BigDecimal.ZERO;
	private BigDecimal pFP1Val = BigDecimal.ZERO;
	private BigDecimal fp1Por = BigDecimal.ZERO;
	
	private BigDecimal puFP2Val = BigDecimal.ZERO;
	private BigDecimal pFP2Val = BigDecimal.ZERO;
	private BigDecimal fp2Por = BigDecimal.ZERO;
	/**
	 * Unit price from CalPre, stored in the sale through setPreco.
	 */
	private BigDecimal precio = BigDecimal.ZERO;
	/**
	 * Service default for regular insurance; restored to chkSeguro when optional insurance is
	 * unticked.
	 */
	private Boolean seguroMarcado = Boolean.FALSE;

	/**
	 * Usuario while the discount is typed by the user, Passagem once a category imposes its own
	 * discount; sent with the sale.
	 */
	private TipoDesconto tipoDesconto = TipoDesconto.Usuario;
	/**
	 * Company code of the service, passed to SeguroOpcional.
	 */
	private String codEmpresaServico;
	private Integer obrigatoriedade;
	/**
	 * Payment forms chosen for the sale. Null until the first load creates an empty event, and
	 * createVendaPassagemVO reads it, so a service must have loaded before a seat is sold.
	 */
	private ConfirmarFormaPagamentoEvent formasPagamento = null;
	// Formas de pagamento
	private final Boolean[] estadoToggleBotones = new Boolean[12];
	/**
	 * Change to give back. It comes from the payment form or the change window, is attached to the
	 * sale's cash form and is then reset to zero, so it goes with one ticket only.
	 */
	private BigDecimal troco = BigDecimal.ZERO;

	/**
	 * Shows a category as its code, a space and its description; fromString throws, so the combo
	 * must not convert typed text back.
	 */
	private final StringConverter<CategoriaVO> categoriaStringConverter = new StringConverter<CategoriaVO>() {
		@Override
		public String toString(CategoriaVO categoriaVO) {
			return categoriaVO.getCodigo() + " " + categoriaVO.getDescription();
		}

		@Override
		public CategoriaVO fromString(String string) {
			throw new UnsupportedOperationException();
		}
	};
	/**
	 * Shows only the description of a ticket type; reverse conversion is unsupported.
	 */
	private final StringConverter<TipoPassagemVO> tipoVendaStringConverter = new StringConverter<TipoPassagemVO>() {
		@Override
		public String toString(TipoPassagemVO tipoVendaVO) {
			return tipoVendaVO.getDescription();
		}

		@Override
		public TipoPassagemVO fromString(String string) {
			throw new UnsupportedOperationException();
		}
	};

	/**
	 * Runs the bindings first so later listeners work on bound properties, then resets the close
	 * flag and sale counters and installs the display converters.
	 */
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		initializeBinds();
		initializeSelecaoData();
		close = false;
		vendas = 0;
		quantidadeVolta = 0;
		cmbCategoria.setConverter(categoriaStringConverter);
		cmbTipo.setConverter(tipoVendaStringConverter);
	}
	private void initializeSelecaoData(){
	}
	/**
	 * Second setup stage, run after the FXML fields are injected: logs the session modality, then
	 * registers shortcuts, field formatters and listeners and adjusts controls to the modality.
	 */
	@Override
	public void initBusinessLogic() {
		getLogger().debug("MODALIDADE: " +dadosSessao.getModalidade().getCodigo() + " -> " +dadosSessao.getModalidade().getDescription());
		initializeAtalhos();
		setActionMenuTroco();
		// Function keys press the buttons below; Shift+F1 and Shift+F2 follow for extra
		// information and the boarding coupon reprint.
		addShurtcutButton(KeyCode.F1, btnOcupaPoltrona);
		addShurtcutButton(KeyCode.F2, btnCestaCompras);
		addShurtcutButton(KeyCode.F3, btnSair);
		addShurtcutButton(KeyCode.F5, btnVendaEmPe);
		addShurtcutButton(KeyCode.F6, btnFormaPagamento);
		addShurtcutButton(KeyCode.F7, btnGrafAprovSrv);
		addShurtcutButton(KeyCode.F8, btnAnular);
		addShurtcutButton(KeyCode.F9, btnDevolver); 
		addShurtcutButton(KeyCode.F11, btnMapaViagem); 
		addShurtcutButton(KeyCode.F12, btnAlterarServico);
		
		addShurtcutButton(new KeyCodeCombination(KeyCode.F1, KeyCombination.SHIFT_DOWN), btnInfAdic);
		addShurtcutButton(new KeyCodeCombination(KeyCode.F2, KeyCombination.SHIFT_DOWN), btnImpCupomEmbarque);
		
		preparaTelaModalidadeEspecifica();
		RJSelectionCustomizer.customize(cmbCategoria);
		
	// A non-zero folio number shows the series fields; zero or empty hides them again.
	txtNF.valueProperty().addListener((ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) -> {
			if(newValue != null && newValue.intValue() != 0){
				hiddenControl(lblSerie, FALSE);
				hiddenControl(txtSerie, FALSE);
				hiddenControl(txtSuSerie, FALSE);
				hiddenControl(txtDvSerie, FALSE);
			}else{
				hiddenControl(lblSerie, TRUE);
				hiddenControl(txtSerie, TRUE);
				hiddenControl(txtSuSerie, TRUE);
				hiddenControl(txtDvSerie, TRUE);
			}
		});

		// Identity formatter, so valueProperty mirrors the typed text and the listener below sees
		// each committed change.
		txtCliente.setTextFormatter(new TextFormatter(new StringConverter<String>() {
			@Override
			public String toString(String object) {
				return object;
			}

			@Override
			public String fromString(String string) {
				return string;
			}
		}, "", t -> {
			return t;
		}));

		// A numeric client code that changed triggers a lookup. Any exception on the way (empty
		// text, letters, a null value) takes the catch path, which unlocks the passenger fields
		// and fills them with a blank client or, when keeping the last passenger is on, with the
		// last saved one.
		txtCliente.valueProperty().addListener((observable, oldValue, newValue) -> {
			try {
				String valor = newValue;
				// Surrounding spaces are dropped before the numeric test, so " 42 " counts as 42.
				if (!StringUtils.trim(valor).isEmpty()) {
					valor = StringUtils.trim(valor);
				}
				// Validar se é número
				Integer.parseInt(valor);
				// Lookup happens only when the text differs ignoring case, so recommitting the
				// same code does not ask again.
				if (!oldValue.equalsIgnoreCase(newValue)) {
					txtClientefocusLost();
				}
			} catch (Exception e) {
				ClienteDetalhado clienteDetalhado = new ClienteDetalhado(" ");

				if (Boolean.TRUE.equals(dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro()) && dadosSessao.getUltimoCliente() != null) {
					clienteDetalhado = dadosSessao.getUltimoCliente();
				}

				txtNome.setDisable(false);
				txtTipoDocumento.setDisable(false);
				txtDocumento.setDisable(false);
				txtEmail.setDisable(false);
				cmbPaisDocumento.setDisable(false);
				txtTipoDocumento2.setDisable(false);
				txtDocumento2.setDisable(false);

				txtNome.setText(clienteDetalhado.getNome());
				txtTipoDocumento.setText(clienteDetalhado.getTipoDoc());
				txtDocumento.setValue(clienteDetalhado.getNumDoc());
				txtEmail.setText(clienteDetalhado.getEmail());
				cmbPaisDocumento.setValue(clienteDetalhado.getPais());
				txtTipoDocumento2.setText("");
				txtDocumento2.setText("");
				// Birth date is stored as ddMMyy, e.g. "010190" gives 1 January 1990; a blank or
				// malformed value is ignored and the picker keeps its value.
				try {
					dpVTores.setValue(timeUtils.toLocalDate(new SimpleDateFormat("ddMMyy").parse(clienteDetalhado.getDataNasc())));
				} catch (Exception e1) {
				}
			}
		});
		// Keeps digits only: "123.456.789-09" is stored as "12345678909"; the second replace acts
		// on what is left.
		txtDocumento.setTextFormatter(new TextFormatter(new StringConverter<String>() {
			@Override
			public String toString(String object) {
				return object;
			}

			@Override
			public String fromString(String string) {
				return string.replaceAll("[^0-9]", "").replaceAll("[^\\p{ASCII}]", "");
			}
		}, "", t -> {
			return t;
		}));

		// Reformats the document when it changes and its type is CPF; errors are dropped here
		// because txtDocumentofocusLost reports them itself.
		txtDocumento.valueProperty().addListener((observable, oldValue, newValue) -> {
			try {

				if (!oldValue.equalsIgnoreCase(newValue)) {
					txtDocumentofocusLost(txtTipoDocumento, txtDocumento);
				}

			} catch (Exception e) {
			}
		});

		// Second document field gets the same digit-only conversion and CPF reformatting, paired
		// with its own type field.
		txtDocumento2.setTextFormatter(new TextFormatter(new StringConverter<String>() {
			@Override
			public String toString(String object) {
				return object;
			}

			@Override
			public String fromString(String string) {
				return string.replaceAll("[^0-9]", "").replaceAll("[^\\p{ASCII}]", "");
			}
		}, "", t -> {
			return t;
		}));

		txtDocumento2.valueProperty().addListener((observable, oldValue, newValue) -> {
			try {

				if (!oldValue.equalsIgnoreCase(newValue)) {
					txtDocumentofocusLost(txtTipoDocumento2, txtDocumento2);
				}

			} catch (Exception e) {
			}
		});

		// In agency sale, ticking print-later clears the ticket number and hides it; unticking
		// shows it again. Other modalities are not affected.
		chkImpPosterior.selectedProperty().addListener((observable, oldValue, newValue) -> {
			if (!oldValue.equals(newValue)) {
				if (newValue) {
					if (dadosSessao.getModalidade().equals(Modalidade.VendaAgencia)) {
						txtNumPassageiro.setText("");
						wnpasVisible(CestaController.VendaPassagens, FALSE);
					}
				} else {
					if (dadosSessao.getModalidade().equals(Modalidade.VendaAgencia)) {
						wnpasVisible(CestaController.VendaPassagens, TRUE);
					}
				}
			}
		});

		// Default picker date; validarCategoria and the client lookup overwrite it.
		dpVTores.setValue(LocalDate.now());

		// Related service is read-only but kept enabled so it receives the double click, which
		// loads that service number into the current trip and reloads the screen; a non-numeric
		// value leaves everything unchanged.
		txtServicoRelacionado.setDisable(false);
		txtServicoRelacionado.setEditable(false);
		txtServicoRelacionado.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
			if (event.getClickCount() == 2) {
				String servico = txtServicoRelacionado.getText();
				try {
					principal.setServico(Integer.valueOf(servico.trim()));
					initializeParameter(principal);
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Adds Ctrl+A as next day on top of the superclass shortcuts; the superclass result is
	 * returned unchanged, so Ctrl+A does not itself mark the event as handled.
	 */
	@Override
	protected boolean handleShortcuts(KeyEvent event) {

		boolean handleShortcuts = super.handleShortcuts(event);

		if (event.isControlDown() && KeyCode.A.equals(event.getCode())) {
			handleMais1dia(null);
		}

		return handleShortcuts;
	}

	/**
	 * The menu gets a label as graphic and the click is taken from the label; mnemonic parsing
	 * lets an underscore in the message act as mnemonic.
	 */
	private void setActionMenuTroco() {
		Label menuLabel = new Label(getMessageControl().getString("formapagamento.menu_troco"));
		menuLabel.setMnemonicParsing(TRUE);
		menuLabel.setOnMouseClicked(event -> {
			handleTroco();
		});
		menuTroco.setGraphic(menuLabel);
	}

	/**
	 * Opens the change window with the current total; the result returns through the troco
	 * observer into the troco field.
	 */
	@FXML
	private void handleTroco() {
		eventTroco.fire(new ParameterWindowEvent<TrocoParameter>(new TrocoParameter(vendaPassagensVOBean.getTotal()),
				getWindow()));
	}

	/**
	 * Acts only when the type field reads CPF, ignoring case and surrounding spaces. Formatting
	 * runs later on the FX thread; on failure the exception message is used as a message key with
	 * the typed value as argument, and focus goes back to the field.
	 */
	private void txtDocumentofocusLost(TextField tpDoc, StringValueTextField txtDocumento) {
		if (tpDoc.getText().trim().equalsIgnoreCase("CPF")) {
			Platform.runLater(() -> {
				try {
					txtDocumento.setValue(CPF_CNPJ_Validador.convertToCPF((String) txtDocumento.getValue()));
				} catch (Exception e) {
					showMessageError(
							getMessageControl().getString(e.getMessage(), new Object[] { txtDocumento.getValue() }));
					txtDocumento.requestFocus();
				}
			});
		}
	}

	/**
	 * Looks the client up on the FX thread after the current event. A client equal to the saved
	 * last passenger, with keeping enabled, is accepted without asking; otherwise a YES/NO dialog
	 * shows its data. Accepting fills the passenger fields and locks them, refusing clears and
	 * unlocks them.
	 */
	private void txtClientefocusLost() {
		Platform.runLater(() -> {
			try {
				String codCliente = txtCliente.getText();
				codCliente = StringUtils.trim(codCliente);
				clienteDetalhado = clienteService.consultaClienteDetalhado(codCliente,
						cmbCategoria.getValue());
				boolean achouCliente;
				if (clienteDetalhado.equals(dadosSessao.getUltimoCliente())
						&& dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro() != null
						&& dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro().equals(Boolean.TRUE)) {
					achouCliente = true;
				} else {
					final String msg = getMessageControl().getString("vendaPassagens.mensagem.confirmacao.cliente",
							new Object[] { clienteDetalhado.getNome(), clienteDetalhado.getTipoDoc(),
									clienteDetalhado.getNumDoc(), clienteDetalhado.getTel(), clienteDetalhado.getPais(),
									clienteDetalhado.getObs(), clienteDetalhado.getEmail() });
					Optional<ButtonType> buttonType = showConfirmationMessage(msg, ButtonType.YES, ButtonType.NO);
					achouCliente = buttonType.isPresent() && ButtonType.YES.equals(buttonType.get());
				}

				txtNome.setDisable(achouCliente);
				txtTipoDocumento.setDisable(achouCliente);
				txtDocumento.setDisable(achouCliente);
				txtEmail.setDisable(achouCliente);
				cmbPaisDocumento.setDisable(achouCliente);
				txtTipoDocumento2.setDisable(achouCliente);
				txtDocumento2.setDisable(achouCliente);
				dpVTores.setDisable(achouCliente);

				if (achouCliente) {
					txtNome.setText(clienteDetalhado.getNome());
					txtTipoDocumento.setText(clienteDetalhado.getTipoDoc());
					txtDocumento.setText(clienteDetalhado.getNumDoc());
					txtEmail.setText(clienteDetalhado.getEmail());
					cmbPaisDocumento.setValue(clienteDetalhado.getPais());
					txtTipoDocumento2.setText(null);
					txtDocumento2.setText("");
					try {
						dpVTores.setValue(timeUtils.toLocalDate(
								new SimpleDateFormat("ddMMyy").parse(clienteDetalhado.getDataNasc())));
					} catch (Exception e) {
					}
					// Example: a typed discount of 5 and a client discount of 10 become 10 and are
					// revalidated, which recalculates prices; a typed 15 stays. A null typed
					// discount is left alone.
					if (clienteDetalhado.getDtoDouble() != null) {
						BigDecimal desconto = txtDesconto.getValue();
						// The customer's own discount replaces a lower typed discount.
						if (desconto != null && desconto.compareTo(clienteDetalhado.getDtoDouble()) < 0) {
							txtDesconto.setValue(clienteDetalhado.getDtoDouble());
							validarDesconto(cmbCategoria.getSelectionModel().getSelectedItem());
						}
					}
				} else {
					txtNome.clear();
					txtTipoDocumento.clear();
					txtDocumento.clear();
					txtEmail.clear();
					cmbPaisDocumento.setValue("");
					txtTipoDocumento2.clear();
					txtDocumento2.clear();
					dpVTores.setValue(null);
					txtDocumento.setText(null);
					txtDocumento2.clear();
				}
			} catch (ComunicacaoAS400Exception e) {
				txtNome.setDisable(false);
				txtTipoDocumento.setDisable(false);
				txtDocumento.setDisable(false);
				txtEmail.setDisable(false);
				cmbPaisDocumento.setDisable(false);
				txtTipoDocumento2.setDisable(false);
				txtDocumento2.setDisable(false);
				dpVTores.setDisable(false);
				trataExcecao(e);
			}
		});
	}

	/**
	 * Visibility depends on whether the modality is LiberarOcuparPoltrona, which hides insurance,
	 * return quantity, boarding place, agency, name and document; configurarTela refines it after
	 * each load.
	 */
	private void preparaTelaModalidadeEspecifica() {
		lbSeguro.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		txtSeguro.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		lbVolta.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		txtVolta.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		lbOndeSobe.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		txtOndeSobe.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		chkSeguroOpcional.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		lblAgencia.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		txtAgencia.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));

		chkNome.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		txtNome.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		lbDocumento.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		txtDocumento.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		txtTipoDocumento.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		cmbPaisDocumento.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
		txtTipoDocumento2.setVisible(!LiberarOcuparPoltrona.equals(dadosSessao.getModalidade()));
	}

	/**
	 * Binds controls to the bean before any listener is added, so values set on the bean show on
	 * screen and typed values reach the bean. The hour fields are bound one way because they only
	 * display the service times.
	 */
	private void initializeBinds() {
		txtServicio.textProperty().bindBidirectional(vendaPassagensVOBean.servicoProperty());

		txtPoltronas.valueProperty().bindBidirectional(vendaPassagensVOBean.poltronasProperty());
		txtVTores.textProperty().bindBidirectional(vendaPassagensVOBean.vtoresProperty());
		dpVTores.valueProperty().bindBidirectional(vendaPassagensVOBean.dpVToresProperty());
		Bindings.bindBidirectional(txtAgencia.valueProperty(), vendaPassagensVOBean.agenciaProperty());

		// Standing-sale button visibility follows a session flag in both directions.
		btnVendaEmPe.visibleProperty().bindBidirectional(dadosSessao.getBotao().vendaEmPeProperty());

		// One converter shared by the four place fields, resolving codes against the session
		// localities.
		final HasCodeAndDescriptionStringConverter<Integer, Localidade> localidadeStringConverter = new HasCodeAndDescriptionStringConverter<Integer, Localidade>(
				dadosSessao.localidadesProperty());

		Bindings.bindBidirectional(txtDeLugar.textProperty(), vendaPassagensVOBean.getDe().lugarProperty(),
				localidadeStringConverter);
		Bindings.bindBidirectional(txtDeData.textProperty(), vendaPassagensVOBean.getDe().dataProperty(),
				new DateStringConverter(dateFormat));
		txtDeHora.textProperty().bind(vendaPassagensVOBean.getDe().horarioProperty());

		Bindings.bindBidirectional(txtParaLugar.textProperty(), vendaPassagensVOBean.getPara().lugarProperty(),
				localidadeStringConverter);
		Bindings.bindBidirectional(txtParaData.textProperty(), vendaPassagensVOBean.getPara().dataProperty(),
				new DateStringConverter(dateFormat));
		txtParaHora.textProperty().bind(vendaPassagensVOBean.getPara().horarioProperty());

		Bindings.bindBidirectional(txtOrigemLugar.textProperty(), vendaPassagensVOBean.getOrigem().lugarProperty(),
				localidadeStringConverter);
		Bindings.bindBidirectional(txtOrigemData.textProperty(), vendaPassagensVOBean.getOrigem().dataProperty(),
				new DateStringConverter(dateFormat));
		txtOrigemHora.textProperty().bind(vendaPassagensVOBean.getOrigem().horarioProperty());

		Bindings.bindBidirectional(txtDestinoLugar.textProperty(), vendaPassagensVOBean.getDestino().lugarProperty(),
				localidadeStringConverter);
		txtDestinoHora.textProperty().bind(vendaPassagensVOBean.getDestino().horarioProperty());

		// One currency converter for the money fields, so they all use the same injected number
		// format.
		final CurrencyStringConverter numberStringConverter = new CurrencyStringConverter(numberFormat);
		Bindings.bindBidirectional(txtTarifa.textProperty(), vendaPassagensVOBean.tarifaProperty(),
				numberStringConverter);
		Bindings.bindBidirectional(txtTaxa.textProperty(), vendaPassagensVOBean.taxaProperty(), numberStringConverter);
		Bindings.bindBidirectional(txtSeguro.textProperty(), vendaPassagensVOBean.seguroProperty(),
				numberStringConverter);
		Bindings.bindBidirectional(txtPedagio.textProperty(), vendaPassagensVOBean.pedagioProperty(),
				numberStringConverter);
		Bindings.bindBidirectional(txtValoresOutros.textProperty(), vendaPassagensVOBean.outrosProperty(),
				numberStringConverter);
		Bindings.bindBidirectional(txtTotal.textProperty(), vendaPassagensVOBean.totalProperty(),
				numberStringConverter);
		Bindings.bindBidirectional(txtDinheiroRecebido.textProperty(), vendaPassagensVOBean.dinheiroRecebidoProperty(),
				numberStringConverter);

		Bindings.bindBidirectional(chkSeguroOpcional.selectedProperty(), vendaPassagensVOBean.chkSeguroOpcionalProperty());
		Bindings.bindBidirectional(chkSeguro.selectedProperty(), vendaPassagensVOBean.chkSeguroProperty());
		Bindings.bindBidirectional(chkTaxa.selectedProperty(), vendaPassagensVOBean.chkTaxaProperty());

		txtPrefixo.textProperty().bindBidirectional(vendaPassagensVOBean.prefixoProperty());
		txtTipoViagem.textProperty().bindBidirectional(vendaPassagensVOBean.tipoProperty());
		txtCarro.textProperty().bindBidirectional(vendaPassagensVOBean.carroProperty());
		txtPiso.textProperty().bindBidirectional(vendaPassagensVOBean.pisoProperty());

		txtServicoRelacionado.textProperty().bindBidirectional(vendaPassagensVOBean.servicoRelacionadoProperty());
		txtPlataforma.textProperty().bindBidirectional(vendaPassagensVOBean.plataformaProperty());
		txtQuantos.valueProperty().bindBidirectional(vendaPassagensVOBean.quantosProperty());
		txtVolta.valueProperty().bindBidirectional(vendaPassagensVOBean.voltaProperty());

		// Typing in the discount fields passes through this operator, with a comma as decimal
		// separator.
		final CurrencyUnaryOperator currencyUnaryOperator = new CurrencyUnaryOperator(numberStringConverter, ',');
		txtDesconto.initValueTextField(numberStringConverter, BigDecimal.ZERO, currencyUnaryOperator);
		txtDesconto.valueProperty().bindBidirectional(vendaPassagensVOBean.descontoProperty());

		txtDescontoValor.initValueTextField(numberStringConverter, currencyUnaryOperator);
		txtDescontoValor.valueProperty().bindBidirectional(vendaPassagensVOBean.descontoValorProperty());

		txtPoltrona.textProperty().bindBidirectional(vendaPassagensVOBean.poltronaProperty());
		txtCliente.textProperty().bindBidirectional(vendaPassagensVOBean.codigoClienteProperty());
		txtNome.textProperty().bindBidirectional(vendaPassagensVOBean.nomeProperty());
		txtDocumento.textProperty().bindBidirectional(vendaPassagensVOBean.documentoProperty());
		txtTipoDocumento.textProperty().bindBidirectional(vendaPassagensVOBean.tipoDocumentoProperty());
		txtDocumento2.textProperty().bindBidirectional(vendaPassagensVOBean.documento2Property());
		txtTipoDocumento2.textProperty().bindBidirectional(vendaPassagensVOBean.tipoDocumento2Property());

		// variavel para ver se hace el cal-pre
		validaCalPre = FALSE;

		// Deferred to the FX queue: the fee checkbox and field follow the user flag D2D09 ("S"
		// ticks and shows), and the checkbox stays disabled unless the user has
		// PermissaoBilheteiro26.
		Platform.runLater(() -> {
			chkTaxa.setSelected(dadosSessao.getUsuarioSessao().getD2D09().equals("S") ? TRUE : FALSE);
			txtTaxa.setVisible(dadosSessao.getUsuarioSessao().getD2D09().equals("S") ? TRUE : FALSE);
			chkTaxa.setDisable(TRUE);
			if (dadosSessao.getUsuarioSessao().getPermissaoBilheteiro26()) {
				chkTaxa.setDisable(FALSE);
			}
		});

		wtxt1.textProperty().bindBidirectional(vendaPassagensVOBean.wtxt1Property());
		wprepro.textProperty().bindBidirectional(vendaPassagensVOBean.wpreproProperty());
		wctar.textProperty().bindBidirectional(vendaPassagensVOBean.wctarProperty());
		notrecho.textProperty().bindBidirectional(vendaPassagensVOBean.notrechoProperty());
		lmdet.textProperty().bindBidirectional(vendaPassagensVOBean.lmdetProperty());
		lmdes.textProperty().bindBidirectional(vendaPassagensVOBean.lmdesProperty());

		// Connection label starts hidden and initializeParameter shows it. A double click switches
		// legs only when the connection allows it, then reloads the screen for the new leg.
		lblConexao.setVisible(false);
		lblConexao.setOnMouseClicked(event -> {
			if (event.getClickCount() == 2 && conexao) {
				if (principal.getConexao().podeTrocar()) {
					try {
						principal.getConexao().trocarTrecho();
						initializeParameter(principal);
					} catch (Exception e) {
						trataExcecao(e);
					}
				}
			}
		});
		lmdes.setVisible(false);

		// On focus loss the quantities are normalised before pricing: nulls become 0, a negative
		// quantity turns positive after a message (-3 becomes 3), and the return quantity is
		// capped at the outbound one (return 5 with 3 tickets becomes 3). The result becomes the
		// number of sales the window waits for.
		txtQuantos.focusedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue,
				Boolean newValue) -> {
			if (newValue) {
				txtQuantos.selectAll();
			} else {

				if (vendaPassagensVOBean.getQuantos() == null) {
					vendaPassagensVOBean.setQuantos(0);
				}
				if (vendaPassagensVOBean.getVolta() == null) {
					vendaPassagensVOBean.setVolta(0);
				}

				if (vendaPassagensVOBean.getQuantos() < 0) {
					showMessageInfo(getMessageControl().getString("LoadLngString.469"));
					vendaPassagensVOBean.setQuantos(vendaPassagensVOBean.getQuantos() * -1);
				}
				if (vendaPassagensVOBean.getVolta() > vendaPassagensVOBean.getQuantos()) {
					vendaPassagensVOBean.setVolta(vendaPassagensVOBean.getQuantos());
				}

				executarCalPre(cmbCategoria.getSelectionModel().getSelectedItem());

				// Atualizar quantidade com IDA
				if (vendaPassagensVOBean.getQuantos() != null) {
					quantidadeIdaGlobal = vendaPassagensVOBean.getQuantos();
				}

			}

		});

		// Return quantity is normalised as above and kept in quantidadeVoltaGlobal for
		// executaVolta; no price recalculation happens here.
		txtVolta.focusedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue,
				Boolean newValue) -> {

			if (newValue) {
				txtVolta.selectAll();
			} else {
				if (vendaPassagensVOBean.getVolta() == null) {
					vendaPassagensVOBean.setVolta(0);
				}
				if (vendaPassagensVOBean.getVolta() > vendaPassagensVOBean.getQuantos()) {
					vendaPassagensVOBean.setVolta(vendaPassagensVOBean.getQuantos());
				}
				if (vendaPassagensVOBean.getVolta() > 0) {
				}

				// Atualizar quantidade de VOLTA
				if (vendaPassagensVOBean.getVolta() != null) {
					quantidadeVoltaGlobal = vendaPassagensVOBean.getVolta();
				}
			}

		});

		// Focus gain marks the discount as typed by the user. Focus loss validates and
		// recalculates, then locks the value field while either discount is non-zero, or frees it
		// when the percentage is zero or its field is disabled.
		txtDesconto.focusedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue,
				Boolean newValue) -> {
			if (newValue) {
				tipoDesconto = TipoDesconto.Usuario;
			} else {
				validarDesconto(cmbCategoria.getSelectionModel().getSelectedItem());
				if (!txtDesconto.getValue().equals(BigDecimal.ZERO) && !txtDesconto.isDisable()) {
					txtDescontoValor.setDisable((!BigDecimalUtils.isZero(txtDesconto.getValue())
							|| !BigDecimalUtils.isZero(txtDescontoValor.getValue())));
				} else {
					txtDescontoValor.setDisable(false);
				}
			}
		});

		// On focus loss a value outside the open range from 0 to the tariff resets to zero; the
		// rest becomes a percentage of the tariff. Example: 15 on a tariff of 60 divides to 0.2500
		// (rounded down at four places), and times 100 gives 25.00.
		txtDescontoValor.focusedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue,
				Boolean newValue) -> {
			if (!newValue) {

				if (vendaPassagensVOBean.getDescontoValor() == null) {
					vendaPassagensVOBean.setDescontoValor(BigDecimal.ZERO);
				}

				if ((vendaPassagensVOBean.getDescontoValor().doubleValue() > 0)
						&& (vendaPassagensVOBean.getDescontoValor().doubleValue() < vendaPassagensVOBean.getTarifa()
								.doubleValue())) {
				} else {
					vendaPassagensVOBean.setDescontoValor(BigDecimal.ZERO);
				}

				BigDecimal desconto = BigDecimal.ZERO.setScale(4);

				desconto = vendaPassagensVOBean.getDescontoValor().setScale(4)
						.divide(vendaPassagensVOBean.getTarifa().setScale(4), RoundingMode.DOWN);
				// Division at four places times 100 leaves at most two non-zero decimals, so
				// setScale(2) below needs no rounding.
				desconto = desconto.multiply(BigDecimal.valueOf(100d));

				// Locks the percentage field while a value discount is active, mirroring the
				// percentage handler.
				if (!txtDescontoValor.getValue().equals(BigDecimal.ZERO) && !txtDescontoValor.isDisable()) {
					txtDesconto.setDisable((!BigDecimalUtils.isZero(txtDesconto.getValue())
							|| !BigDecimalUtils.isZero(txtDescontoValor.getValue())));
				} else {
					txtDesconto.setDisable(false);
				}
				vendaPassagensVOBean.setDesconto(desconto.setScale(2));
				validarDesconto(cmbCategoria.getSelectionModel().getSelectedItem());
			}

		});

		// Optional and regular insurance exclude each other: ticking optional disables and unticks
		// regular insurance, and unticking restores regular insurance to the service default in
		// seguroMarcado. The flag string and prices are updated later on the FX thread.
		chkSeguroOpcional.selectedProperty().addListener((observable, oldValue, newValue) -> {

			Platform.runLater(() -> {
				tpcScg = newValue ? "S" : "N";
				chkSeguro.setDisable(newValue);

				if (newValue) {
					vendaPassagensVOBean.setChkSeguro(FALSE);
				} else {
					if (seguroMarcado) {
						vendaPassagensVOBean.setChkSeguro(TRUE);
					} else {
						vendaPassagensVOBean.setChkSeguro(FALSE);
					}

				}
				executarCalPre(cmbCategoria.getSelectionModel().getSelectedItem());
			});
		});

		// Regular insurance and fee each set their S/N flag for CalPre and recalculate prices.
		chkSeguro.selectedProperty().addListener((observable, oldValue, newValue) -> {
			Platform.runLater(() -> {
				tpcSeg = newValue ? "S" : "N";
				executarCalPre(cmbCategoria.getSelectionModel().getSelectedItem());
			});
		});

		chkTaxa.selectedProperty().addListener((observable, oldValue, newValue) -> {
			Platform.runLater(() -> {

				tpsTax = newValue ? "S" : "N";

				executarCalPre(cmbCategoria.getSelectionModel().getSelectedItem());
			});
		});
		// Category changes go through validarCategoria.
		cmbCategoria.getSelectionModel().selectedItemProperty().addListener(getListenerComboboxCategoria());

		// Toggling both checkboxes once runs their listeners at start, which queue flag updates
		// and a price recalculation.
		chkTaxa.fire();
		chkSeguroOpcional.fire();
	}

	/**
	 * The listener skips a change whose old value is null, so the first selection after filling
	 * the combo does not run category validation; later changes to a non-null category do.
	 */
	private ChangeListener<CategoriaVO> getListenerComboboxCategoria() {

		ChangeListener<CategoriaVO> listenerComboCategoria = (observable, oldValue, newValue) -> {
			CategoriaVO cat = newValue;
			if ((oldValue != null) && (cat != null)) {
				validarCategoria(cat);
			}
		};
		return listenerComboCategoria;
	}

	/**
	 * Applies a category: resets the change, redraws the seat map for it, switches modality for
	 * the D2D151 category, and sets the discount rules and passenger fields. Child categories get
	 * the inverse map, where sold or occupied seats are the clickable ones. Categories in the
	 * service quotas get the quota map, and others get the normal map.
	 */
	private void validarCategoria(CategoriaVO cat) {
		troco = BigDecimal.ZERO;
		if (cat != null && cat.isCrianca()) {
			hiddenControl(chkImpPosterior, TRUE);
			chkImpPosterior.setSelected(false);

			Platform.runLater(() -> atualizarOcupacaoInversa(false));

		} else if (vendaPassagensVOBean.getServicoDetalhado().getCotas().contains(cmbCategoria.getValue())) {
			Platform.runLater(() -> atualizarOcupacaoInversa(true));

		} else {
			wimpdesVisible();
			atualizarOcupacao();
		}
		// When the category code equals the first character of D2D151, the session modality
		// becomes Reserva after saving the previous modality and print-later visibility; choosing
		// another category later restores both.
		String d2D151 = dadosSessao.getUsuarioSessao().getD2D151();
		if ((d2D151 != null) && !d2D151.isEmpty()) {

			if ((cat != null) && ((Character) cat.getCodigo()).equals(d2D151.toCharArray()[0])) {
				dadosSessao.getGlobal().setD2D151Modalidade(dadosSessao.getModalidade());
				dadosSessao.getGlobal().setD2D151WImpDes(chkImpPosterior.isVisible());
				dadosSessao.setModalidade(Modalidade.Reserva);
				chkImpPosterior.setSelected(FALSE);
				hiddenControl(chkImpPosterior, TRUE);
			} else {
				if (dadosSessao.getGlobal().getD2D151Modalidade() != null) {
					dadosSessao.setModalidade(dadosSessao.getGlobal().getD2D151Modalidade());
					dadosSessao.getGlobal().setD2D151Modalidade(null);
					hiddenControl(chkImpPosterior, !dadosSessao.getGlobal().getD2D151WImpDes());
				}

			}


		}

		validarTipoPassagem(cat);


			if (!vendaPassagensVOBean.getCodigoCliente().trim().isEmpty()) {
				
			}
		
		txtTipoDocumento.setDisable(false);
		// Elderly category: the document type is fixed to CPF and the birth date picker is shown,
		// starting at today. Other categories drop a CPF type left over from it and hide the
		// picker, except in ConfirmacaoAberto.
		if (cat.isIdoso()) {
			vendaPassagensVOBean.setTipoDocumento("CPF");
			txtTipoDocumento.setDisable(true);
			lblVTores.setVisible(true);
			lblVTores.setText("Data Nas.");
			dpVTores.setVisible(true);
			dpVTores.setValue(LocalDate.now());
			txtVTores.setVisible(false);
		} else {
			if (vendaPassagensVOBean.getTipoDocumento().equals("CPF")) {
				vendaPassagensVOBean.setTipoDocumento("");
			}
			if (!dadosSessao.getModalidade().equals(com.lanbemex.srvp.comm.enums.Modalidade.ConfirmacaoAberto)) {
				lblVTores.setVisible(false);
				dpVTores.setVisible(false);
			}
		}

	}

	/**
	 * Decides where the discount comes from. A category with a non-zero discount imposes it, locks
	 * both discount fields and switches the screen to nominal prices; a category without one
	 * switches back. precoNominal makes each switch happen once per transition, because
	 * redefinirValores is a swap that undoes itself.
	 */
	private void validarTipoPassagem(CategoriaVO categoria) {

		if (!tipoDesconto.equals(TipoDesconto.Usuario)) {
			vendaPassagensVOBean.setDesconto(porcentagemDescontoBK);
		}

		txtDesconto.setDisable(FALSE);
		txtDescontoValor.setDisable(FALSE);

		if (vendaPassagensVOBean.getDesconto() == null) {
			vendaPassagensVOBean.setDesconto(BigDecimal.ZERO);
		}


		configurarSeguroOpcional();
		// Example: moving from a category without discount to one with 50% swaps prices and locks
		// 50; another 50% category causes no swap; going back to 0% swaps again.
		if ((categoria != null) && (categoria.getDesconto().doubleValue() != 0d)) {
			if (!precoNominal) {
				precoNominal = TRUE;
				redefinirValores();
			}

			tipoDesconto = TipoDesconto.Passagem;

			vendaPassagensVOBean.setDesconto(categoria.getDesconto());
			txtDesconto.setDisable(TRUE);
			txtDescontoValor.setDisable(TRUE);
		} else {
			if (precoNominal) {
				precoNominal = FALSE;
				redefinirValores();
			}
		}
		validarDesconto(categoria);

	}

	/**
	 * Discount percentage must lie in 0 to 100 inclusive. Outside, e.g. 120 or -5, a message is
	 * shown, both discount fields reset to zero and prices are not recalculated; inside, prices
	 * are recalculated.
	 */
	private void validarDesconto(CategoriaVO categoria) {

		BigDecimal desconto = vendaPassagensVOBean.getDesconto();
		if (desconto == null) {
			desconto = BigDecimal.ZERO;
		}

		if ((desconto.doubleValue() > 100d) || (desconto.doubleValue() < 0d)) {
			showMessageInfo(getMessageControl().getString("LoadLngString.168"));
			vendaPassagensVOBean.setDesconto(BigDecimal.ZERO);
			vendaPassagensVOBean.setDescontoValor(BigDecimal.ZERO);
		} else {
			executarCalPre(categoria);
		}

	}

	/**
	 * Sends the current state to CalPre and copies its results back. RetornoCalPre carries the
	 * previous per-ticket amounts and screen values in and the new ones out, so this runs after
	 * each input change to keep totals, payment values and field visibility in step.
	 */
	private void executarCalPre(CategoriaVO categoria) {

		RetornoCalPre retornoCalPre = new RetornoCalPre();
		retornoCalPre.setQuantidadeIda(txtQuantos.getValue());
		retornoCalPre.setDesconto(vendaPassagensVOBean.getDesconto());
		retornoCalPre.setImpTarifa(pTarifa);
		retornoCalPre.setImpSeguro(pSeguro);
		retornoCalPre.setImpTaxa(pTaxa);
		retornoCalPre.setImpPedagio(pPedagio);
		retornoCalPre.setImpOutros(pOutros);
		retornoCalPre.setImpAumentoValor(pAumentoValor);
		retornoCalPre.setImpDescontoValor(pDescontoValor);
		retornoCalPre.setPrecioTotalGral(precioTotalGral);
		retornoCalPre.setTotalLPre(totalLPre);
		retornoCalPre.setTotalGral(totalGral);
		retornoCalPre.setPuFP1Val(puFP1Val);
		retornoCalPre.setPuFP2Val(puFP2Val);
		retornoCalPre.setPrecio(precio);
		
		retornoCalPre.setValTarifa(vendaPassagensVOBean.getTarifa());
		retornoCalPre.setValTotal(vendaPassagensVOBean.getTotal());
		retornoCalPre.setValDinheiroRecebido(vendaPassagensVOBean.getDinheiroRecebido());
		retornoCalPre.setTotalSeguroVisivel(txtSeguro.isVisible());
		retornoCalPre.setTotalTaxaVisivel(txtTaxa.isVisible());
		retornoCalPre.setTpcScg(tpcScg);

		// Payment inputs restart at zero; a form whose code is DI (cash) contributes nothing, so
		// only non-cash forms pass their percentage and value.
		pFP1Val = BigDecimal.ZERO;
		pFP2Val = BigDecimal.ZERO;
		fp1Por = BigDecimal.ZERO;
		fp2Por = BigDecimal.ZERO;
		
		if(formasPagamento != null && formasPagamento.getFp1() != null && !formasPagamento.getFp1().getCodigo().equals("DI")) {
			fp1Por = BigDecimal.valueOf(formasPagamento.getFp1().getPorcentagem());
			pFP1Val = BigDecimal.valueOf(formasPagamento.getFp1().getValor());
		}
		
		if(formasPagamento != null && formasPagamento.getFp2() != null && !formasPagamento.getFp2().getCodigo().equals("DI")) {
			fp2Por = BigDecimal.valueOf(formasPagamento.getFp2().getPorcentagem());
			pFP2Val = BigDecimal.valueOf(formasPagamento.getFp2().getValor());
		}
		
		calculoPre.calcular(CalPre.FormCalculo.Normal,
				retornoCalPre, validaCalPre, categoria,
				vendaPassagensVOBean.getTarifa(),
				vendaPassagensVOBean.getSeguro(),
				vendaPassagensVOBean.getTaxa(),
				vendaPassagensVOBean.getPedagio(),
				vendaPassagensVOBean.getOutros(),
				aumento,
				plTarifaNominal,
				intereses,
				canPasajesCesta,
				tpcSeg,
				tpsTax,
				orgaoConcedente,
				vendaPassagensVOBean.getChkSeguroOpcional(),
				valorSeguroOpcional,
				pFP1Val,
				fp1Por,
				pFP2Val,
				fp2Por);

		// The discount amount from CalPre is shown with its sign flipped, e.g. -12.00 appears as
		// 12.00.
		vendaPassagensVOBean.setQuantos(retornoCalPre.getQuantidadeIda());
		vendaPassagensVOBean.setDesconto(retornoCalPre.getDesconto());
		vendaPassagensVOBean.setDescontoValor(retornoCalPre.getImpDescontoValor().negate());
		pTarifa = retornoCalPre.getImpTarifa();
		pSeguro = retornoCalPre.getImpSeguro();
		pTaxa = retornoCalPre.getImpTaxa();
		pPedagio = retornoCalPre.getImpPedagio();
		pOutros = retornoCalPre.getImpOutros();
		pAumentoValor = retornoCalPre.getImpAumentoValor();
		pDescontoValor = retornoCalPre.getImpDescontoValor();
		precioTotalGral = retornoCalPre.getPrecioTotalGral();
		totalLPre = retornoCalPre.getTotalLPre();
		totalGral = retornoCalPre.getTotalGral();
		puFP1Val = retornoCalPre.getPuFP1Val();
		puFP2Val = retornoCalPre.getPuFP2Val();
		precio = retornoCalPre.getPrecio();
		vendaPassagensVOBean.setTarifa(retornoCalPre.getValTarifa());
		vendaPassagensVOBean.setTotal(retornoCalPre.getValTotal());
		vendaPassagensVOBean.setDinheiroRecebido(retornoCalPre.getValDinheiroRecebido());
		// CalPre decides the visibility of the insurance and fee fields.
		txtSeguro.setVisible(retornoCalPre.getTotalSeguroVisivel());
		txtTaxa.setVisible(retornoCalPre.getTotalTaxaVisivel());
		tpcScg = retornoCalPre.getTpcScg();
		
	}

	/**
	 * Swaps the visible price components with the alternate n values, and each nominal pl value
	 * with its pn partner. Calling it twice restores the start: a tariff of 100 with nTarifa 80
	 * shows 80 and keeps 100, and a second call shows 100 again.
	 */
	private void redefinirValores() {
		BigDecimal auxpre = vendaPassagensVOBean.getTarifa();
		BigDecimal auxseg = vendaPassagensVOBean.getSeguro();
		BigDecimal auxtax = vendaPassagensVOBean.getTaxa();
		BigDecimal auxpea = vendaPassagensVOBean.getPedagio();
		BigDecimal auxotr = vendaPassagensVOBean.getOutros();

		vendaPassagensVOBean.setTarifa(nTarifa);
		vendaPassagensVOBean.setSeguro(nSeguro);
		vendaPassagensVOBean.setTaxa(nTaxa);
		vendaPassagensVOBean.setPedagio(nPedagio);
		vendaPassagensVOBean.setOutros(nOutros);

		nTarifa = auxpre;
		nSeguro = auxseg;
		nTaxa = auxtax;
		nPedagio = auxpea;
		nOutros = auxotr;

		BigDecimal nAuxTar = plTarifaNominal;
		BigDecimal nAuxOtr = plOutrasNominal;

		plTarifaNominal = pnTarifaNominal;
		plOutrasNominal = pnOutrasNominal;

		pnTarifaNominal = nAuxTar;
		pnOutrasNominal = nAuxOtr;
	}

	/**
	 * Entry point for the return-trip screen: the quantity handed in becomes both the quantity
	 * shown and the number of sales to complete before closing. The screen type is set first
	 * because loading reads it.
	 */
	public void initializeParameter(VendaPassagemParameter parameter) {

		tipoTela = parameter.getPrincipalVOBean().getTipoTelaVenda();
		quantidadeVolta = parameter.getQtdeRetorno();
		quantidadeIdaGlobal = parameter.getQtdeRetorno();
		initializeParameter(parameter.getPrincipalVOBean().getPrincipalVO());
		txtQuantos.setValue(parameter.getQtdeRetorno());
		parameter = null;

	}

	/**
	 * Starts a normal, non-chained load with no category to preselect.
	 */
	public void initializeParameter(PrincipalVO principalVO) {
		initializeParameter(principalVO, false, null);
	}

	/**
	 * Loads the trip in a background task and fills the screen on success. A connection is split
	 * into legs: leg 1 runs from origin to the connection point with servicoTrexo1, and leg 2 from
	 * the connection point to destination with servicoTrexo2, addDia days later. Example:
	 * departure on day 10 with addDia 1 puts leg 2 on day 11, and switching back to leg 1
	 * subtracts the day again.
	 */
	public RJTask<Future<InitializeVendaPassagensVO>> initializeParameter(PrincipalVO principalVO, boolean recursivo,
			CategoriaVO cat) {
		PrincipalVO p = null;
		if ((principalVO.getConexao() != null) && (principalVO.getConexao().getIdConexao() != 0)) {
			conexao = true;
			lblConexao.setVisible(true);
			lblConexao.setText("CONEXÃO");
			Localidade de = dadosSessao.getLocalidades().get(principalVO.getConexao().getCodOrigem());
			Localidade ate = dadosSessao.getLocalidades().get(principalVO.getConexao().getCodDestino());
			Integer servico = principalVO.getServico();
			LocalDate dataViagem = principalVO.getDataViagem();

			if (principalVO.getConexao().getIdConexao() == 1) {
				ate = dadosSessao.getLocalidades().get(principalVO.getConexao().getCodConexao());
				// The day offset is undone only when the previous load added it, so repeated leg 1
				// loads do not keep moving the date back.
				if (adicionouDia) {
					dataViagem = principalVO.getDataViagem()
							.minusDays(principalVO.getConexao().getAddDia().intValue());
				}
				adicionouDia = false;
				servico = principalVO.getConexao().getServicoTrexo1();

			} else {
				de = dadosSessao.getLocalidades().get(principalVO.getConexao().getCodConexao());
				dataViagem = principalVO.getDataViagem().plusDays(principalVO.getConexao().getAddDia().intValue());
				servico = principalVO.getConexao().getServicoTrexo2();
				adicionouDia = true;
			}

			p = principal = new PrincipalVO(de, ate, dataViagem, null, principalVO.getGrupo(), servico,
					principalVO.getConexao());

		} else {
			principal = principalVO;
			p = principalVO;
		}

		// Effectively final copy for use inside the task.
		final PrincipalVO paraPesquisar = p;

		final RJTask<Future<InitializeVendaPassagensVO>> taskRetornoViagem = new RJTask<Future<InitializeVendaPassagensVO>>() {
			@Override
			public Future<InitializeVendaPassagensVO> call() throws Exception {
				// Fetches service details, seat layout and prices for the trip or leg.
				return vendaPassagensService.getInitializeVendaPassagensVO(paraPesquisar);
			}

			@Override
			public void executedWithSuccess(Future<InitializeVendaPassagensVO> result) throws Exception {
				final InitializeVendaPassagensVO initializeVendaPassagensVO = result.get();
				servicoDetalhado = initializeVendaPassagensVO.getServicoDetalhado();
				initializeServicoDetalhado(servicoDetalhado);

				// Without a category parameter the combo is refilled from the session and its
				// first entry chosen; a chained connection reload reselects the category of the
				// previous leg.
				if (getParam() == null) {
					cmbCategoria
							.setItems(FXCollections.observableArrayList(dadosSessao.getCategorias().values()));
					cmbCategoria.getSelectionModel().selectFirst();
				} else {
					cmbCategoria.getSelectionModel().select((CategoriaVO) getParam());
				}
				// When keeping the last passenger is on, its code is put in the client field,
				// which the lookup listener reacts to.
				if (dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro() != null
						&& dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro().equals(Boolean.TRUE)
						&& dadosSessao.getUltimoCliente() != null) {
					txtCliente.setValue(dadosSessao.getUltimoCliente().getCodigo());
				}
				cmbPaisDocumento.setItems(FXCollections.observableArrayList(dadosSessao.getPaises().values()));
				cmbPaisDocumento.getSelectionModel().selectFirst();
				// Seat buttons are built before load applies prices and flags.
				initializeLayout();

				load(servicoDetalhado);
				chkImpPosterior.setSelected(impressasoPosteriorMarcado);

			}

			// A failed load closes the window and reports the error through the initial-exception
			// event.
			public void executedWithException(Throwable e) {
				closeWindow();
				eventExceptionLoad.fire(e);
			}

		};
		taskRetornoViagem.setParam(cat);
		// A chained call returns the task unsubmitted so the caller can run it before the next
		// sale task.
		if (!recursivo) {
			RJExecuterService.submit(taskRetornoViagem, getRoot());
		}
		return taskRetornoViagem;
	}

	/**
	 * Copies the service into the bean for the current screen type, using the session user,
	 * localities and lines.
	 */
	private void initializeServicoDetalhado(ServicoDetalhado servicoDetalhado)
			throws InterruptedException, ExecutionException {
		vendaPassagensVOBean.setServicoDetalhado(tipoTela, dadosSessao.getUsuarioSessao(), servicoDetalhado,
				dadosSessao.localidadesProperty(), dadosSessao.linhaProperty());
	}

	/**
	 * Builds the seat map from rows 1 and 2, the corridor and rows 3 and 4; the component calls
	 * back getPanePoltronas and setStyleAction.
	 */
	protected void initializeLayout() {
		SelecionarPoltronaComponent.createLayout(this, vendaPassagensVOBean.getPoltronasFila1(),
				vendaPassagensVOBean.getPoltronasFila2(), vendaPassagensVOBean.getCorredor(),
				vendaPassagensVOBean.getPoltronasFila3(), vendaPassagensVOBean.getPoltronasFila4());
	}

	@Override
	public AnchorPane getPanePoltronas() {
		return anchorLayout;
	}

	/**
	 * No seats are handed to the component as reserved.
	 */
	@Override
	public Set<Integer> getPoltronasReservadas() {
		return null;
	}

	/**
	 * Called for each seat button: links its style list to a PoltronaProperty stored under the
	 * button's text, which exibirAnularDevolver and visualizarAnularDevolver later use to read and
	 * change the seat state, and makes the button sell that seat.
	 */
	@Override
	public void setStyleAction(Button button, Poltrona poltrona, ListProperty<String> styleButton) {
		PoltronaProperty pp = new PoltronaProperty();
		pp.estiloProperty().bindBidirectional(styleButton);
		vendaPassagensVOBean.getEstiloBotoes().put(button.getText(), pp);
		createButtonOnibus(button);
	}

	private void createButtonOnibus(Button button) {
		button.setOnAction((event) -> {
			venderPassagem(button.getText(), false);
		});
	}

	/**
	 * Sells a seat in a background task. The sale object is built on the FX thread while the task
	 * waits for it, so call must run off the FX thread. A null object from failed validation ends
	 * the task quietly; otherwise the seat-selection event fires, and on success a connection
	 * moves on to its next leg. A chained call returns the task unsubmitted; a direct call submits
	 * it and returns null.
	 */
	private RJTask<Void> venderPassagem(final String poltrona, boolean recursirvo) {
		if (!recursirvo) {
			// The change window opens before the sale only on a direct call.
			if (dadosSessao.getConfiguracaoVO().getCalculoTrocoAuto()) {
				handleTroco();
			}
		}
		RJTask<Void> task = new RJTask<Void>() {
			VendaPassagemVO vendaPassagemVO;

			@Override
			protected void executedWithSuccess(Void result) throws Exception {
				if (vendaPassagemVO == null) {
					return;
				}
				executaVendaConexao(poltrona);
			}

			// A failed sale restores the saved keep-last-passenger value.
			protected void executedWithException(Throwable e) {
				dadosSessao.getConfiguracaoVO().setGuardarUltimoPassageiro(originalSalvarClienteParam);
			}

			@Override
			protected Void call() throws Exception {
				// An offline station only produces a message; the sale continues.
				if (!impressaoWS.isOnline()) {
					showMessageError("Estação OFFLINE....");
				}
				// Connection sales pause two seconds before building the sale.
				if (conexao) {
					Thread.sleep(2000l);
				}
				FutureTask<VendaPassagemVO> criarVenda = new FutureTask<>(() -> createVendaPassagemVO(poltrona));
				Platform.runLater(criarVenda);
				vendaPassagemVO = criarVenda.get();
				if (vendaPassagemVO == null) {
					return null;
				}
				// Marks this as the last basket item, so cleanUp clears the basket when the window
				// closes.
				dadosSessao.getGlobal().setUltimoItemCesta(Boolean.TRUE);
				// The original keep-last-passenger value is saved once per window, before a
				// connection sale forces it on so the second leg reuses the passenger entered for
				// the first.
				if (originalSalvarClienteParam == null) {
					originalSalvarClienteParam = dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro();
				}
				if (conexao) {
					dadosSessao.getConfiguracaoVO().setGuardarUltimoPassageiro(true);
					salvaUltimoCliente();
				}
				eventSelecionarPoltrona.fire(new ParameterWindowEvent<VendaPassagemVO>(vendaPassagemVO, getWindow()));
				return null;
			}
		};
		if (!recursirvo) {
			RJExecuterService.submit(task, getRoot());
			return null;
		} else {
			return task;
		}
	}

	/**
	 * Returns null after telling the user on any missing field: ticket type, number or agency for
	 * manual and agency sales, and name or document when printing later. A required series also
	 * returns null. The caller then stops without firing the event.
	 */
	private VendaPassagemVO createVendaPassagemVO(String poltrona) {
		// The seat is stored first, so the bean holds it even when validation below stops.
		vendaPassagensVOBean.setPoltrona(poltrona);

		String tipoPassagem = "";
		String numPassageiro = "";
		if (dadosSessao.getModalidade().equals(Modalidade.VendaManual)
				|| dadosSessao.getModalidade().equals(Modalidade.VendaAgencia)) {
			if (cmbTipo.getSelectionModel().getSelectedItem() != null) {
				tipoPassagem = cmbTipo.getSelectionModel().getSelectedItem().getCodigo();
			}

			if (tipoPassagem.isEmpty()) {
				showMessageInfo("Informar tipo de passagem.");
				cmbTipo.requestFocus();
				return null;
			}
			numPassageiro = txtNumPassageiro.getText();

			// A missing or non-numeric ticket number counts as 0 and is refused unless the seat is
			// held.
			int val = 0;
			if (!numPassageiro.isEmpty()) {
				try {
					val = Integer.parseInt(numPassageiro);
				} catch (Exception e) {

				}
			}
			if (!retieneAsiento && val <= 0) {
				showMessageInfo("Informar número da passagem.");
				txtNumPassageiro.requestFocus();
				return null;
			}

			if (dadosSessao.getModalidade().equals(Modalidade.VendaAgencia) && txtAgencia.getValue() == null) {
				showMessageInfo("Informar a agencia.");
				txtAgencia.requestFocus();
				return null;
			}

		}

		if (chkImpPosterior.isSelected() && (txtNome.getText() == null || txtNome.getText().trim().equals(""))) {
			showMessageError("Informar Nome do passageiro.");
			txtNome.requestFocus();
			return null;
		}

		if (chkImpPosterior.isSelected()
				&& (txtDocumento.getText() == null || txtDocumento.getText().trim().equals(""))) {
			showMessageError("Informar Documento do passageiro.");
			txtDocumento.requestFocus();
			return null;
		}

		VendaPassagemVO vendaPassagemVO = new VendaPassagemVO();
		vendaPassagemVO.setServicoDetalhado(servicoDetalhado);

		vendaPassagemVO.setPTarifa(pTarifa);
		vendaPassagemVO.setPSeguro(pSeguro);
		vendaPassagemVO.setPTaxa(pTaxa);
		vendaPassagemVO.setPPedagio(pPedagio);
		vendaPassagemVO.setPOutros(pOutros);
		vendaPassagemVO.setPTotal(precioTotalGral);
		vendaPassagemVO.setPDescontoValor(pDescontoValor);
		vendaPassagemVO.setPlTarifaNominal(plTarifaNominal);
		vendaPassagemVO.setPnTarifaNominal(pnTarifaNominal);
		vendaPassagemVO.setPlOutrasNominal(plOutrasNominal);
		vendaPassagemVO.setPnOutrasNominal(pnOutrasNominal);
		vendaPassagemVO.setPAumentoValor(pAumentoValor);

		vendaPassagemVO.setTotalLPre(totalLPre);
		vendaPassagemVO.setSomaTotal(totalGral);

		vendaPassagemVO.setModalidade(dadosSessao.getModalidade().getTipo());
		vendaPassagemVO.setDataViagem(rjTimeUtils.toCalendar(principal.getDataViagem()));
		vendaPassagemVO.setHoraViagem(vendaPassagensVOBean.getDe().getHorario());
		vendaPassagemVO.setServico(principal.getServico().toString());
		vendaPassagemVO.setAgencia(vendaPassagensVOBean.getAgencia());
		vendaPassagemVO.setPoltrona(poltrona);
		vendaPassagemVO.setCategoria(cmbCategoria.getValue());
		vendaPassagemVO.setCodigoCliente(StringUtils.trim(txtCliente.getValue()));

		vendaPassagemVO.setNome(vendaPassagensVOBean.getNome());
		vendaPassagemVO.setTipoDocumento(vendaPassagensVOBean.getTipoDocumento());
		vendaPassagemVO.setNumeroDocumento(vendaPassagensVOBean.getDocumento());
		vendaPassagemVO.setTipoDocumento2(vendaPassagensVOBean.getTipoDocumento2());
		vendaPassagemVO.setNumeroDocumento2(vendaPassagensVOBean.getDocumento2());
		vendaPassagemVO.setPlataforma(vendaPassagensVOBean.getPlataforma());
		if (clienteDetalhado != null) {
			vendaPassagemVO.setSexo(clienteDetalhado.getSexo());
			vendaPassagemVO.setCodigoCliente(StringUtils.trim(txtCliente.getText()));
		}

		// With no payment form chosen, or with cash as the first one, an automatic cash form is
		// built with the received money split per ticket, e.g. 150 received for 3 tickets gives
		// 50.0 each. The pending change is attached and reset.
		if ((formasPagamento.getFp1() == null && formasPagamento.getFp2() == null)
				|| (formasPagamento.getFp1() != null && formasPagamento.getFp1().getCodigo().equals("DI"))) {

			Double valor = Double.valueOf(
					(vendaPassagensVOBean.getDinheiroRecebido().doubleValue() / txtQuantos.getValue().intValue()));
			TransacaoFormaPagamento fp1 = new TransacaoFormaPagamento();
			
			fp1.setCodigo("DI");
			fp1.setDescricao("Dinheiro");
			fp1.setPorcentagem(100D);
			fp1.setValor(valor);
			fp1.setAutomatico(Boolean.TRUE);
			
			formasPagamento.setFp1(fp1);
			vendaPassagemVO.setFp1(formasPagamento.getFp1());
			vendaPassagemVO.setTotalDevolver(troco);
			troco = BigDecimal.ZERO;
		} else {

			// Chosen forms are copied with the per-ticket percentage and value from CalPre for
			// forms 1 and 2, and with their own values for form 3; whichever of them is cash takes
			// the pending change.
			if (formasPagamento.getFp1() != null) {
				vendaPassagemVO.setFp1(formasPagamento.getFp1());
				vendaPassagemVO.getFp1().setPorcentagem(fp1Por.doubleValue());
				vendaPassagemVO.getFp1().setValor(puFP1Val.doubleValue());
				if (formasPagamento.getFp1().getCodigo().equals("DI")) {
					vendaPassagemVO.setTotalDevolver(troco);
					troco = BigDecimal.ZERO;
				}
			}

			if (formasPagamento.getFp2() != null) {
				vendaPassagemVO.setFp2(formasPagamento.getFp2());
				vendaPassagemVO.getFp2().setPorcentagem(fp2Por.doubleValue());
				vendaPassagemVO.getFp2().setValor(puFP2Val.doubleValue());
				if (formasPagamento.getFp2().getCodigo().equals("DI")) {
					vendaPassagemVO.setTotalDevolver(troco);
					troco = BigDecimal.ZERO;
				}
			}

			if (formasPagamento.getFp3() != null) {
				vendaPassagemVO.setFp3(formasPagamento.getFp3());
				vendaPassagemVO.getFp3().setPorcentagem(formasPagamento.getFp3().getPorcentagem().doubleValue());
				vendaPassagemVO.getFp3().setValor(formasPagamento.getFp3().getValor().doubleValue());
				if (formasPagamento.getFp3().getCodigo().equals("DI")) {
					vendaPassagemVO.setTotalDevolver(troco);
					troco = BigDecimal.ZERO;
				}
			}
		}

		vendaPassagemVO.setNumPassageiro(txtNumPassageiro.getText());
		vendaPassagemVO.setDvPassageiro(txtDvPassageiro.getText());
		vendaPassagemVO.setSerie(txtSerie.getText());
		vendaPassagemVO.setSubSerie(txtSuSerie.getText());
		vendaPassagemVO.setDvSerie(txtDvSerie.getText());

		vendaPassagemVO.setEmail(txtEmail.getText());

		// && binds tighter than ||, so VendaManual uses the chosen ticket type, VendaAgencia uses
		// it only when the seat is not held, and every other case sells as TipoVenda.Venda.
		if (dadosSessao.getModalidade().equals(Modalidade.VendaManual)
				|| dadosSessao.getModalidade().equals(Modalidade.VendaAgencia) && !retieneAsiento) {
			vendaPassagemVO.setTipoVenda(TipoVenda.getByVal(tipoPassagem));
		} else {
			vendaPassagemVO.setTipoVenda(TipoVenda.Venda);
		}

		vendaPassagemVO.setPossuiSeguroOpcional(vendaPassagensVOBean.getChkSeguroOpcional());
		vendaPassagemVO.setPossuiSeguro(vendaPassagensVOBean.getChkSeguro());
		vendaPassagemVO.setPossuiTaxa(vendaPassagensVOBean.getChkTaxa());

		// Quantities come from the saved globals, not from the fields.
		vendaPassagemVO.setQuantidadeIda(quantidadeIdaGlobal);
		vendaPassagemVO.setQuantidadeVolta(quantidadeVoltaGlobal);

		vendaPassagemVO.setPreco(precio.doubleValue());

		vendaPassagemVO.setPrecoIdaVolta(tipoTela.equals(VendaPassagem.VOLTA));
		vendaPassagemVO.setPrecoNominal(precoNominal);
		vendaPassagemVO.setTipoDesconto(tipoDesconto);
		vendaPassagemVO.setPercentualDesconto(vendaPassagensVOBean.getDesconto().doubleValue());

		vendaPassagemVO.setJuros(intereses.doubleValue());
		vendaPassagemVO.setInformacaoPagamento("");
		vendaPassagemVO.setQuantidadeParcelas(0);
		vendaPassagemVO.setPagoSitef(FALSE);
		vendaPassagemVO.setPrecoResolucao3450(Double.valueOf(0d));

		// The picker date becomes the birth date, or null when the picker is empty.
		if (dpVTores.getValue() == null) {
			vendaPassagemVO.setDataNascimento(null);
		} else {
			Date date = timeUtils.toCalendar(dpVTores.getValue()).getTime();
			vendaPassagemVO.setDataNascimento(date);
		}

		vendaPassagemVO.setRetieneAsiento(retieneAsiento);
		vendaPassagemVO.setPedirNome(chkNome.isSelected());
		vendaPassagemVO.setDinheiroRecebido(vendaPassagensVOBean.getDinheiroRecebido().doubleValue());
		vendaPassagemVO.setObrigatoriedade(obrigatoriedade);

		vendaPassagemVO.setImpressaoPosterior(chkImpPosterior.isSelected());
		vendaPassagemVO.setTipoViagem(vendaPassagensVOBean.getTipo());
		vendaPassagemVO.setRemarcacao(FALSE);
		vendaPassagemVO.setOrigem(String.valueOf(principal.getDestinoDe().getCodigo()));
		vendaPassagemVO.setDestino(String.valueOf(principal.getDestinoPara().getCodigo()));
		vendaPassagemVO.setDestinoLugar(txtDestinoLugar.getText());
		vendaPassagemVO.setParaHora(vendaPassagensVOBean.getPara().getHorario());
		vendaPassagemVO.setLocalEmbarque(txtOndeSobe.getText());
		vendaPassagemVO.setNomeEmpresa(vendaPassagensVOBean.getNomeEmpresa());
		vendaPassagemVO.setVtores(vendaPassagensVOBean.getVtores());

		vendaPassagemVO.setPrefixo(vendaPassagensVOBean.getPrefixo());

		vendaPassagemVO.setLinha(vendaPassagensVOBean.getLmdes());
		vendaPassagemVO.setVencimentoReserva(vendaPassagensVOBean.getVtores());
		vendaPassagemVO.setCelular(txtCelular.getValue());
		vendaPassagemVO.setVencimentoReservaData(
				dpVTores.getValue() == null ? null : dateFormatCMD.format(dpVTores.getValue()));
		vendaPassagemVO.setUsuario(txtUsuario.getText());

		// Outside manual sale the folio is the pre-printed number and a series is required only
		// when that number is filled; in manual sale the folio is the ticket number and a series
		// is required in every case.
		if (!dadosSessao.getModalidade().equals(Modalidade.VendaManual)) {
			vendaPassagemVO.setFolioPreimpreso(txtNF.getText());
			if ((txtNF.getText() != null && !txtNF.getText().isEmpty()) && (vendaPassagemVO.getSerie() == null || vendaPassagemVO.getSerie().isEmpty())) {
				showMessageInfo("Série obrigatoria.");
				return null;
			} 
		} else {
			vendaPassagemVO.setFolioPreimpreso(txtNumPassageiro.getText());
			if (vendaPassagemVO.getSerie() == null || vendaPassagemVO.getSerie().isEmpty()) {
				showMessageInfo("Série obrigatoria.");
				return null;
			} 
		}

		// For a category with a minimum quantity and no held seat, the held state is refreshed
		// through resetRetener.
		if (!vendaPassagemVO.isRetieneAsiento() && vendaPassagemVO.getCategoria().getQuantidadeMinima() > 0) {
			retieneAsiento = resetRetener(CestaController.VendaPassagens, retieneAsiento, false);
		}

		// Carries the pending exchange item and the service command from the session into the
		// sale.
		vendaPassagemVO.setDadosPassagemTroca(dadosSessao.getGlobal().getItemTrocaSemCesta());

		vendaPassagemVO.setComandoServicoDetalhado(dadosSessao.getGlobal().getServicoDetalhadoCommando());
		return vendaPassagemVO;
	}

	/**
	 * Runs after a successful sale. It records the print-later state, then for a connection
	 * confirms the current leg and switches to the other one. When the connection reports the sale
	 * concluded, it closes the screen and restores the keep-last-passenger setting, clearing the
	 * saved client if that setting was off. Otherwise it reloads the next leg with the same
	 * category and chains the sale of the same seat after the reload.
	 */
	private void executaVendaConexao(String poltrona) {
		impressasoPosteriorMarcado = chkImpPosterior.isSelected();
		if (!conexao) {
			return;
		}
		ConexaoVO con = principal.getConexao();
		con.confirmarVendaTrechoAtual();
		con.trocarTrecho();
		if (con.vendaConcluida()) {
			fecharVendaPassagens(TRUE);
			dadosSessao.getConfiguracaoVO().setGuardarUltimoPassageiro(originalSalvarClienteParam);
			if (!originalSalvarClienteParam) {
				dadosSessao.getGlobal().setUltimoCliente(null);
			}
			return;
		}

		principal.setConexao(con);
		RJTask<Void> venderPassagemTask;
		final CategoriaVO cat = cmbCategoria.getSelectionModel().getSelectedItem();
		RJTask<Future<InitializeVendaPassagensVO>> initializeParameterTask = initializeParameter(principal, true, cat);
		venderPassagemTask = venderPassagem(poltrona, true);
		RJExecuterService.executerTaskAfter(initializeParameterTask, venderPassagemTask, getRoot());

	}

	/**
	 * Resets calculation state, decides whether the seat is held (session seats present or a
	 * connection trip), configures the controls and computes prices. instanciarVariaveisControle
	 * runs first because configurarTela reads values it resets.
	 */
	private void load(ServicoDetalhado servicoDetalhado) {
		instanciarVariaveisControle(servicoDetalhado);
		if (!dadosSessao.getAssentos().isEmpty()) {
			retieneAsiento = true;
		}
		if ((principal.getConexao() != null) && (principal.getConexao().getIdConexao() != 0)) {
			retieneAsiento = true;
		}
		configurarTela(servicoDetalhado);
		executarCalPre(cmbCategoria.getSelectionModel().getSelectedItem());

	}


	/**
	 * Resets the calculation values from the loaded service. The outbound screen uses the N tariff
	 * and the return screen the R tariff. A connection keeps the checkbox states so leg 2 prices
	 * match leg 1; otherwise the insurance flags start at N and the fee follows D2D09. Payment
	 * forms, change and toggle states are cleared.
	 */
	private void instanciarVariaveisControle(ServicoDetalhado servicoDetalhado) {

		// ===Variables dos calculos====
		precoNominal = FALSE;
		validaCalPre = TRUE;
		porcentagemDescontoBK = servicoDetalhado.getPorcentagemDesconto();
		if (VendaPassagem.IDA.equals(tipoTela)) {
			nTarifa = servicoDetalhado.getValorTarifaN();
		} else {
			nTarifa = servicoDetalhado.getValorTarifaR();
		}

		nTaxa = servicoDetalhado.getValorTaxaN();
		nSeguro = servicoDetalhado.getValorSeguroN();
		nPedagio = servicoDetalhado.getValorPedagioN();
		nOutros = servicoDetalhado.getValorOutrosN();
		pTarifa = BigDecimal.ZERO;
		pSeguro = BigDecimal.ZERO;
		pTaxa = BigDecimal.ZERO;
		pPedagio = BigDecimal.ZERO;
		pOutros = BigDecimal.ZERO;
		aumento = BigDecimal.ZERO;
		pDescontoValor = BigDecimal.ZERO;
		// Nominal pairs start as the shown values and the alternate set, ready for
		// redefinirValores.
		plTarifaNominal = vendaPassagensVOBean.getTarifa();
		pnTarifaNominal = nTarifa;
		plOutrasNominal = vendaPassagensVOBean.getOutros();
		pnOutrasNominal = nOutros;
		pAumentoValor = BigDecimal.ZERO;
		precioTotalGral = BigDecimal.ZERO;
		intereses = BigDecimal.ZERO;
		canPasajesCesta = 0;
		if (conexao) {
			tpcScg = chkSeguroOpcional.isSelected() ? "S" : "N";
			tpcSeg = chkSeguro.isSelected() ? "S" : "N";
			tpsTax = chkTaxa.isSelected() ? "S" : "N";
		} else {
			tpcScg = "N";
			tpcSeg = "N";
			tpsTax = dadosSessao.getUsuarioSessao().getD2D09().equals("S") ? "S" : "N";
		}
		orgaoConcedente = servicoDetalhado.getOrgaoConcedente();
		valorSeguroOpcional = servicoDetalhado.getValorSeguroOpcional();
		seguroMarcado = servicoDetalhado.getSeguroOpcionalMarcado();
		
		puFP1Val = BigDecimal.ZERO;
		pFP1Val = BigDecimal.ZERO;
		fp1Por = BigDecimal.ZERO;
		
		puFP2Val = BigDecimal.ZERO;
		pFP2Val = BigDecimal.ZERO;
		fp2Por = BigDecimal.ZERO;
		
		totalLPre = BigDecimal.ZERO;
		totalGral = BigDecimal.ZERO;
		precio = BigDecimal.ZERO;
		
		troco = BigDecimal.ZERO;

		tipoDesconto = TipoDesconto.Usuario;
		codEmpresaServico = servicoDetalhado.getCodigoEmpresaServico();
		obrigatoriedade = servicoDetalhado.getObrigatoriedade();
		retieneAsiento = FALSE;
		formasPagamento = new ConfirmarFormaPagamentoEvent();
		dadosSessao.getGlobal().setHayforpag(false);
		Arrays.fill(estadoToggleBotones, FALSE);
	}

	/**
	 * Hands the optional-insurance state to SeguroOpcional and applies its answers to the flag,
	 * the checkbox and its tooltip; a tooltip is created when missing so its text can be set.
	 */
	private void configurarSeguroOpcional() {
		Tooltip tip = chkSeguroOpcional.getTooltip();
		if ((tip == null) || (tip.getText() == null)) {
			tip = new Tooltip("");
		}

		RetornoSeguroOpcional retornoSeguroOpcional = new RetornoSeguroOpcional();
		retornoSeguroOpcional.setTpcScg(tpcScg);
		retornoSeguroOpcional.setChkSeguroOpcionalValor(chkSeguroOpcional.isSelected());
		retornoSeguroOpcional.setChkSeguroOpcionalVisivel(chkSeguroOpcional.isVisible());
		retornoSeguroOpcional.setChkSeguroOpcionalTexto(chkSeguroOpcional.getText());
		retornoSeguroOpcional.setChkSeguroOpcionalDica(tip.getText());

		seguroOpcional.definirSeguroOpcional(retornoSeguroOpcional, cmbCategoria.getSelectionModel().getSelectedItem(),
				valorSeguroOpcional, codEmpresaServico);

		tip.setText(retornoSeguroOpcional.getChkSeguroOpcionalDica());
		tpcScg = retornoSeguroOpcional.getTpcScg();
		chkSeguroOpcional.setSelected(retornoSeguroOpcional.getChkSeguroOpcionalValor());

		chkSeguroOpcional.setVisible(retornoSeguroOpcional.getChkSeguroOpcionalVisivel());
		chkSeguroOpcional.setText(retornoSeguroOpcional.getChkSeguroOpcionalTexto());
		chkSeguroOpcional.setTooltip(tip);
	}

	/**
	 * Adjusts controls to the modality and user after each load: the ticket-type list, agency and
	 * user fields, return quantity rules, email field, fiscal labels and series fields. Later
	 * blocks can override earlier ones, e.g. a modality branch hides controls that the general
	 * part showed.
	 */
	private void configurarTela(ServicoDetalhado servicoDetalhado) {
		txtVTores.setMax(4);
		lblVTores.setText("Data Nas.");
		retieneAsiento = resetRetener(CestaController.VendaPassagens, retieneAsiento, true);

		chkImpPosterior.setSelected(FALSE);
		hiddenControl(chkImpPosterior, TRUE);

		// User type "A" loses the fee checkbox and the change-service, chart, map and extra-info
		// buttons.
		if (dadosSessao.getUsuarioSessao().getCodigoTipoUsuario().equals("A")) {
			disableControl(chkTaxa, TRUE);
			disableControl(btnAlterarServico, TRUE);
			disableControl(btnGrafAprovSrv, TRUE);
			disableControl(btnMapaViagem, TRUE);
			disableControl(btnInfAdic, TRUE);

		}

		hiddenControl(lblVTores, TRUE);
		hiddenControl(txtVTores, TRUE);
		hiddenControl(lblUsuario, TRUE);
		hiddenControl(txtUsuario, TRUE);

		hiddenControl(btnConsultarAgencia, TRUE);

		// Ticket-type list starts with a blank entry, which createVendaPassagemVO refuses in
		// manual and agency sale; permissions add L and K, and the agency and manual modalities
		// add and preselect R or M.
		List<TipoPassagemVO> tipos = new ArrayList<>(0);
		tipos.add(new TipoPassagemVO("", ""));
		TipoPassagemVO escolhido = new TipoPassagemVO("", "");

		if(dadosSessao.getGlobal().hayforpagProperty().get()){
			disableControl(txtDesconto, TRUE);
			disableControl(txtDescontoValor, TRUE);
		}else{
			disableControl(txtDesconto, FALSE);
			disableControl(txtDescontoValor, FALSE);
		}

		if (dadosSessao.getUsuarioSessao().getPermissaoBilheteiro12()) {

			tipos.add(new TipoPassagemVO("L", "Livre    L"));

		}

		if (dadosSessao.getUsuarioSessao().getPermissaoBilheteiro13()) {
			tipos.add(new TipoPassagemVO("K", "Cortesia K"));
		}

		// With the first fiscal printer flag set, the folio field is hidden for printer codes BA,
		// PB and ES and shown for others; a null code counts as not listed.
		if (dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech()) {
			String cveEstado = dadosSessao.getImpressoraFiscalDTO().getCodigoIF();
			if (cveEstado != null)
				cveEstado = cveEstado.toUpperCase();

			List<String> estados = Arrays.asList("BA", "PB", "ES");
			if (estados.contains(cveEstado)) {
				hiddenControl(lblNF, TRUE);
				hiddenControl(txtNF, TRUE);
			} else {
				hiddenControl(lblNF, FALSE);
				hiddenControl(txtNF, FALSE);
			}

		}
		// Boarding coupon reprint is hidden when that fiscal printer flag is set.
		hiddenControl(btnImpCupomEmbarque, dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech());

		configurarSeguroOpcional();

		wimpdesVisible();

		if (dadosSessao.getModalidade().equals(Modalidade.VendaNormal)) {
			disableControl(txtAgencia, TRUE);
			hiddenControl(lblVTores, TRUE);
			hiddenControl(txtVTores, TRUE);
			hiddenControl(dpVTores, TRUE);
			hiddenControl(lblTipo, TRUE);
			hiddenControl(cmbTipo, TRUE);
			wimpdesVisible();
			wnpasVisible(CestaController.VendaPassagens, TRUE);
			disableControl(btnVendaEmPe, FALSE);
			if (dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech()) {

			} else if (dadosSessao.getConfiguracaoVO().getUsaImpFiscalDaruma()) {
			}
		} else if (dadosSessao.getModalidade().equals(Modalidade.VendaAgencia)) {
			tipos.add(new TipoPassagemVO("R", "Telefone R"));
			escolhido = new TipoPassagemVO("R", "Telefone R");

			hiddenControl(lblVTores, TRUE);
			hiddenControl(dpVTores, TRUE);

			disableControl(txtAgencia, FALSE);
			hiddenControl(btnConsultarAgencia, FALSE);
			hiddenControl(lblUsuario, FALSE);
			hiddenControl(txtUsuario, FALSE);

			if (dadosSessao.getUsuarioSessao().getCodigoTipoUsuario().equals("A")) {
				disableControl(txtAgencia, TRUE);
				hiddenControl(lblTipo, TRUE);
				hiddenControl(cmbTipo, TRUE);
				hiddenControl(lblUsuario, TRUE);
				hiddenControl(txtUsuario, TRUE);
			} else {
				wimpdesVisible();
			}
			wnpasVisible(CestaController.VendaPassagens, TRUE);
		} else if (dadosSessao.getModalidade().equals(Modalidade.Reserva)) {
			hiddenControl(lblVTores, TRUE);
			hiddenControl(dpVTores, TRUE);
			wnpasVisible(CestaController.VendaPassagens, FALSE);
			hiddenControl(lblTipo, TRUE);
			hiddenControl(cmbTipo, TRUE);
			disableControl(btnDevolver, TRUE);
			disableControl(btnVendaEmPe, TRUE);

			hiddenControl(chkImpPosterior, TRUE);

			if (dadosSessao.getUsuarioSessao().getCodigoTipoUsuario().equals("A")) {
				disableControl(txtAgencia, TRUE);
			} else {
				if (dadosSessao.getUsuarioSessao().getPermissaoBilheteiro21()) {
					lblVTores.setText("Vto.Res.");
					hiddenControl(lblVTores, FALSE);
					hiddenControl(txtVTores, FALSE);
				}
			}

		} else if (dadosSessao.getModalidade().equals(Modalidade.LiberarOcuparPoltrona)) {
			hiddenControl(lblAgencia, TRUE);
			hiddenControl(txtAgencia, TRUE);
			hiddenControl(lblVTores, TRUE);
			hiddenControl(lbOndeSobe, TRUE);
			hiddenControl(txtOndeSobe, TRUE);

			hiddenControl(lbDocumento, TRUE);
			hiddenControl(txtTipoDocumento, TRUE);
			hiddenControl(txtDocumento, TRUE);
			hiddenControl(cmbPaisDocumento, TRUE);
			hiddenControl(lbDocumento2, TRUE);
			hiddenControl(txtTipoDocumento2, TRUE);
			hiddenControl(txtDocumento2, TRUE);
			hiddenControl(chkNome, TRUE);
			hiddenControl(txtNome, TRUE);

			hiddenControl(lblTipo, TRUE);
			hiddenControl(cmbTipo, TRUE);
			disableControl(btnDevolver, TRUE);
			disableControl(btnVendaEmPe, TRUE);
			disableControl(btnDevolver, TRUE);
			wnpasVisible(CestaController.VendaPassagens, TRUE);

			// Permission 10: "O" disables cancel and "L" disables occupy seat; "S" and other
			// values change nothing.
			switch (dadosSessao.getUsuarioSessao().getPermissaoBilheteiro10()) {
			case "O":
				disableControl(btnAnular, TRUE);
				break;
			case "L":
				disableControl(btnOcupaPoltrona, TRUE);
				break;
			case "S":

			default:
				break;
			}

		} else if (dadosSessao.getModalidade().equals(Modalidade.ConfirmacaoAberto)) {
			disableControl(txtDesconto, TRUE);
			disableControl(txtDescontoValor, TRUE);
			disableControl(chkSeguro, TRUE);
			disableControl(chkTaxa, TRUE);
			disableControl(txtAgencia, TRUE);
			hiddenControl(lblTipo, TRUE);
			hiddenControl(cmbTipo, TRUE);
			hiddenControl(chkImpPosterior, TRUE);

			// Passenger name and document stay visible only when D2D111 is "S".
			if (!dadosSessao.getUsuarioSessao().getD2D111().equals("S")) {
				hiddenControl(lbDocumento, TRUE);
				hiddenControl(txtTipoDocumento, TRUE);
				hiddenControl(txtDocumento, TRUE);
				hiddenControl(cmbPaisDocumento, TRUE);
				hiddenControl(lbDocumento2, TRUE);
				hiddenControl(txtTipoDocumento2, TRUE);
				hiddenControl(txtDocumento2, TRUE);
				hiddenControl(chkNome, TRUE);
				hiddenControl(txtNome, TRUE);
			}
			hiddenControl(lblCliente, TRUE);
			hiddenControl(txtCliente, TRUE);
			hiddenControl(lblCategoria, TRUE);
			hiddenControl(cmbCategoria, TRUE);
			hiddenControl(btnConsultarCliente, TRUE);
			hiddenControl(chkSeguroOpcional, TRUE);
			hiddenControl(lblEmail, TRUE);
			hiddenControl(txtEmail, TRUE);

			disableControl(btnDevolver, TRUE);
			disableControl(btnAnular, TRUE);
			disableControl(btnFormaPagamento, TRUE);
			wnpasVisible(CestaController.VendaPassagens, TRUE);
		} else if (dadosSessao.getModalidade().equals(Modalidade.VendaManual)) {
			tipos.add(new TipoPassagemVO("M", "Manual   M"));
			escolhido = new TipoPassagemVO("M", "Manual   M");

			disableControl(txtAgencia, TRUE);
			hiddenControl(lblVTores, TRUE);
			hiddenControl(dpVTores, TRUE);
			wnpasVisible(CestaController.VendaPassagens, TRUE);
		}

		// Return quantity exists only in normal and agency sale; elsewhere it is hidden and
		// zeroed. A return quantity above zero sets the outbound quantity to it and locks both
		// fields; otherwise the return screen locks both as well.
		if (!dadosSessao.getModalidade().equals(Modalidade.VendaNormal)
				&& !dadosSessao.getModalidade().equals(Modalidade.VendaAgencia)) {
			hiddenControl(lbVolta, TRUE);
			hiddenControl(txtVolta, TRUE);
			vendaPassagensVOBean.setVolta(0);
		} else {

			if (vendaPassagensVOBean.getVolta() > 0) {
				vendaPassagensVOBean.setQuantos(vendaPassagensVOBean.getVolta());

				disableControl(txtQuantos, TRUE);
				disableControl(txtVolta, TRUE);
			} else {
				disableControl(txtQuantos, FALSE);
				if (VendaPassagem.IDA.equals(tipoTela)) {
					disableControl(txtVolta, FALSE);
					disableControl(txtQuantos, FALSE);
				} else {

					disableControl(txtVolta, TRUE);
					disableControl(txtQuantos, TRUE);
				}
			}
		}

		// Email field is visible only when D2D141 is "S".
		if (dadosSessao.getUsuarioSessao().getD2D141().equals("S")) {
			lblEmail.setVisible(true);
			txtEmail.setVisible(true);
		} else {
			lblEmail.setVisible(false);
			txtEmail.setVisible(false);

		}

		cmbTipo.setItems(FXCollections.observableArrayList(tipos));
		cmbTipo.getSelectionModel().select(escolhido);

		// The quantity field gets the return quantity, which stays 0 in a window not opened for a
		// return.
		txtQuantos.setValue(quantidadeVolta);
		// Outside manual sale: without a fiscal printer the series fields show and the fiscal
		// labels hide. With one, each fiscal label gets a prefix made of "UN ", the formatted
		// origin and destination and the line code joined by dashes, plus TA, TX, SE, PE or OT,
		// and the series fields hide.
		if (!dadosSessao.getModalidade().equals(Modalidade.VendaManual)) {
			if (!dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech()
					&& !dadosSessao.getConfiguracaoVO().getUsaImpFiscalDaruma()) {
				hiddenControl(lblFiscalTarifa, TRUE);
				hiddenControl(lblFiscalTaxa, TRUE);
				hiddenControl(lblFiscalSeguro, TRUE);
				hiddenControl(lblFiscalPedagio, TRUE);
				hiddenControl(lblFiscalOutros, TRUE);

				hiddenControl(lblSerie, FALSE);
				hiddenControl(txtSerie, FALSE);
				hiddenControl(txtSuSerie, FALSE);
				hiddenControl(txtDvSerie, FALSE);
			} else {
				StringBuilder sb = new StringBuilder("UN ");
				sb.append(Utilerias.formatLeftInteger(servicoDetalhado.getServicoOrigem(), 3)).append("-");
				sb.append(Utilerias.formatLeftInteger(servicoDetalhado.getServicoDestino(), 3)).append("-");
				sb.append(servicoDetalhado.getCodigoLinha()).append("-");

				lblFiscalTarifa.setText(sb.toString() + "TA");
				lblFiscalTaxa.setText(sb.toString() + "TX");
				lblFiscalSeguro.setText(sb.toString() + "SE");
				lblFiscalPedagio.setText(sb.toString() + "PE");
				lblFiscalOutros.setText(sb.toString() + "OT");
				hiddenControl(lblFiscalTarifa, FALSE);
				hiddenControl(lblFiscalTaxa, FALSE);
				hiddenControl(lblFiscalSeguro, FALSE);
				hiddenControl(lblFiscalPedagio, FALSE);
				hiddenControl(lblFiscalOutros, FALSE);

				hiddenControl(lblSerie, TRUE);
				hiddenControl(txtSerie, TRUE);
				hiddenControl(txtSuSerie, TRUE);
				hiddenControl(txtDvSerie, TRUE);
			}
		}
	}

	/**
	 * Observer run after a successful transaction, and only when this controller exists. A message
	 * containing ER42 offers to print the refusal term for the service, departure date and time
	 * and category; other messages are only shown.
	 */
	private void mensagemValidacaoVendaPassagem(
			@Observes(during = TransactionPhase.AFTER_SUCCESS, notifyObserver = Reception.IF_EXISTS) @MensagemValidacaoVendaPassagem String mensagem)
			throws Exception {
		if (mensagem.contains("ER42")) {
			Optional<ButtonType> buttonType = showConfirmationMessage(mensagem + "\nDeseja imprimir o termo de recusa?",
					ButtonType.YES, ButtonType.NO);
			if (buttonType.isPresent() && ButtonType.YES.equals(buttonType.get())) {
				Calendar cal = rjTimeUtils.toCalendar(principal.getDataViagem());
				// Departure time is split on ':', e.g. "08:30" sets hour 8 and minute 30 on the
				// travel date.
				String[] hora = vendaPassagensVOBean.getDe().getHorario().split(":");
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hora[0].trim()));
				cal.set(Calendar.MINUTE, Integer.valueOf(hora[1].trim()));
				TermoDeRecusaVO termoDeRecusaVO = new TermoDeRecusaVO(vendaPassagensVOBean.getServico(), cal, mensagem,
						cmbCategoria.getValue());
				try {
					eventTermoDeRecusa.fire(termoDeRecusaVO);
				} catch (Exception e2) {
					showMessageInfo(e2.getMessage());
				}
			}
		} else {
			showMessageInfo(mensagem);
		}
	}

	// Formas de pagamento
	private void confirmarFormaPagamento(
			@Observes(notifyObserver = Reception.IF_EXISTS) @ConfirmarFormaPagamento ConfirmarFormaPagamentoEvent event)
			throws Exception {
		// Stores the confirmed payment forms with their surcharge and change, marks that a payment
		// form exists, recalculates prices and highlights the payment button; the contains check
		// keeps the style class from being added twice.
		dadosSessao.getGlobal().setHayforpag(true);
		CategoriaVO categoria = cmbCategoria.getSelectionModel().getSelectedItem();

		formasPagamento = event;
		aumento = formasPagamento.getAumento();
		troco = formasPagamento.getTroco();

		executarCalPre(categoria);

		if (!btnFormaPagamento.getStyleClass().contains("button_formapagamento_selecionada")) {
			btnFormaPagamento.getStyleClass().add("button_formapagamento_selecionada");
		}

	}

	/**
	 * Reverses confirmarFormaPagamento: an empty payment event, zero surcharge and change,
	 * recalculated prices and the highlight removed.
	 */
	private void cancelarFormaPagamento(
			@Observes(notifyObserver = Reception.IF_EXISTS) @CancelarFormaPagamento Boolean event) throws Exception {
		dadosSessao.getGlobal().setHayforpag(false);
		CategoriaVO categoria = cmbCategoria.getSelectionModel().getSelectedItem();

		formasPagamento = new ConfirmarFormaPagamentoEvent();
		aumento = BigDecimal.ZERO;
		troco = BigDecimal.ZERO;
		executarCalPre(categoria);

		if (btnFormaPagamento.getStyleClass().contains("button_formapagamento_selecionada")) {
			btnFormaPagamento.getStyleClass().remove("button_formapagamento_selecionada");
		}

	}

	public Pane getRoot() {
		return root;
	}

	@Override
	protected Button getSairButton() {
		return btnSair;
	}

	@FXML
	void handleAnular(ActionEvent event) {
		exibirAnularDevolver(TipoDevolucao.Anulada);
	}

	@FXML
	void handleCestaDeCompras(ActionEvent event) {
		// Opening the basket refreshes the held-seat state through resetRetener.
		retieneAsiento = resetRetener(CestaController.VendaPassagens, retieneAsiento, false);
	}
	

	@FXML
	private void handleConsultarCliente(ActionEvent actionEvent) {
		// The client search window opens with the trimmed code; its choice returns through
		// consultarClienteRetorno.
		eventSelectCliente.fire(new ClienteModalActionEvent(ConsultaClienteView.class, getWindow(), StringUtils.trim(txtCliente.getText())));
	}
	
	@FXML
	private void handleConsultarAgencia(ActionEvent actionEvent) {
		// The agency search result returns through recebeAgenciaRetorno.
		eventSelectAgencia.fire(new ModalActionEvent(ConsultaAgenciaView.class, getWindow()));
	}

	@FXML
	void handleDevolver(ActionEvent event) {
		exibirAnularDevolver(TipoDevolucao.Devolucao);
	}

	@FXML
	void handleFormaPagamento(ActionEvent event) {
		// The payment window receives the current totals, the trip and the ticket quantity as the
		// basket item count.
		FormaPagamentoParameter formaPagamentoParameter = new FormaPagamentoParameter();
		formaPagamentoParameter.setTotalGral(totalGral);
		formaPagamentoParameter.setTotalLpre(totalLPre);
		formaPagamentoParameter.setPrincialVO(principal);
		formaPagamentoParameter.setContItensCestaDeCompra(txtQuantos.getValue());
		eventFormaPagamento.fire(new ParameterWindowEvent<FormaPagamentoParameter>(formaPagamentoParameter, getWindow()));
	}

	@FXML
	void handleGrafAprovSrv(ActionEvent event) {
		// Origin date text is converted to the chart's date format; a parse failure is logged and
		// the chart opens with a null date.
		String servico = txtServicio.getText();
		String dataServico = null;
		try {
			dataServico = dateFormatDemon.format(dateFormat.parse(txtOrigemData.getText()));
		} catch (ParseException e) {
			getLogger().error(e.getMessage(), e);
		}

		eventGraficoAproveitamento.fire(new RJParameterEvent<AproveitamentoParameter>(
				new AproveitamentoParameter(dataServico, servico)));
	}

	@FXML
	void handleImpCupomEmbarque(ActionEvent event) {
		// Reprints the boarding coupon for the typed seat and ticket number in a background task;
		// the task callbacks show the success or error message.
		final RJTask<Void> task = new RJTask<Void>() {
			@Override
			protected void executedWithSuccess(Void result) throws Exception {
				showMessageInfo("Cupom de Embarque Gerado!");
			}

			protected void executedWithException(Throwable e) {
				showMessageError(
						"Erro em gerar a 2ª via do Cupom de emparque.\nVerifique o número da poltrona e número do passageiro informados.");
			}

			@Override
			protected Void call() throws Exception {
				eventReimpressaoPassagem.fire(
						new ParameterWindowEvent<VendaPassagemVO>((VendaPassagemVO) getParam(), getWindow()));
				return null;
			}
		};

		VendaPassagemVO vendaPassagemVO = new VendaPassagemVO();
		// Class description is looked up by the first character of the service class, and the line
		// by its numeric code.
		vendaPassagemVO.setClasseCarro(dadosSessao.getClasse().get(servicoDetalhado.getClasse().charAt(0))
				.getDescription());
		vendaPassagemVO.setPrefixo(servicoDetalhado.getPrefixo());
		vendaPassagemVO.setLinha(dadosSessao.getLinha().get(Integer.parseInt(servicoDetalhado.getCodigoLinha()))
				.getDescription());
		vendaPassagemVO.setPoltrona(txtPoltrona.getText());
		vendaPassagemVO.setModalidade(dadosSessao.getModalidade().getTipo());
		vendaPassagemVO.setDataViagem(rjTimeUtils.toCalendar(principal.getDataViagem()));
		vendaPassagemVO.setHoraViagem(vendaPassagensVOBean.getDe().getHorario());
		vendaPassagemVO.setServico(principal.getServico().toString());
		vendaPassagemVO.setAgencia(vendaPassagensVOBean.getAgencia());
		vendaPassagemVO.setNumPassageiro(txtNumPassageiro.getText());
		vendaPassagemVO.setOrigem(String.valueOf(principal.getDestinoDe().getCodigo()));
		vendaPassagemVO.setDestino(String.valueOf(principal.getDestinoPara().getCodigo()));
		task.setParam(vendaPassagemVO);
		RJExecuterService.submit(task, getRoot());
	}

	@FXML
	void handleImpTela(ActionEvent event) {
		showMessageInfo("Em desenvolvimento");
	}

	@FXML
	void handleOcupaPoltrona(ActionEvent event) {
		// Sells the seat typed in the seat field.
		venderPassagem(vendaPassagensVOBean.getPoltrona(), false);
	}

	@FXML
	void handleVendaEmPe(ActionEvent event) {
		// Standing sale uses seat "00".
		venderPassagem("00", false);
	}

	/**
	 * Prepares a cancellation or return. A non-numeric seat stops silently. A seat above 0 must be
	 * styled sold or occupied, otherwise the user is told it is free; seat 0 skips this check.
	 * Agency sale also needs an agency and a ticket number. The service confirmation is then
	 * requested and the window opened with it.
	 */
	private void exibirAnularDevolver(TipoDevolucao tipoDevolucao) {
		
		Integer poltrona = 0;
		try {
			poltrona = Integer.parseInt(vendaPassagensVOBean.getPoltrona());
		} catch (Exception e) {
			return;
		}
		
		boolean hayerr = false;
		if (poltrona > 0) {
			hayerr = true;
			String estilo = vendaPassagensVOBean.getEstiloBotoes().get(poltrona.toString()).getEstilo().toString();
			if (estilo.contains("button_vendida") || estilo.contains("button_ocupada")) {
				hayerr = false;
			} else {
				showMessageInfo("A poltrona esta livre");
			}
		}
		
		if(hayerr){
			return;
		}
		
		if (dadosSessao.getModalidade().equals(Modalidade.VendaAgencia)) {			
			Integer agencia = 0;
			try {
				agencia = vendaPassagensVOBean.getAgencia().intValue();
			} catch(Exception e) {}
			if(agencia == 0){
				showMessageInfo("Informar agência");
				return;
			}
			if(txtNumPassageiro.getText() == null || txtNumPassageiro.getText().trim().isEmpty()) {
				showMessageInfo("Informar número de passagem");
				return;
			}
		}
		
		Calendar data = Calendar.getInstance();
		data.setTime(vendaPassagensVOBean.getDe().getData());
		AnularDevolverParameter parameter = new AnularDevolverParameter();

		parameter.setOrigem(principal.getDestinoDe().getCodigo());
		parameter.setDestino(principal.getDestinoPara().getCodigo());
		parameter.setServico(Integer.valueOf(vendaPassagensVOBean.getServico()));
		parameter.setData(data);
		parameter.setPoltrona(Utilerias.formatLeftInteger(poltrona, 2));
		parameter.setNumeroPassagem(txtNumPassageiro.getText());
		parameter.setAgencia(vendaPassagensVOBean.getAgencia());
		parameter.setTipoDevolucao(tipoDevolucao);
		parameter.setFuncao(dadosSessao.getModalidade());
		parameter.setGrupo(dadosSessao.getGrupo().getCodigo());
		parameter.setUsuario(txtUsuario.getText());
		ConfirmacaoDevolucaoPassagem confirmacao = null;
		boolean continuar = false;
		// Repeats while the user accepts a forced return: an ER18 message asks for it, and a yes
		// repeats the request as TipoDevolucao.Forcada. Other errors are shown and end the loop
		// with no confirmation, so nothing opens.
		do {
			continuar = false;
			try {
				confirmacao = devolucaoService.getConfirmacaoDevolucaoPassagem(parameter);
			} catch (AS400MensagemException e) {
				
				if (e.getMessage().contains("ER18")) {
					// Solicitar confirmação de Devolução Forçada
					Optional<ButtonType> buttonType = showConfirmationMessage(
							"Deseja realizar uma devolução fora de prazo?", ButtonType.YES, ButtonType.NO);
					if (buttonType.isPresent() && ButtonType.YES.equals(buttonType.get())) {
						parameter.setTipoDevolucao(TipoDevolucao.Forcada);
						continuar = true;
					}
				} else {
					showMessageInfo(e.getMessage());
				}

			} catch (CommonException e) {
				trataExcecao(e);
			}
		} while (continuar);

		if (confirmacao == null) {
			return;
		}

		parameter.setConfirmacao(confirmacao);
		eventAnularDevolverPassagem.fire(new ParameterWindowEvent<>(parameter, getWindow()));
	}

	/**
	 * Runs when the cancel/return window finishes: switches the seat style between
	 * button_anulacao_devolucao and button_vendida, clears the seat and ticket fields and puts
	 * focus back on the seat field. A non-numeric seat stops before any change.
	 */
	private void visualizarAnularDevolver(
			@Observes(notifyObserver = Reception.IF_EXISTS) @RetornoAnularDevolverPassagem ParameterWindowEvent<InformacaoDevolucaoPassagem> event) {
		
		Integer poltrona = 0;
		try {
			poltrona = Integer.parseInt(vendaPassagensVOBean.getPoltrona());
		} catch (Exception e) {
			return;
		}
		
		if (poltrona > 0) {
			FXUtils.switchStyle(vendaPassagensVOBean.getEstiloBotoes().get(poltrona.toString()).getEstilo(),
					"button_anulacao_devolucao", "button_vendida");
		}
		vendaPassagensVOBean.setPoltrona("");
		txtNumPassageiro.setText("");
		txtDvPassageiro.setText("");
		
		Platform.runLater(()-> txtPoltrona.requestFocus());
	}

	/**
	 * Change computed in the change window replaces the pending change.
	 */
	private void troco(@Observes(notifyObserver = Reception.IF_EXISTS) @RetornoTroco ParameterWindowEvent<InformacaoTroco> event) {
		getLogger().info(event.getTypeParameter());
		troco = event.getTypeParameter().getTroco();
	}
	
	@FXML
	private void handleMapaDeViagem(ActionEvent event) {
		// Service and date parse failures leave nulls, and the map event is fired anyway.
		Integer servico = null;
		LocalDate date = null;
		try {
			servico = Integer.parseInt(txtServicio.getText());
			date = timeUtils.toLocalDate(new SimpleDateFormat("dd/MM/yyyy").parse(txtDeData.getText()));
		} catch (Exception e) {

		}
		eventMapaViagem.fire(new MapaViagemEvent(getWindow(), servico, date));
	}

	@FXML
	private void handleAlterarServico(ActionEvent event) {
		// Deferred to the FX queue; the service is fetched for the typed number and departure date
		// (dd/MM/yyyy) before the change-service window opens, and any failure goes to the shared
		// handler.
		Platform.runLater(() -> {
			Integer servico = null;
			LocalDate date = null;
			try {
				servico = Integer.parseInt(txtServicio.getText());
				date = timeUtils.toLocalDate(new SimpleDateFormat("dd/MM/yyyy").parse(txtDeData.getText()));
				eventoTelaCAlterarServico.fire(
						new ServicoActionEvent(TipoTelaServico.ALTERAR_SERVICO, getWindow(), alterarServicoService
								.consultarServico(servico, timeUtils.toCalendar(date).getTime())));

			} catch (Exception e) {
				trataExcecao(e);
			}

		});
	}

	@FXML
	private void handleInfAdic(ActionEvent event) {
		// Builds the trip map report for the typed service and date, marked as coming from the
		// sale screen.
		Platform.runLater(() -> {
			try {
				MapaDeViagemVO mapaDeViagemVO = new MapaDeViagemVO();
				mapaDeViagemVO.setTfServico(Integer.parseInt(txtServicio.getText()));
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(txtDeData.getText()));
				mapaDeViagemVO.setDpData(calendar);
				mapaDeViagemVO.setFromTelaVenda(Boolean.TRUE);
				Map<Integer, String> retornoRel = mapaDeViagemService.confirmarMapaViagem(mapaDeViagemVO);
				List<String> toRelatorio = new ArrayList<>(0);
				// Each key is used as a list index, so keys must arrive in order from 0 without
				// gaps; otherwise add throws and the shared handler reports it.
				Iterator<Integer> it = retornoRel.keySet().iterator();
				while (it.hasNext()) {
					Integer lineNumber = it.next();
					toRelatorio.add(lineNumber, retornoRel.get(lineNumber));
				}
				relatorioMapaViagemEventAction.fire(new RelatorioActionEvent("mapaViagem.relatorio", getWindow(), toRelatorio));
			} catch (Exception e) {
				trataExcecao(e);
			}
		});
	}

	@Override
	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}

	private void concluirVendaPassagem(
			@Observes(during = TransactionPhase.AFTER_SUCCESS, notifyObserver = Reception.IF_EXISTS) @ConcluirVendaPassagem String retorno)
			throws Exception {
		// Shows the closing message unless it is null or empty.
		if (retorno != null && !retorno.equals("")) {
			showMessageInfo(retorno);
		}
	}

	/**
	 * Runs when a sale ends, and clears the payment choice first. A sale counts when it is not a
	 * connection or its connection is complete. When the count reaches the outbound quantity, the
	 * counter resets, the passenger is saved, the return sale starts and the window closes; before
	 * that, the seat map is refreshed and a connection is reset and reloaded. Example: 3 tickets
	 * refresh twice and close on the third.
	 */
	private void fecharVendaPassagens(@Observes(notifyObserver = Reception.IF_EXISTS) @VendaPassagens Boolean event) {
		try {
			cancelarFormaPagamento(true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (event && (!conexao || (conexao && principal.getConexao().vendaConcluida()))) {
			vendas++;
			if (vendas >= quantidadeIdaGlobal) {
				vendas = 0;
				salvaUltimoCliente();
				executaVolta();
				Platform.runLater(() -> {
					super.closeWindow();
				});
			} else {
				Platform.runLater(() -> {
					atualizarOcupacao();
					if (conexao) {
						try {
							principal.getConexao().resetConexao();
							initializeParameter(principal);
						} catch (Exception e) {
							trataExcecao(e);
						}
					}
				});
			}

		}
	}

	/**
	 * Refreshes seat states from the service: stores the new rows in servicoDetalhado, maps
	 * buttons by their numeric label and restyles each row with the normal rules.
	 */
	private void atualizarOcupacao() {
		try {
			DiagramaOnibus diagrama = vendaPassagensService.getDiagramaOnibus(principal);
			servicoDetalhado.setFila1(diagrama.getFila1());
			servicoDetalhado.setFila2(diagrama.getFila2());
			servicoDetalhado.setFila3(diagrama.getFila3());
			servicoDetalhado.setFila4(diagrama.getFila4());
			servicoDetalhado.setCorredor(diagrama.getCorredor());

			HashMap<Integer, Button> botoes = new HashMap<>(0);

			// Buttons are collected from the GridPane children of the seat pane; their text must
			// be a number.
			for (Node nodePane : getPanePoltronas().getChildren()) {
				if (nodePane instanceof GridPane) {
					for (Node nodeGridPane : ((GridPane) nodePane).getChildren()) {
						if (nodeGridPane instanceof Button) {
							Button b = (Button) nodeGridPane;
							botoes.put(Integer.valueOf(b.getText()), b);
						}
					}
				}
			}

			atualizaFila(botoes, diagrama.getFila1());
			atualizaFila(botoes, diagrama.getFila2());
			atualizaFila(botoes, diagrama.getFila3());
			atualizaFila(botoes, diagrama.getFila4());
			atualizaFila(botoes, diagrama.getCorredor());

		} catch (CommonException e) {
			trataExcecao(e);
		}

	}

	/**
	 * Same refresh as atualizarOcupacao but with inverse rules: true uses the quota variant, false
	 * the plain inverse one.
	 */
	private void atualizarOcupacaoInversa(boolean cota) {
		try {
			DiagramaOnibus diagrama = vendaPassagensService.getDiagramaOnibus(principal);
			servicoDetalhado.setFila1(diagrama.getFila1());
			servicoDetalhado.setFila2(diagrama.getFila2());
			servicoDetalhado.setFila3(diagrama.getFila3());
			servicoDetalhado.setFila4(diagrama.getFila4());
			servicoDetalhado.setCorredor(diagrama.getCorredor());

			HashMap<Integer, Button> botoes = new HashMap<>(0);

			for (Node nodePane : getPanePoltronas().getChildren()) {
				if (nodePane instanceof GridPane) {
					for (Node nodeGridPane : ((GridPane) nodePane).getChildren()) {
						if (nodeGridPane instanceof Button) {
							Button b = (Button) nodeGridPane;
							botoes.put(Integer.valueOf(b.getText()), b);
						}
					}
				}
			}

			if (cota) {
				atualizaFilaCotaInversa(botoes, diagrama.getFila1());
				atualizaFilaCotaInversa(botoes, diagrama.getFila2());
				atualizaFilaCotaInversa(botoes, diagrama.getFila3());
				atualizaFilaCotaInversa(botoes, diagrama.getFila4());
				atualizaFilaCotaInversa(botoes, diagrama.getCorredor());
			} else {
				atualizaFilaInversa(botoes, diagrama.getFila1());
				atualizaFilaInversa(botoes, diagrama.getFila2());
				atualizaFilaInversa(botoes, diagrama.getFila3());
				atualizaFilaInversa(botoes, diagrama.getFila4());
				atualizaFilaInversa(botoes, diagrama.getCorredor());
			}

		} catch (CommonException e) {
			trataExcecao(e);
		}

	}

	/**
	 * Normal rules: "--" entries are gaps. A found button is disabled first; with a status, its
	 * style is replaced. Sold, reserved, quota or occupation (both shown as occupied) and
	 * in-transfer seats stay disabled, while suggested and free seats become clickable. A null
	 * status leaves the button disabled with its old style.
	 */
	private void atualizaFila(HashMap<Integer, Button> botoes,
			List<com.lanbemex.srvp.comm.returns.transporte.Poltrona> fila) {
		for (com.lanbemex.srvp.comm.returns.transporte.Poltrona poltrona : fila) {
			if (poltrona.getDescricao().equals("--")) {
				continue;
			}
			Button button = botoes.get(Integer.valueOf(poltrona.getDescricao()));
			if (button != null) {
				button.setDisable(TRUE);
				if (poltrona.getStatus() != null) {
					button.getStyleClass().removeAll("button_vendida", "button_reserva", "button_cota",
							"button_ocupada", "button_sugerida", "button_em_transferencia", "button_livre");
					if (poltrona.getStatus().equals(PoltronaStatus.Vendido.getStatus())) {
						button.getStyleClass().add("button_vendida");
					} else if (poltrona.getStatus().equals(PoltronaStatus.Reserva.getStatus())) {
						button.getStyleClass().add("button_reserva");
					} else if (poltrona.getStatus().equals(PoltronaStatus.Cota.getStatus())
							|| poltrona.getStatus().equals(PoltronaStatus.Ocupacao.getStatus())) {
						button.getStyleClass().removeAll("button_cota");
						button.getStyleClass().add("button_ocupada");
					} else if (poltrona.getStatus().equals(PoltronaStatus.Sugerida.getStatus())) {
						button.getStyleClass().add("button_sugerida");
						button.setDisable(FALSE);
					} else if (poltrona.getStatus().equals(PoltronaStatus.EmTransferencia.getStatus())) {
						button.getStyleClass().add("button_em_transferencia");
						button.setDisable(TRUE);
					} else {
						button.getStyleClass().add("button_livre");
						button.setDisable(FALSE);
					}
				}
			}
		}
	}

	/**
	 * Inverse rules: sold and occupied (including quota) seats are clickable, while reserved,
	 * suggested, in-transfer and free ones are not. The status must be non-null here.
	 */
	private void atualizaFilaInversa(HashMap<Integer, Button> botoes,
			List<com.lanbemex.srvp.comm.returns.transporte.Poltrona> fila) {
		for (com.lanbemex.srvp.comm.returns.transporte.Poltrona poltrona : fila) {
			if (poltrona.getDescricao().equals("--")) {
				continue;
			}
			Button button = botoes.get(Integer.valueOf(poltrona.getDescricao()));
			if (button != null) {
				button.setDisable(TRUE);
				button.getStyleClass().removeAll("button_vendida", "button_reserva", "button_cota", "button_ocupada",
						"button_sugerida", "button_em_transferencia", "button_livre");
				if (poltrona.getStatus().equals(PoltronaStatus.Vendido.getStatus())) {
					button.getStyleClass().add("button_vendida");
					button.setDisable(FALSE);
				} else if (poltrona.getStatus().equals(PoltronaStatus.Reserva.getStatus())) {
					button.getStyleClass().add("button_reserva");
					button.setDisable(TRUE);
				} else if (poltrona.getStatus().equals(PoltronaStatus.Cota.getStatus())
						|| poltrona.getStatus().equals(PoltronaStatus.Ocupacao.getStatus())) {
					button.getStyleClass().add("button_ocupada");
					button.setDisable(FALSE);
				} else if (poltrona.getStatus().equals(PoltronaStatus.Sugerida.getStatus())) {
					button.getStyleClass().add("button_sugerida");
					button.setDisable(TRUE);
				} else if (poltrona.getStatus().equals(PoltronaStatus.EmTransferencia.getStatus())) {
					button.getStyleClass().add("button_em_transferencia");
					button.setDisable(TRUE);
				} else {
					button.getStyleClass().add("button_livre");
					button.setDisable(TRUE);
				}
			}
		}
	}

	/**
	 * Quota inverse rules: as the inverse rules, except that quota or occupied seats are clickable
	 * only when their quota type equals the selected category code; other such seats lose the
	 * quota style and stay disabled.
	 */
	private void atualizaFilaCotaInversa(HashMap<Integer, Button> botoes,
			List<com.lanbemex.srvp.comm.returns.transporte.Poltrona> fila) {
		for (com.lanbemex.srvp.comm.returns.transporte.Poltrona poltrona : fila) {
			if (poltrona.getDescricao().equals("--")) {
				continue;
			}
			Button button = botoes.get(Integer.valueOf(poltrona.getDescricao()));
			if (button != null) {
				button.setDisable(TRUE);
				button.getStyleClass().removeAll("button_vendida", "button_reserva", "button_cota", "button_ocupada",
						"button_sugerida", "button_em_transferencia", "button_livre");
				if (poltrona.getStatus().equals(PoltronaStatus.Vendido.getStatus())) {
					button.getStyleClass().add("button_vendida");
					button.setDisable(FALSE);
				} else if (poltrona.getStatus().equals(PoltronaStatus.Reserva.getStatus())) {
					button.getStyleClass().add("button_reserva");
					button.setDisable(TRUE);
				} else if (poltrona.getStatus().equals(PoltronaStatus.Cota.getStatus())
						|| poltrona.getStatus().equals(PoltronaStatus.Ocupacao.getStatus())) {

					CategoriaVO vo = cmbCategoria.getValue();
					if (vo != null && vo.getCodigo() == poltrona.getTipoCota()) {
						button.getStyleClass().add("button_cota");
						button.setDisable(FALSE);
					} else {
						button.getStyleClass().remove("button_cota");
						button.setDisable(TRUE);
					}
				} else if (poltrona.getStatus().equals(PoltronaStatus.Sugerida.getStatus())) {
					button.getStyleClass().add("button_sugerida");
					button.setDisable(TRUE);
				} else if (poltrona.getStatus().equals(PoltronaStatus.EmTransferencia.getStatus())) {
					button.getStyleClass().add("button_em_transferencia");
					button.setDisable(TRUE);
				} else {
					button.getStyleClass().add("button_livre");
					button.setDisable(TRUE);
				}
			}
		}
	}

	/**
	 * Saves the passenger typed on screen as the session's last client when keeping is on; an
	 * empty code is saved as a single space, and the birth date is not copied.
	 */
	private void salvaUltimoCliente() {
		if (dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro() != null
				&& dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro().equals(Boolean.TRUE)) {
			String cod = txtCliente.getValue().isEmpty() ? " "
					: StringUtils.trim((String) txtCliente.getValue());
			clienteDetalhado = new ClienteDetalhado(cod);
			clienteDetalhado.setNome(txtNome.getText());
			clienteDetalhado.setTipoDoc(txtTipoDocumento.getText());
			clienteDetalhado.setNumDoc(txtDocumento.getValue());
			clienteDetalhado.setEmail(txtEmail.getText());
			clienteDetalhado.setPais(cmbPaisDocumento.getValue());

			dadosSessao.setUltimoCliente(clienteDetalhado);
		}
	}

	/**
	 * When return tickets were requested, releases the service in a background task and then fires
	 * the return-sale event. It carries the trip (with its ends reset to the whole connection, for
	 * a connection), the service, time and class cleared, and the return quantity. Without return
	 * tickets the package information is cleared.
	 */
	private void executaVolta() {
		if (quantidadeVoltaGlobal > 0) {
			RJTask<Void> task = new RJTask<Void>() {

				@Override
				protected void executedWithSuccess(Void result) throws Exception {
					PrincipalVOBean principalVOBean = new PrincipalVOBean(VendaPassagem.IDA);
					if (conexao) {
						Localidade de = dadosSessao.getLocalidades()
								.get(principal.getConexao().getCodOrigem());
						Localidade ate = dadosSessao.getLocalidades()
								.get(principal.getConexao().getCodDestino());
						principal.setDestinoDe(de);
						principal.setDestinoPara(ate);
					}

					principalVOBean.setPrincipalVO(principal);
					principalVOBean.setServicio(null);
					principalVOBean.setHorarioViagem(null);
					principalVOBean.setClasse(null);
					eventRetorno.fire(new VendaPassagemParameter(principalVOBean, quantidadeVoltaGlobal));
				}

				protected void executedWithException(Throwable e) {
					trataExcecao(e);
				}

				@Override
				protected Void call() throws Exception {
					alterarServicoService.liberarServico();
					return null;
				}
			};
			RJExecuterService.submit(task, root);
		} else {
			dadosSessao.getGlobal().setInformacaoPacote(null);
		}
	}
	/**
	 * Search results are applied on the FX thread.
	 */
	private void consultarClienteRetorno(@Observes(notifyObserver =  Reception.IF_EXISTS) @ConsultaCliente Clientes cliente) {
		Platform.runLater(() -> txtCliente.setText(cliente.getCodigo()));
	}	
	private void recebeAgenciaRetorno(@Observes(notifyObserver =  Reception.IF_EXISTS) @ConsultaAgencia RJParameterEvent<ItemConsultaAgencia> param) {
		Platform.runLater(() -> txtAgencia.setValue(param.getParameter().getCodigo()));
	}
	private void recebeUsuarioRetorno(@Observes(notifyObserver =  Reception.IF_EXISTS) @ConsultaBilheteiro String param) {
		Platform.runLater(() -> {
			try {
				
				txtUsuario.setText(param);
			} catch (Exception e2) {			
				
			}						
		});
	}
	/**
	 * Moves the trip one day forward and asks for the sale screen again; Ctrl+A calls it too.
	 */
	@FXML
	private void handleMais1dia(ActionEvent event) {
		principal.setDataViagem(principal.getDataViagem().plusDays(1));
		eventAtalhoTelaVenda.fire(principal);
	}
	@FXML
	private void handleMenos1dia(ActionEvent event) {
		principal.setDataViagem(principal.getDataViagem().minusDays(1));
		eventAtalhoTelaVenda.fire(principal);
	}
	
	/**
	 * Finds the current service in the session list and opens the entry after it, closing this
	 * window first. Example: in list A, B, C with current B, C opens. When the current service is
	 * last, nothing opens and no message is shown; the error appears only when the service is not
	 * in the list.
	 */
	@FXML
	private void handleProximoServico(ActionEvent event) {
		int pos = 0;
		boolean found = false;
		while (pos < dadosSessao.getGlobal().getListaCodigoServico().size()) {
			if (!found) {
				if (dadosSessao.getGlobal().getListaCodigoServico().get(pos)
						.equals(principal.getServicoVO())) {
					found = true;
				}
				pos++;
				continue;
			} else {
				LocalDate dataViagem = rjTimeUtils.toLocalDate(dadosSessao.getGlobal()
						.getListaCodigoServico().get(pos).getData());
				LocalTime horaViagem = rjTimeUtils.toLocalTime(dadosSessao.getGlobal()
						.getListaCodigoServico().get(pos).getHoraSaida());
				closeWindow();
				principal.setServicoVO(
						dadosSessao.getGlobal().getListaCodigoServico().get(pos),
						dataViagem, horaViagem);
				eventAtalhoTelaVenda.fire(principal);
				break;
			}
		}
		if (!found) {
			showMessageError("Não existe próximo serviço para essa data.");
		}
	}

	/**
	 * Mirror of handleProximoServico, walking the list backwards to the entry before the current
	 * one.
	 */
	@FXML
	private void handleServicoAnterior(ActionEvent event) {

		boolean found = false;
		int pos = dadosSessao.getGlobal().getListaCodigoServico().size() - 1;
		while (pos >= 0) {

			if (!found) {
				if (dadosSessao.getGlobal().getListaCodigoServico().get(pos)
						.equals(principal.getServicoVO())) {
					found = true;
				}
				pos--;
				continue;
			} else {
				LocalDate dataViagem = rjTimeUtils.toLocalDate(dadosSessao.getGlobal()
						.getListaCodigoServico().get(pos).getData());
				LocalTime horaViagem = rjTimeUtils.toLocalTime(dadosSessao.getGlobal()
						.getListaCodigoServico().get(pos).getHoraSaida());
				closeWindow();
				principal.setServicoVO(
						dadosSessao.getGlobal().getListaCodigoServico().get(pos),
						dataViagem, horaViagem);
				eventAtalhoTelaVenda.fire(principal);
				break;
			}
		}
		if (!found) {
			showMessageError("Não existe próximo serviço para essa data.");
		}
	}
	
	@FXML
	void handleServicoRelacionado(MouseEvent event) {

	}
	@FXML
	private void handleChamarRetorno(ActionEvent event) {

	}
	
	/**
	 * Teardown runs once. The service command is kept only while the basket button has the
	 * payment-selected style, and a window holding the last basket item clears the exchange item
	 * and the basket. The service is then released through the communication singleton, with
	 * errors only logged, and the reset event fires.
	 */
	@Override
	protected void cleanUp() {
		if (!close) {
			close = true;
			if(!btnCestaCompras.getStyleClass().contains("button_formapagamento_selecionada")){
				dadosSessao.getGlobal().setServicoDetalhadoCommando(null);
			}
			
			if (dadosSessao.getGlobal().isUltimoItemCesta()) {
				dadosSessao.getGlobal().setItemTrocaSemCesta(null);
				dadosSessao.getGlobal().setCestaDeCompra(FXCollections.emptyObservableList());
				dadosSessao.getGlobal().setUltimoItemCesta(Boolean.FALSE);
			}
			try {
				AS400Comm.getInstance().liberarServico();
			} catch (AS400Exception | AS400MensagemException | AS400TimeOutException e) {
				getLogger().error(e.getMessage(), e);
			}
			eventFimRetorno.fire(TRUE);
		}

	}
}
