/*
 * Runs the main sales screen as one shared JavaFX controller that CDI wires to the rest of the
 * application. cdiPostConstruct connects to the server in a background task. When the session user
 * is set, initializeLogado loads localities, the group and the default modality, then starts
 * fiscal printing. The form fields are bound both ways to principalVOBean and
 * modalidadeImpressaoPassVOBean, so the controls and those beans always hold the same values.
 * Enter and the menu handlers turn that state into qualified CDI events that open other screens.
 * Those screens reply through the observer methods here, and vendaPassagemParameter records
 * whether a sale is already in progress.
 */
package br.com.lanbemex.principal.view;

import br.com.lanbemex.agenciactacte.event.ContaCorrenteActionEvent;
import br.com.lanbemex.agenciactacte.view.AgenciaCtaCte;
import br.com.lanbemex.androidconnect.exceptions.DeviceNotFoundException;
import br.com.lanbemex.androidconnect.service.AndroidService;
import br.com.lanbemex.bematech.ImpressaoBematechFiscal;
import br.com.lanbemex.caixa.event.CaixaEventParameter;
import br.com.lanbemex.caixa.view.CaixaTipoEnum;
import br.com.lanbemex.caixa.view.ConsultaFechamentoDeCaixa;
import br.com.lanbemex.caixa.view.RecuperacaoDoFechamentoDeCaixa;
import br.com.lanbemex.caixa.view.TipoTelaCaixa;
import br.com.lanbemex.cdi.event.InitialExceptionEvent;
import br.com.lanbemex.centralemissao.event.CentralEmissaoEvent;
import br.com.lanbemex.centralemissao.view.CentralEmissao;
import br.com.lanbemex.configuracao.view.Configuracao;
import br.com.lanbemex.consultapassagens.view.ConsultaPassagem;
import br.com.lanbemex.despesasreceitas.view.DespesasReceitas;
import br.com.lanbemex.detalhesessao.view.DetalheSessao;
import br.com.lanbemex.ecf.CtrlImpressaoFiscal;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.ecf.ImpressaoWS;
import br.com.lanbemex.ecf.vo.PassagemEmbarcadaVO;
import br.com.lanbemex.encerramentohorario.event.EncerramentoHorarioEvent;
import br.com.lanbemex.encerramentohorario.view.EncerramentoHorario;
import br.com.lanbemex.esquemaoperacional.view.EsquemaOperacional;
import br.com.lanbemex.esquemaoperacional.view.EsquemaOperacionalEnum;
import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.fx.components.RJTimeBox;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.fx.fields.RJDatePicker;
import br.com.lanbemex.fx.fields.StringValueTextField;
import br.com.lanbemex.habilitarembarcada.event.HabilitarConexaoEmbarcadaEvent;
import br.com.lanbemex.habilitarembarcada.event.HabilitarServicoEmbarcadaEvent;
import br.com.lanbemex.habilitarembarcada.view.HabilitarConexaoEmbarcada;
import br.com.lanbemex.habilitarembarcada.view.HabilitarServicoEmbarcada;
import br.com.lanbemex.impressaopassagem.event.ImpressaoPassagemEvent;
import br.com.lanbemex.impressaopassagem.view.ImpressaoPassagem;
import br.com.lanbemex.login.view.Login;
import br.com.lanbemex.mapaviagem.event.MapaViagemEvent;
import br.com.lanbemex.mapaviagem.view.MapaDeViagem;
import br.com.lanbemex.model.basic.Grupo;
import br.com.lanbemex.model.basic.converters.GrupoConverter;
import br.com.lanbemex.model.cdi.event.RJEvent;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJLocalDateFormat;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.parametrosdnf.event.ParametrosEmbarcadaEvent;
import br.com.lanbemex.parametrosdnf.view.ParametrosEmbarcada;
import br.com.lanbemex.preimpresso.view.ConsultaPreImpresso;
import br.com.lanbemex.principal.data.ModalidadeImpressaoPassVOBean;
import br.com.lanbemex.principal.data.PrincipalVOBean;
import br.com.lanbemex.principal.event.ParameterEvent;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.principal.service.PrincipalService;
import br.com.lanbemex.principal.view.event.PrincipalActionEvent;
import br.com.lanbemex.principal.view.event.RelatorioActionEvent;
import br.com.lanbemex.principal.view.event.StatusEvent;
import br.com.lanbemex.regresso.data.RegressoVOEvent;
import br.com.lanbemex.relatorio.RelatorioEvent;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.relatorio.view.RelatorioParameter;
import br.com.lanbemex.relatorioembarcada.event.RelatorioEmbarcadaEvent;
import br.com.lanbemex.relatorioembarcada.view.RelatorioEmbarcada;
import br.com.lanbemex.reltaxaembarque.view.RelatorioTaxaEmbarque;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.server.rest.dto.EmbarcadaBackupDTO;
import br.com.lanbemex.server.rest.dto.EmbarcadaBackupDTOList;
import br.com.lanbemex.server.rest.dto.FiscalImpressoraDTO;
import br.com.lanbemex.server.rest.exception.RestServiceException;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.services.CaixaService;
import br.com.lanbemex.servico.event.ServicoActionEvent;
import br.com.lanbemex.servico.event.TipoTelaServico;
import br.com.lanbemex.servico.view.PesquisarServico;
import br.com.lanbemex.servicosgerados.view.ServicosGerados;
import br.com.lanbemex.sincroniadnf.event.SincroniaEmbarcadaEvent;
import br.com.lanbemex.sincroniadnf.view.SincroniaEmbarcada;
import br.com.lanbemex.trechos.service.TrechosService;
import br.com.lanbemex.trocasenha.view.TrocaSenha;
import br.com.lanbemex.trovaagenciabilheteiro.view.TrocaAgenciaBilheteiro;
import br.com.lanbemex.util.cache.event.RJCacheVerify;
import br.com.lanbemex.util.seguroopcional.event.RJVerificaSeguroOpcional;
import br.com.lanbemex.vendapassagens.util.vo.VendaPassagem;
import br.com.lanbemex.vendapassagens.view.Modalidade;
import br.com.lanbemex.vendapassagens.view.ResetVendaPassagens;
import br.com.lanbemex.vendapassagens.view.SelecionarServicoEmbarcada;
import br.com.lanbemex.vendapassagens.view.VendaPassagemParameter;
import br.com.lanbemex.vendapassagens.view.VendaPassagens;
import br.com.lanbemex.vendapassagens.view.VendaPassagensAberto;
import br.com.lanbemex.view.ConexaoIniciada;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.IniciaImpressao;
import br.com.lanbemex.view.LoginEfetuado;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.google.common.collect.Sets;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.TrechoDe;
import com.lanbemex.srvp.comm.returns.transporte.UsuarioSessao;

import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.Instance;
import javax.enterprise.util.AnnotationLiteral;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

/**
 * With one shared instance, principalVOBean and vendaPassagemParameter keep their values across
 * every screen that reaches this controller through events, until something resets them.
 */
@Singleton
public class TelaInicialViewController extends FXController {

	@FXML
	private RJDatePicker dpData;

	@FXML
	private RJTimeBox tbHorario;

	/**
	 * The id of the selected radio item is passed as a modality code to changeModalidade, so each
	 * item's id must be a value that Modalidade.getByVal recognises.
	 */
	@FXML
	private ToggleGroup tgMenuModalidade;

	@FXML
	private Button btnConectar;

	@FXML
	private Button btnSair;

	@FXML
	private Button buttonDetalheSessao;

	@FXML
	private VBox root;

	@FXML
	private HBox hbVenda;

	/**
	 * This is the origin selector; initializeLugares fills it, and it is bound to
	 * principalVOBean.destinoDe, so either side updates the other.
	 */
	@FXML
	private RJAutoCompleteBox<Localidade> cmbLocalidadeDe;

	@FXML
	private RJAutoCompleteBox<Localidade> cmbLocalidadePara;

	@FXML
	private Label lblLinha;

	/**
	 * Visible only in the open-sale modalities, through renderedModalidades, and limited to 3
	 * characters by maxValueComponents; an empty value or 0 here sends Enter to the route report.
	 */
	@FXML
	private IntegerValueTextField txtLinha;

	@FXML
	private Label lblClasse;

	@FXML
	private StringValueTextField txtClasse;

	@FXML
	private Label lblData;

	@FXML
	private Label labelDiaSemana;

	@FXML
	private Label lblServico;

	/**
	 * An empty value or 0 means no service has been picked, and handleEnter then opens service
	 * selection instead of the sale screen.
	 */
	@FXML
	private IntegerValueTextField txtServico;

	@FXML
	private Label lblNome;

	@FXML
	private ComboBox<Grupo> cbGrupo;

	@FXML
	private Button buttonEntrarVenda;

	/**
	 * Shown in place of hbVenda for the reprint and reservation-confirmation modalities; the
	 * modality listener in initBusinessLogic switches between the two panels.
	 */
	@FXML
	private HBox hbImprimirPassagem;

	@FXML
	private TextField tfNome;

	@FXML
	private TextField tfDocumento;

	/**
	 * When checked, the search uses the document field and the name field is disabled; when
	 * unchecked it is the other way round.
	 */
	@FXML
	private CheckBox chkPorNumPass;

	@FXML
	private ComboBox<Grupo> cbGrupoImpPass;

	@FXML
	private Button buttonEntrarImpPass;

	/**
	 * Shows the connection status text, and its style class is swapped on every status update in
	 * atualizarStatusMessage.
	 */
	@FXML
	private TextField txtStatus;

	@FXML
	private TextField txtStatus2;

	@FXML
	private Menu menuModalidade;

	@FXML
	private RadioMenuItem V;

	@FXML
	private RadioMenuItem R;

	@FXML
	private RadioMenuItem A;

	@FXML
	private RadioMenuItem B;

	@FXML
	private RadioMenuItem M;

	@FXML
	private RadioMenuItem S;

	@FXML
	private RadioMenuItem C;

	@FXML
	private RadioMenuItem Y;

	@FXML
	private RadioMenuItem Z;
	
	@FXML
	private RadioMenuItem F;

	@FXML
	private RadioMenuItem I;

	@FXML
	private RadioMenuItem J;

	@FXML
	private Menu menuFerramentas;
	
	@FXML
	private Menu menuCaixa;
	
	@FXML
	private Menu menuCentralEmissao;

	@FXML
	private Menu menuEmbarcada;

	@FXML
	private TextField txtNome;

	@FXML
	private MenuItem menuItemConectar;

	@FXML
	private MenuItem menuItemTrocaSenha;

	@FXML
	private MenuItem menuItemTrocaAgencia;

	@FXML
	private MenuBar menuBarOpcoes;

	@FXML
	private Button statusServidorFiscal;

	/**
	 * Most screens are opened through this single channel; select with an AnnotationLiteral
	 * narrows it to one qualifier, so only the observers of that screen receive the event.
	 */
	@Inject
	private Event<RJEvent> eventAction;

	@Inject
	private Event<CaixaEventParameter> caixaEventAction;

	/**
	 * Used instead of eventAction when vendaPassagemParameter is set, so service selection returns
	 * to the sale already in progress rather than starting a new one.
	 */
	@Inject
	@ServicosGerados
	private Event<RJParameterEvent<VendaPassagemParameter>> retornoServicoEventAction;

	@Inject
	@VendaPassagens
	private Event<VendaPassagemParameter> retornoVendaEventAction;

	/**
	 * Holds the sale form state; the bindings in initializeBindingProperties mean setters and
	 * setPrincipalVO change the visible fields too.
	 */
	private final PrincipalVOBean principalVOBean = new PrincipalVOBean();
	/**
	 * Holds the state of the reprint panel (name, document, search by number, group) through
	 * two-way bindings.
	 */
	private final ModalidadeImpressaoPassVOBean modalidadeImpressaoPassVOBean = new ModalidadeImpressaoPassVOBean();

	@Inject
	private PrincipalService principalService;

	@Inject
	private CaixaService caixaService;

	@Inject
	private TrechosService trechosService;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	@RJCacheVerify
	private Event<UsuarioSessao> eventCacheVerify;

	@Inject
	@RJVerificaSeguroOpcional
	private Event<DadosSessao> eventVerificaSeguroOpcional;

	/**
	 * Carries the localized label of each new modality, fired by the modality listener in
	 * initBusinessLogic.
	 */
	@Inject
	@IncrementDate
	private Event<String> chanceTitleEvent;

	@Inject
	@RJLocalDateFormat
	private DateTimeFormatter dateTimeFormatter;

	@Inject
	@ConexaoIniciada
	private Event<Boolean> eventConectado;

	@Inject
	@LoginEfetuado
	private Event<Boolean> eventLoginEfetuado;

	@Inject
	@Modalidade
	private Event<ParameterEvent<com.lanbemex.srvp.comm.enums.Modalidade>> eventModalidade;

	@Inject
	@IniciaImpressao
	private Event<ParameterWindowEvent<Boolean>> eventInicializaImpressao;

	/**
	 * Resolved lazily on each get(), so the Android service is looked up only when an embarked
	 * action actually runs.
	 */
	@Inject
	private Instance<AndroidService> androidSync;

	@Inject
	private Instance<ImpressaoBematechFiscal> impressaoBematechFiscal;

	@Inject
	private Instance<CtrlImpressaoFiscal> ctrlImpressaoFiscal;

	@Inject
	private EmbarcadaWS embarcadaServicoService;

	@Inject
	private ImpressaoWS impressaoWS;

	@Inject
	@SelecionarServicoEmbarcada
	private Event<ParameterWindowEvent<Collection<PassagemEmbarcadaVO>>> eventServicoEmbarcada;

	/**
	 * Non-null while a sale is in progress; it is set by setVendaPassagemParameter and by the
	 * VendaPassagemParameter overload of selecaoServico. It is cleared by the PrincipalVO overload
	 * and by resetTela, and handleEnter checks it to choose between the return events and new
	 * screen events.
	 */
	private VendaPassagemParameter vendaPassagemParameter = null;

	/**
	 * The UI work is deferred with Platform.runLater so it runs on the FX application thread,
	 * whichever thread changed the session user; a null user means logout.
	 */
	private final ChangeListener<UsuarioSessao> changeListenerLogado = (observable, oldValue, newValue) -> {

		if (newValue != null) {
			Platform.runLater(() -> initializeLogado(newValue));
		} else {
			Platform.runLater(() -> initializeDesLogado());
		}

	};

	/**
	 * A null toggle appears when the group loses its selection; it is ignored, so the session
	 * modality keeps its last value.
	 */
	private final ChangeListener<Toggle> changeListenerModalidade = (observable, oldValue, newValue) -> {
		if (newValue != null) {
			this.changeModalidade(((RadioMenuItem) newValue).getId());
		}
	};

	/**
	 * Método para dispara evento para que a impressão fiscal seja iniciada
	 */
	private void fireEventIniciaImpressaoFiscal() {
		// Fires Boolean.TRUE together with the current window to the observers of the
		// IniciaImpressao qualifier.
		this.eventInicializaImpressao
				.fire(new ParameterWindowEvent<Boolean>(Boolean.TRUE, this.getWindow()));
	}

	/**
	 * Inicializando a mensagem de StatusMessages, bem como, configura o formato
	 * da data de viagem
	 */
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {

		// Bindings are made first so that initializaValues, setting the date picker, also writes
		// today's date into principalVOBean through the two-way binding.
		this.initializeBindingProperties();
		this.initialConverters();
		this.initializaValues();
		this.configDisableButtonEntrarCamposObrigatorios();
		this.buttonEntrarVenda.disableProperty().bind(bindingDisableCamposObrigatorios());
		this.disableComponents();
		this.maxValueComponents();

		// Normalises numeric locality codes by dropping leading zeros, so "007" becomes "7". Any
		// code Integer.valueOf cannot parse, such as "ABC", raises an exception and is returned
		// unchanged.
		final Callback<String, String> callbackCodigo = (param) -> {
			try {
				return Integer.valueOf(param).toString();
			} catch (Exception e) {
				return param;
			}
		};

		this.cmbLocalidadeDe.setCallbackCodigoValue(callbackCodigo);

		this.cmbLocalidadePara.setCallbackCodigoValue(callbackCodigo);

		// This is an anonymous class rather than a lambda because the handler removes and re-adds
		// itself as the listener; inside a lambda, this would refer to the controller instead.
		this.txtServico.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (newValue) {
					TelaInicialViewController.this.txtServico.clear();
				} else {

					// On focus loss the text is left-padded with zeros to 4 characters, deferred
					// through runLater. For example "12" becomes "0012" and "1234" stays as is,
					// which matches the maximum of 4 set in maxValueComponents.
					Platform.runLater(() -> {
						String servico = TelaInicialViewController.this.txtServico.getText();
						TelaInicialViewController.this.txtServico.focusedProperty().removeListener(this);
						while (servico.length() < 4) {
							servico = "0" + servico;
						}
						TelaInicialViewController.this.txtServico.setText(servico.trim());
						TelaInicialViewController.this.txtServico.focusedProperty().addListener(this);
					});

				}
			}
		});

		this.txtLinha.focusedProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue)
				txtLinha.clear();
		});

		this.txtClasse.focusedProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue)
				txtClasse.clear();
		});

		// Calling setText inside the listener fires it again; on that second pass the text is
		// already upper case, so the value does not change and the recursion stops. For example
		// "a" becomes "A".
		txtClasse.textProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue != null) {
				txtClasse.setText(newValue.toUpperCase());
			}
		});

		// The starting layout shows the sale panel and hides the print panel; with
		// setManaged(false) a hidden node takes no space in its parent.
		hbVenda.setManaged(true);
		hbVenda.setVisible(true);
		buttonEntrarVenda.setManaged(true);
		buttonEntrarVenda.setVisible(true);
		hbImprimirPassagem.setManaged(false);
		hbImprimirPassagem.setVisible(false);
		buttonEntrarImpPass.setManaged(false);
		buttonEntrarImpPass.setVisible(false);
	}

	/**
	 * Unmanaged nodes take no layout space. renderedModalidades later binds the managed property
	 * of lblClasse and lblLinha, which overrides this, while lblNome and txtNome stay unmanaged.
	 */
	private void disableComponents() {
		this.lblClasse.setManaged(false);
		this.lblLinha.setManaged(false);
		this.lblNome.setManaged(false);
		this.txtNome.setManaged(false);
	}

	/**
	 * Character limits: 3 for the line, 1 for the class and 4 for the service.
	 */
	private void maxValueComponents() {
		this.txtLinha.setMax(3);
		this.txtClasse.setMax(1);
		this.txtServico.setMax(4);
	}

	/**
	 * Configurando o tipo de data formatada de acordo com a classe
	 * SessaoInformacoes
	 */
	private void initializeSelecaoData() {
		// Uses the formatter injected with the RJLocalDateFormat qualifier, so the picker shows
		// dates in the session's format.
		this.dpData.setDateTimeFormatter(this.dateTimeFormatter);
	}

	/**
	 * Inicializando acesso aos controles ainda não autenticados, ou seja, é
	 * apresentado apenas quando inicializa o log do Servidor AS400
	 */
	private void initLoginManageds() {
		// Each binding follows the session user live: while the user is null these controls are
		// disabled and only menuItemConectar is enabled. The same happens again automatically if
		// the user is cleared later.
		final BooleanBinding usuarioDeslogado = this.dadosSessao.usuarioSessaoProperty().isNull();
		this.menuItemConectar.disableProperty().bind(usuarioDeslogado.not());
		this.menuItemTrocaAgencia.disableProperty().bind(usuarioDeslogado);
		this.menuItemTrocaSenha.disableProperty().bind(usuarioDeslogado);
		this.menuModalidade.disableProperty().bind(usuarioDeslogado);
		this.menuFerramentas.disableProperty().bind(usuarioDeslogado);
		this.menuCaixa.disableProperty().bind(usuarioDeslogado);
		this.menuCentralEmissao.disableProperty().bind(usuarioDeslogado);
		this.cmbLocalidadeDe.disableProperty().bind(usuarioDeslogado);
		this.cmbLocalidadePara.disableProperty().bind(usuarioDeslogado);
		this.dpData.disableProperty().bind(usuarioDeslogado);
		this.txtServico.disableProperty().bind(usuarioDeslogado);
		this.tbHorario.disableProperty().bind(usuarioDeslogado);
		this.cbGrupo.disableProperty().bind(usuarioDeslogado);
		this.menuEmbarcada.disableProperty().bind(usuarioDeslogado);
		this.menuCentralEmissao.disableProperty().bind(usuarioDeslogado);

		// BooleanUtils.isFalse is true only for Boolean.FALSE, so a null flag keeps the embarked
		// menu visible; any exception, such as a missing configuration object, also leaves it
		// visible.
		try {
			if (BooleanUtils.isFalse(this.dadosSessao.configuracaoVOProperty().get().getVendaEmbarcada())) {
				this.menuEmbarcada.setVisible(false);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Nothing runs on logout here; the bindings from initLoginManageds already disable the
	 * controls that depend on the session.
	 */
	protected void initializeDesLogado() {

	}

	/**
	 * Runs on the FX thread when a user logs in. It fires the cache and optional-insurance checks,
	 * loads localities asynchronously and sets up the group combos. It then switches to normal
	 * sale, which shows the sale panel through the modality listener, and starts fiscal printing.
	 */
	protected void initializeLogado(UsuarioSessao newValue) {

		this.eventCacheVerify.fire(newValue);
		this.eventVerificaSeguroOpcional.fire(this.dadosSessao);

		this.initializeLugares();
		// The user's group value is used as both arguments, and each combo receives this as its
		// only item, so the user cannot pick another group.
		final Grupo grupo = new Grupo(newValue.getGrupo(), newValue.getGrupo());
		this.cbGrupo.setItems(FXCollections.observableArrayList(grupo));
		this.cbGrupoImpPass.setItems(FXCollections.observableArrayList(grupo));
		this.cbGrupo.setValue(grupo);
		this.cbGrupoImpPass.setValue(grupo);
		this.btnConectar.setDisable(true);
		this.changeModalidade(com.lanbemex.srvp.comm.enums.Modalidade.VendaNormal.getTipo());
		this.changeOKButton();
		this.renderedModalidades();
		this.cmbLocalidadeDe.requestFocus();
		
		this.iniciaImpressaoFiscal();// Impressão fiscal

		// Fired last so that conexaoIniciada, which observes this same event, runs
		// postInitBusinessLogic only after all the login setup above has finished.
		this.eventLoginEfetuado.fire(true);
	}

	/**
	 * Carga inicial caso a conexão tenha ocorrido
	 * 
	 * @param iniciou
	 */
	private void conexaoIniciada(@Observes @LoginEfetuado Boolean iniciou) {
		// Observes the LoginEfetuado event that initializeLogado fires; the flag value itself is
		// not used.
		this.postInitBusinessLogic();
	}

	private void iniciaImpressaoFiscal() {
		this.fireEventIniciaImpressaoFiscal();
	}

	/**
	 * Both bindings depend on modalidadeProperty and recompute on every modality change. Date and
	 * service show only for the six sale-like modalities, and line and class only for the two
	 * open-sale ones. Any other modality, such as reprint, hides both groups.
	 */
	private void renderedModalidades() {

		final ObjectProperty<com.lanbemex.srvp.comm.enums.Modalidade> modalidadeProperty = this.dadosSessao
				.modalidadeProperty();

		// Venda
		final BooleanBinding bindingVenda = Bindings.createBooleanBinding(() -> {
			final com.lanbemex.srvp.comm.enums.Modalidade modalidade = this.dadosSessao.getModalidade();
			return com.lanbemex.srvp.comm.enums.Modalidade.VendaNormal.equals(modalidade)
					|| com.lanbemex.srvp.comm.enums.Modalidade.VendaAgencia.equals(modalidade)
					|| com.lanbemex.srvp.comm.enums.Modalidade.VendaManual.equals(modalidade)
					|| com.lanbemex.srvp.comm.enums.Modalidade.Reserva.equals(modalidade)
					|| com.lanbemex.srvp.comm.enums.Modalidade.ConfirmacaoAberto.equals(modalidade)
					|| com.lanbemex.srvp.comm.enums.Modalidade.LiberarOcuparPoltrona.equals(modalidade);
		}, modalidadeProperty);

		this.lblData.managedProperty().bind(bindingVenda);
		this.lblData.visibleProperty().bind(bindingVenda);
		this.dpData.managedProperty().bind(bindingVenda);
		this.dpData.visibleProperty().bind(bindingVenda);
		this.labelDiaSemana.managedProperty().bind(bindingVenda);
		this.labelDiaSemana.visibleProperty().bind(bindingVenda);
		this.lblServico.managedProperty().bind(bindingVenda);
		this.lblServico.visibleProperty().bind(bindingVenda);
		this.txtServico.managedProperty().bind(bindingVenda);
		this.txtServico.visibleProperty().bind(bindingVenda);

		// Venda em aberto
		final BooleanBinding bindingAberto = Bindings.createBooleanBinding(() -> {
			final com.lanbemex.srvp.comm.enums.Modalidade modalidade = this.dadosSessao.getModalidade();
			return com.lanbemex.srvp.comm.enums.Modalidade.VendaAberto.equals(modalidade)
					|| com.lanbemex.srvp.comm.enums.Modalidade.VendaAbertoAgencia.equals(modalidade);
		}, modalidadeProperty);

		this.lblLinha.managedProperty().bind(bindingAberto);
		this.lblLinha.visibleProperty().bind(bindingAberto);
		this.txtLinha.managedProperty().bind(bindingAberto);
		this.txtLinha.visibleProperty().bind(bindingAberto);
		this.lblClasse.managedProperty().bind(bindingAberto);
		this.lblClasse.visibleProperty().bind(bindingAberto);
		this.txtClasse.managedProperty().bind(bindingAberto);
		this.txtClasse.visibleProperty().bind(bindingAberto);
	}

	/**
	 * Starts the server connection as soon as it is called.
	 */
	public void cdiPostConstruct() {

		this.conectar();
	}

	/**
	 * Conexão ao servidor
	 */
	private void conectar() {

		// call blocks on the future from principalService.conectar(). On success the connect
		// button is enabled and focused, and ConexaoIniciada is fired. On failure the error is
		// logged and shown, and the configuration screen is opened so the connection settings can
		// be changed.
		final RJTask<Boolean> rjTask = new RJTask<Boolean>() {

			@Override
			protected void executedWithSuccess(Boolean result) throws Exception {
				TelaInicialViewController.this.btnConectar.setDisable(false);
				TelaInicialViewController.this.eventConectado.fire(Boolean.TRUE);
                TelaInicialViewController.this.btnConectar.requestFocus();
				
			}

			@Override
			protected void executedWithException(Throwable e) {
				TelaInicialViewController.this.getLogger().error(e.getMessage(), e);
				TelaInicialViewController.this.showMessageError(e.getMessage());
				TelaInicialViewController.this.handleConfiguracao();

			}

			@Override
			protected Boolean call() throws Exception {
				return TelaInicialViewController.this.principalService.conectar().get();
			}
		};

		RJExecuterService.submit(rjTask, this.getRoot());
	}

	/**
	 * Inicializando variaveis principais, tal como, principalVOBean
	 * dadosSessao.usuarioSessaoProperty()
	 */
	private void initializeBindingProperties() {

		// For two-way bindings, the control on which bindBidirectional is called first takes the
		// bean's current value; after that, changes flow both ways.
		this.cmbLocalidadeDe.valueProperty().bindBidirectional(this.principalVOBean.destinoDeProperty());
		this.cmbLocalidadePara.valueProperty().bindBidirectional(this.principalVOBean.destinoParaProperty());
		this.dpData.valueProperty().bindBidirectional(this.principalVOBean.dataViagemProperty());
		// The argument order here is reversed: Bindings.bindBidirectional sets its first property
		// from the second, so the bean adopts the time box's current value instead of the other
		// way round.
		Bindings.bindBidirectional(this.principalVOBean.horarioViagemProperty(), this.tbHorario.valueProperty());
		this.cbGrupo.valueProperty().bindBidirectional(this.principalVOBean.grupoProperty());
		this.txtServico.valueProperty().bindBidirectional(this.principalVOBean.servicioProperty());
		this.txtServico.valueProperty().asString("%04d %n");
		this.txtLinha.valueProperty().bindBidirectional(this.principalVOBean.linhaProperty());
		this.txtClasse.textProperty().bindBidirectional(this.principalVOBean.classeProperty());
		// Registers the login reaction; without it initializeLogado would never run when the
		// session user is set.
		this.dadosSessao.usuarioSessaoProperty().addListener(this.changeListenerLogado);
		// The weekday name of the enum, for example "MONDAY", is used as a key in the message
		// bundle; a null date clears the label.
		this.dpData.valueProperty().addListener((observable, oldValue, newValue) -> {
			this.labelDiaSemana.setText(
					(newValue != null) ? this.getMessageControl().getString(newValue.getDayOfWeek().name()) : "");
		});
		this.tfNome.textProperty().bindBidirectional(this.modalidadeImpressaoPassVOBean.tfNomeProperty());
		this.tfDocumento.textProperty().bindBidirectional(this.modalidadeImpressaoPassVOBean.tfDocumentoProperty());
		this.chkPorNumPass.selectedProperty()
				.bindBidirectional(this.modalidadeImpressaoPassVOBean.chkPorNumPassProperty());
		this.cbGrupoImpPass.valueProperty().bindBidirectional(this.modalidadeImpressaoPassVOBean.cbGrupoImpPassProperty());
	}

	/**
	 * Método para configurar como campos obrigatórios de Localidade de para, data da
	 * viagem e horário da viagem
	 */
	private void configDisableButtonEntrarCamposObrigatorios() {
		// The fields registered here feed the disable condition returned by the inherited
		// bindingDisableCamposObrigatorios, so Entrar stays disabled until those fields are
		// filled.
		this.registraCamposObrigatorios(this.buttonEntrarVenda, this.cmbLocalidadeDe, this.cmbLocalidadePara,
				this.dpData, this.tbHorario);
		this.buttonEntrarVenda.disableProperty().bind(bindingDisableCamposObrigatorios());
	}

	/**
	 * Configura atalhos, status inicial, troca de modalidade e controles
	 * dependentes do login
	 */
	@Override
	public void initBusinessLogic() {
		// The status starts as disconnected; a later call to atualizarStatusMessage with CONECTADO
		// enables the session details button, which stays disabled until then.
		this.initializeSelecaoData();
		this.initializeAtalhos();
		this.atualizarStatusMessage(StatusEvent.StatusEnum.DESCONECTADO);

		tgMenuModalidade.selectedToggleProperty().addListener(this.changeListenerModalidade);

		this.initLoginManageds();

		buttonDetalheSessao.setDisable(true);

		// On every modality change the title event is fired and both panels are hidden, then
		// exactly one is shown. The four reprint or reservation-confirmation modalities get the
		// print panel, and every other modality gets the sale panel.
		this.dadosSessao.modalidadeProperty().addListener((observable, oldValue, newValue) -> {
			this.chanceTitleEvent.fire(this.getMessageControl().getString(newValue.getLabelDisplay()));
			hbVenda.setManaged(false);
			hbVenda.setVisible(false);
			hbImprimirPassagem.setManaged(false);
			hbImprimirPassagem.setVisible(false);
			buttonEntrarVenda.setManaged(false);
			buttonEntrarVenda.setVisible(false);
			buttonEntrarImpPass.setManaged(false);
			buttonEntrarImpPass.setVisible(false);
			if (!newValue.equals(com.lanbemex.srvp.comm.enums.Modalidade.ReImpressaoPassagem)
					&& !newValue.equals(com.lanbemex.srvp.comm.enums.Modalidade.ReImpressaoPassagemAgencia)
					&& !newValue.equals(com.lanbemex.srvp.comm.enums.Modalidade.ConfirmacaoReserva)
					&& !newValue.equals(com.lanbemex.srvp.comm.enums.Modalidade.ConfirmacaoReservaAgencia)) {
				hbVenda.setManaged(true);
				hbVenda.setVisible(true);
				buttonEntrarVenda.setManaged(true);
				buttonEntrarVenda.setVisible(true);
			} else {
				hbImprimirPassagem.setManaged(true);
				hbImprimirPassagem.setVisible(true);
				buttonEntrarImpPass.setManaged(true);
				buttonEntrarImpPass.setVisible(true);
				buttonEntrarImpPass.setDisable(false);
				// The field states are set from the current checkbox here because the checkbox
				// listener only reacts to changes. When the box is unchecked, name is editable and
				// document disabled.
				tfNome.setDisable(chkPorNumPass.isSelected());
				tfDocumento.setDisable(!chkPorNumPass.isSelected());
			}
		});

		// The field that becomes disabled is cleared, so a leftover value is not sent with
		// ImpressaoPassagemEvent; checking the box clears the name, and unchecking it clears the
		// document.
		this.chkPorNumPass.selectedProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				tfNome.setText(null);
			} else {
				tfDocumento.setText(null);
			}
			tfNome.setDisable(newValue);
			tfDocumento.setDisable(!newValue);
		});
	}

	/**
	 * Método para validar as possíveis modailidades
	 * 
	 * @param newValueModalidade
	 */
	protected void changeModalidade(String newValueModalidade) {
		// Only when the fiscal-state check passes does the code update the session modality and
		// fire the Modalidade event; otherwise the session keeps its previous modality.
		if (this.validaEstadosFiscaisDiversa(newValueModalidade)) {
			final com.lanbemex.srvp.comm.enums.Modalidade modalidade = com.lanbemex.srvp.comm.enums.Modalidade
					.getByVal(newValueModalidade);
			this.dadosSessao.setModalidade(modalidade);
			this.eventModalidade.fire(new ParameterEvent<com.lanbemex.srvp.comm.enums.Modalidade>(modalidade));
			
		}
	}

	/**
	 * Inicialização da tabela Local, que fica servido valor para preencher o
	 * ComboBox de "Origem" e "Destino".
	 */
	private void initializeLugares() {

		// The localities are already held in the session; AsyncFutureResult only wraps them in the
		// Future type the task expects. Both combos share one list instance, the first entry
		// becomes the default origin, and the destination is left empty. An empty map leaves both
		// combos without items.
		final RJTask<Future<Collection<Localidade>>> LocalidadeTask = new RJTask<Future<Collection<Localidade>>>() {

			@Override
			public void executedWithSuccess(Future<Collection<Localidade>> futureListLocalidade)
					throws InterruptedException, ExecutionException {
				final Collection<Localidade> listLocalidade = futureListLocalidade.get();
				final ObservableList<Localidade> observableList = FXCollections.observableArrayList(listLocalidade);
				TelaInicialViewController.this.cmbLocalidadeDe.setItems(observableList);
				if (!observableList.isEmpty()) {
					TelaInicialViewController.this.cmbLocalidadeDe.setValue(observableList.get(0));
				}
				TelaInicialViewController.this.cmbLocalidadePara.setItems(observableList);
			}

			@Override
			public void executedWithException(Throwable e) {
				TelaInicialViewController.this.trataExcecao(e);
			}

			@Override
			public Future<Collection<Localidade>> call() throws Exception {
				return new AsyncFutureResult<Collection<Localidade>>(
						TelaInicialViewController.this.dadosSessao.getLocalidades().values());
			}
		};

		RJExecuterService.submit(LocalidadeTask, this.getRoot());
	}

	/**
	 * Configura os conversores dos ComboBox de grupo
	 */
	private void initialConverters() {
		// Both group combos use GrupoConverter to turn a Grupo into its display text and back.
		this.cbGrupo.setConverter(new GrupoConverter());
		this.cbGrupoImpPass.setConverter(new GrupoConverter());
	}

	/**
	 * Inicialização do RJDatePickerLocal, com a data atual da execução
	 */
	private void initializaValues() {
		// Sets the travel date to today; through the two-way binding, principalVOBean gets the
		// same date.
		this.dpData.setValue(LocalDate.now());
	}

	/**
	 * Routes Enter by modality. Reprint or confirmation modalities check the name and open
	 * printing, while the open-sale modalities go to doVendaAberto. Any other modality opens
	 * service selection when the service is empty or 0, and the sale screen when it is filled. For
	 * example VendaNormal with service 12 opens sales, and with no service it opens selection.
	 */
	@FXML
	private void handleEnter() {

		if (!this.dadosSessao.getModalidade().equals(com.lanbemex.srvp.comm.enums.Modalidade.ReImpressaoPassagem)
				&& !this.dadosSessao.getModalidade()
						.equals(com.lanbemex.srvp.comm.enums.Modalidade.ReImpressaoPassagemAgencia)
				&& !this.dadosSessao.getModalidade()
						.equals(com.lanbemex.srvp.comm.enums.Modalidade.ConfirmacaoReserva)
				&& !this.dadosSessao.getModalidade()
						.equals(com.lanbemex.srvp.comm.enums.Modalidade.ConfirmacaoReservaAgencia)) {

			if (!this.dadosSessao.getModalidade().equals(com.lanbemex.srvp.comm.enums.Modalidade.VendaAberto)
					&& !this.dadosSessao.getModalidade()
							.equals(com.lanbemex.srvp.comm.enums.Modalidade.VendaAbertoAgencia)) {

				if (this.txtServico.valueProperty().isNull().get()
						|| this.txtServico.valueProperty().isEqualTo(0).get()) { // SERVICO_VAZIO

					/* Evento de seleção de serviço */
					final AnnotationLiteral<ServicosGerados> annotationLiteralServicosGerados = new AnnotationLiteral<ServicosGerados>() {
						private static final long serialVersionUID = 1L;
					};

					// When a sale is in progress, the stored parameter is sent back through the
					// return channel instead of a new PrincipalActionEvent built from the form.
					if (this.vendaPassagemParameter != null) {
						this.retornoServicoEventAction.fire(new RJParameterEvent<VendaPassagemParameter>(this.vendaPassagemParameter));
					} else {
						this.eventAction.select(annotationLiteralServicosGerados)
						.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO()));
					}

				} else { // SERVICO_PREENCHIDO

					/* Evento de venda de passagem */
					final AnnotationLiteral<VendaPassagens> annotationLiteralVendaPassagens = new AnnotationLiteral<VendaPassagens>() {
						private static final long serialVersionUID = 1L;
					};

					if (this.vendaPassagemParameter != null) {
						this.retornoVendaEventAction.fire(this.vendaPassagemParameter);
					} else {
						this.eventAction.select(annotationLiteralVendaPassagens)
						.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO()));
					}
					
				}
			} else { // VENDA_EM_ABERTO/VENDA_EM_ABERTO_AGENCIA
				this.doVendaAberto(this.principalVOBean);
			}
		} else {
			// The name rule applies only when searching by name: null or fewer than 3 characters,
			// such as "Al", shows an error and nothing is fired. When searching by number the name
			// is not checked.
			if (!this.chkPorNumPass.isSelected() && (tfNome.getText() == null || tfNome.getText().length() < 3)) {
				trataExcecao(new Exception("O campo nome deve contem no mínimo 3 letras"));
				return;
			}
			/* Evento Imprimir Passagem */
			final AnnotationLiteral<ImpressaoPassagem> annotationLiteralImpressaoPassagem = new AnnotationLiteral<ImpressaoPassagem>() {
				private static final long serialVersionUID = 1L;
			};
			this.eventAction.select(annotationLiteralImpressaoPassagem)
					.fire(new ImpressaoPassagemEvent(this.dadosSessao.getModalidade(), tfNome.getText(),
							tfDocumento.getText(), chkPorNumPass.isSelected()));
		}

	}

	/*
	 * Método para validação de integração fiscal para estado diferente do estado
	 * padrão.
	 * 
	 * Só é aplicado à venda manual quando se usa ImpFiscalBematech. Caso
	 * contrário, retorna true.
	 * 
	 */
	private boolean validaEstadosFiscaisDiversa(String newValueModalidade) {

		// The check applies only to manual sale on a Bematech fiscal printer, and every other case
		// passes. The printer's code must be ES, PB or BA; for example "SP" shows the message and
		// returns false, so changeModalidade leaves the modality unchanged.
		if (com.lanbemex.srvp.comm.enums.Modalidade.VendaManual
				.equals(com.lanbemex.srvp.comm.enums.Modalidade.getByVal(newValueModalidade))
				&& this.dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech()) {

			final Set<String> set = Sets.newHashSet("ES", "PB", "BA");
			final String estado = this.dadosSessao.getImpressoraFiscalDTO().getCodigoIF();

			if (!set.contains(estado)) {
				this.showMessageInfo("Esta categoria de venda não é permitida para este Estado. ");
				return false;
			}
		}
		return true;
	}

	/**
	 * Also called from the connection task's failure path, so the configuration screen opens when
	 * connecting fails.
	 */
	@FXML
	private void handleConfiguracao() {
		// An annotation cannot be created with new, so an empty anonymous AnnotationLiteral
		// subclass stands in as the qualifier instance; serialVersionUID is declared because
		// AnnotationLiteral is serializable. The same pattern appears in every handler below.
		final AnnotationLiteral<Configuracao> annotationLiteralConficuracao = new AnnotationLiteral<Configuracao>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralConficuracao)
				.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO()));
	}

	@FXML
	private void handleTrocaSenha() {
		final AnnotationLiteral<TrocaSenha> annotationLiteralConficuracao = new AnnotationLiteral<TrocaSenha>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralConficuracao)
				.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO()));

	}

	@FXML
	private void handleMapaDeViagem() {
		final AnnotationLiteral<MapaDeViagem> annotationLiteralMapaDeViagem = new AnnotationLiteral<MapaDeViagem>() {
			private static final long serialVersionUID = 1L;
		};

		// Opens the trip map with only the window; the other two arguments are passed as null.
		this.eventAction.select(annotationLiteralMapaDeViagem)
				.fire(new MapaViagemEvent(this.getWindow(), null, null));

	}
	@FXML
	private void handleRelTaxaEmbarque() {
		final AnnotationLiteral<RelatorioTaxaEmbarque> annotationLiteralRelatorioTaxaEmbarque  = new AnnotationLiteral<RelatorioTaxaEmbarque>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralRelatorioTaxaEmbarque)
				.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO()));

	}
	@FXML
	private void handleDespesasReceitas() {
		final AnnotationLiteral<DespesasReceitas> annotationLiteralDespesasReceitas   = new AnnotationLiteral<DespesasReceitas>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralDespesasReceitas)
				.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO()));

	}
	@FXML
	private void handleAgenciaCtaCte() {
		final AnnotationLiteral<AgenciaCtaCte> annotationLiteralAgenciaCtaCte  = new AnnotationLiteral<AgenciaCtaCte>() {
			private static final long serialVersionUID = 1L;
		};

		// The current-account screen receives no form data, only an empty
		// ContaCorrenteActionEvent.
		this.eventAction.select(annotationLiteralAgenciaCtaCte)
				.fire(new ContaCorrenteActionEvent());

	}

	@FXML
	private void handleConsultaFechamentoCaixa() {
		final AnnotationLiteral<ConsultaFechamentoDeCaixa> annotationLiteralAgenciaCtaCte = new AnnotationLiteral<ConsultaFechamentoDeCaixa>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralAgenciaCtaCte)
				.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO()));

	}

	@FXML
	private void handleRecuperacaoCaixa() {
		final AnnotationLiteral<RecuperacaoDoFechamentoDeCaixa> annotationLiteralRecuperacaoDoFechamentoDeCaixa = new AnnotationLiteral<RecuperacaoDoFechamentoDeCaixa>() {
			private static final long serialVersionUID = 1L;
		};

		// The recovery and the other-cash-desk closing go to the same qualified screen, and the
		// TipoTelaCaixa value decides which mode it opens in.
		this.eventAction.select(annotationLiteralRecuperacaoDoFechamentoDeCaixa)
				.fire(new CaixaEventParameter(TipoTelaCaixa.RECUPERACAO_CAIXA));
	}

	@FXML
	private void handleFechamentoDeCaixaOutros() {
		final AnnotationLiteral<RecuperacaoDoFechamentoDeCaixa> annotationLiteralRecuperacaoDoFechamentoDeCaixa = new AnnotationLiteral<RecuperacaoDoFechamentoDeCaixa>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralRecuperacaoDoFechamentoDeCaixa)
				.fire(new CaixaEventParameter(TipoTelaCaixa.CAIXA_OUTROS));
	}

	@FXML
	public void handleConferirCaixa() {
		this.doRelatorioGenerio(CaixaTipoEnum.CONFERIR);
	}

	@FXML
	public void handleFechamentoCaixa() {
		// Only an explicit NO cancels; if the dialog is dismissed without a choice the Optional is
		// empty and the closing report still runs.
		final Optional<ButtonType> buttonType = this.showConfirmationMessage(
				this.getMessageControl().getString("relatorio.caixa.fechamentocaixa.pergunta.confirma"),
				ButtonType.YES, ButtonType.NO);
		if (buttonType.isPresent() && ButtonType.NO.equals(buttonType.get())) {
			return;
		}
		this.doRelatorioGenerio(CaixaTipoEnum.FECHAMENTO);
	}

	public void handleReimpressaoPassagem() {
	}

	@FXML
	private void handleConsultaPassagem() {

		final AnnotationLiteral<ConsultaPassagem> annotationLiteralConsultaPassagem = new AnnotationLiteral<ConsultaPassagem>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralConsultaPassagem)
				.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO()));
	}

	@FXML
	private void handlePreImpresso() {
		final AnnotationLiteral<ConsultaPreImpresso> annotationLiteralConsultaPreImpresso = new AnnotationLiteral<ConsultaPreImpresso>() {
			private static final long serialVersionUID = 1L;
		};

		// Opens the pre-printed query with no form data; atualizarStatusMessage2 also calls this
		// when the configuration asks for it at startup.
		this.eventAction.select(annotationLiteralConsultaPreImpresso).fire(new PrincipalActionEvent(null));
	}

	@FXML
	private void handleHabilitarServico() {
		final AnnotationLiteral<HabilitarServicoEmbarcada> annotationLiteralCadastroImpressora = new AnnotationLiteral<HabilitarServicoEmbarcada>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralCadastroImpressora)
				.fire(new HabilitarServicoEmbarcadaEvent(this.getWindow()));
	}

	@FXML
	private void handleHabilitarConexao() {
		final AnnotationLiteral<HabilitarConexaoEmbarcada> annotationLiteralCadastroImpressora = new AnnotationLiteral<HabilitarConexaoEmbarcada>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralCadastroImpressora)
				.fire(new HabilitarConexaoEmbarcadaEvent(this.getWindow()));
	}

	@FXML
	private void handleSincronia() {
		final AnnotationLiteral<SincroniaEmbarcada> annotationLiteralSincroniaEmbarcada = new AnnotationLiteral<SincroniaEmbarcada>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralSincroniaEmbarcada)
				.fire(new SincroniaEmbarcadaEvent(this.getWindow()));
	}

	@FXML
	private void handleBaixarVendas() {

		// This runs in two stages. This task downloads the sales from the device, using the fiscal
		// printer serial and the user's agency. On success it hands them to enviarVendasBackup,
		// which saves them in a second task, and a failure at either stage goes to trataExcecao.
		final RJTask<Future<Collection<PassagemEmbarcadaVO>>> baixaTask = new RJTask<Future<Collection<PassagemEmbarcadaVO>>>() {

			@Override
			protected Future<Collection<PassagemEmbarcadaVO>> call() throws Exception {
				return new AsyncFutureResult<Collection<PassagemEmbarcadaVO>>(
						TelaInicialViewController.this.androidSync.get().baixaVendas(
								TelaInicialViewController.this.impressaoBematechFiscal.get().getImpressoraFiscal()
										.getSerieImpressora(),
								TelaInicialViewController.this.dadosSessao.getUsuarioSessao().getAgencia()));
			}

			@Override
			protected void executedWithSuccess(Future<Collection<PassagemEmbarcadaVO>> result) throws Exception {
				final String codigoDispositivo = TelaInicialViewController.this.androidSync.get()
						.getCodigoDispositivo();

				TelaInicialViewController.this.enviarVendasBackup(result.get(), codigoDispositivo);
			}

			protected void executedWithException(Throwable e) {
				TelaInicialViewController.this.trataExcecao(e);
			};
		};

		RJExecuterService.submit(baixaTask, this.getRoot());
	}

	/**
	 * Builds one backup DTO per downloaded sale and saves the whole list in one call. An empty
	 * collection still triggers the lookup and saves an empty list.
	 */
	private void enviarVendasBackup(final Collection<PassagemEmbarcadaVO> lsEmbarcada, final String codDispositivo)
			throws RestServiceException {

		final RJTask<Future<Void>> rjTask = new RJTask<Future<Void>>() {

			@Override
			protected void executedWithSuccess(Future<Void> result) throws Exception {
				TelaInicialViewController.this.showMessageInfo("Vendas baixadas com sucesso");
			}

			@Override
			protected void executedWithException(Throwable e) {
				TelaInicialViewController.this.trataExcecao(e);
			}

			@Override
			protected Future<Void> call() throws Exception {

				final List<EmbarcadaBackupDTO> embarcadaBackupList = new ArrayList<>(lsEmbarcada.size());

				// The fiscal printer comes from the first record of the device's last
				// synchronisation and is shared by every DTO; if no record comes back, get(0)
				// throws inside call.
				final FiscalImpressoraDTO impressoraFiscal = TelaInicialViewController.this.embarcadaServicoService
						.buscaPorUltimaSincronia(codDispositivo).get(0).getEmbarcadaServico().getFiscalImpressora();

				for (PassagemEmbarcadaVO embarcada : lsEmbarcada) {
					final EmbarcadaBackupDTO dto = new EmbarcadaBackupDTO();
					dto.setClasse(embarcada.getClasse());
					dto.setCodigoDispositivo(codDispositivo);
					dto.setCodigoHorario(embarcada.getCodigoHorario());
					dto.setCodigoSessao(embarcada.getCodigoSessao());
					dto.setCodigoUsuario(TelaInicialViewController.this.dadosSessao.getUsuarioSessao().getCodigo());
					dto.setCodigoVenda(embarcada.getCodigoVenda());
					dto.setDataAberturaCaixa(embarcada.getDataAberturaCaixa());
					dto.setDataAberturaVenda(embarcada.getDataAberturaVenda());
					dto.setDataAberturaViagem(embarcada.getDataAberturaViagem());
					// The backup time is the moment of conversion, and the print date is left null
					// for each entry.
					dto.setDataBackup(new Date());
					dto.setDataFechamento(embarcada.getDataFechamento());
					dto.setDataImpressao(null);
					dto.setDescricaoDestino(embarcada.getDescricaoDestino());
					dto.setDescricaoLinha(embarcada.getDescricaoLinha());
					dto.setDescricaoOrigem(embarcada.getDescricaoOrigem());
					dto.setDestino(embarcada.getDestino());
					dto.setDocumentoCPF(embarcada.getDocumentoCPF());
					dto.setDocumentoRG(embarcada.getDocumentoRG());
					dto.setEmpresa(embarcada.getEmpresa());
					dto.setFiscalImpressoraDTO(impressoraFiscal);
					dto.setHoraAberturaCaixa(embarcada.getHoraAberturaCaixa());
					dto.setHoraAberturaVenda(embarcada.getHoraAberturaVenda());
					dto.setHoraFechamento(embarcada.getHoraFechamento());
					dto.setLinha(embarcada.getLinha());
					dto.setNomePassageiro(embarcada.getNomePassageiro());
					dto.setNumeroBilhete(embarcada.getNumeroBilhete());
					dto.setOperador(embarcada.getOperador());
					dto.setOrigem(embarcada.getOrigem());
					dto.setPda(embarcada.getPda());
					dto.setTipoVenda(embarcada.getTipoVenda());
					dto.setVendaCancelada(embarcada.getVendaCancelada());
					dto.setValorOutros(embarcada.getValorOutros());
					dto.setValorPedagio(embarcada.getValorPedagio());
					dto.setValorSeguro(embarcada.getValorSeguro());
					dto.setValorTaxaEmbarque(embarcada.getValorTaxaEmbarque());
					dto.setValorTotalBilhete(embarcada.getValorTotalBilhete());
					embarcadaBackupList.add(dto);
				}

				TelaInicialViewController.this.embarcadaServicoService
						.salvaVendasBackup(new EmbarcadaBackupDTOList(embarcadaBackupList));
				return null;
			}
		};

		RJExecuterService.submit(rjTask, this.getRoot());
	}

	@FXML
	private void handleEHVE() {
		final AnnotationLiteral<RelatorioEmbarcada> annotationLiteralRelatorioEmbarcada = new AnnotationLiteral<RelatorioEmbarcada>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralRelatorioEmbarcada).fire(new RelatorioEmbarcadaEvent(this.getWindow()));
	}

	@FXML
	private void handleFechamentoRemoto() {
		final AnnotationLiteral<EncerramentoHorario> annotationLiteralEncerramentoHorario = new AnnotationLiteral<EncerramentoHorario>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralEncerramentoHorario)
				.fire(new EncerramentoHorarioEvent(this.getWindow()));
	}

	@FXML
	private void handleParametros() {
		final AnnotationLiteral<ParametrosEmbarcada> annotationLiteralParametrosEmbarcada = new AnnotationLiteral<ParametrosEmbarcada>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralParametrosEmbarcada)
				.fire(new ParametrosEmbarcadaEvent(this.getWindow()));
	}

	@FXML
	private void handleCentralEmissao() {
		final AnnotationLiteral<CentralEmissao> annotationLiteralCentralEmissao = new AnnotationLiteral<CentralEmissao>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralCentralEmissao).fire(new CentralEmissaoEvent(this.getWindow()));
	}

	@FXML
	private void handleFecharAplicativo() {
		try {
			// DeviceNotFoundException is reported to the user; any other failure from the device
			// call is not caught here.
			this.androidSync.get().fecharAplicacao();
		} catch (DeviceNotFoundException e) {
			this.trataExcecao(e);
		}
	}

	@FXML
	private void handleInstalarOuAtualizarApp() {
		final RJTask<Boolean> baixaTask = new RJTask<Boolean>() {

			@Override
			protected Boolean call() throws Exception {
				return TelaInicialViewController.this.androidSync.get().atualizaOuInstalaApp();
			}

			@Override
			protected void executedWithSuccess(Boolean result) throws Exception {

				// The service returns true after installing or updating, and false when the app is
				// already at the latest version; each case gets its own message.
				if (result) {
					TelaInicialViewController.this.showMessageInfo("Aplicativo atualizado com sucesso!");
				} else {
					TelaInicialViewController.this.showMessageInfo("O aplicativo já está na ultima versão disponível");
				}

			}

			protected void executedWithException(Throwable e) {
				TelaInicialViewController.this.trataExcecao(e);
			};
		};

		RJExecuterService.submit(baixaTask, this.getRoot());

	}

	/**
	 * Implementação do relatório
	 */
	private void doRelatorioGenerio(CaixaTipoEnum tipo) {

		Map<Integer, String> retornoRel = null;
		try {
			if (tipo.equals(CaixaTipoEnum.CONFERIR)) {
				retornoRel = this.caixaService.conferirCaixa();
			} else if (tipo.equals(CaixaTipoEnum.FECHAMENTO)) {
				retornoRel = this.caixaService.fechamentoCaixa();
			}
		} catch (final ComunicacaoAS400Exception e) {
			this.trataExcecao(e);
			return;
		}

		// add(index, value) needs each key to be no larger than the list's current size, so keys
		// are expected as 0, 1, 2 in iteration order; for example {0:"a", 1:"b"} gives ["a", "b"].
		final List<String> toRelatorio = new ArrayList<String>(0);
		for (final Integer lineNumber : retornoRel.keySet()) {
			toRelatorio.add(lineNumber, retornoRel.get(lineNumber));
		}

		final AnnotationLiteral<Relatorio> annotationLiteralRelatorio = new AnnotationLiteral<Relatorio>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralRelatorio).fire(
				new RelatorioActionEvent(tipo.getDescricao(), this.getWindow(), toRelatorio));
	}

	/**
	 * Implementação do Venda de Aberto, com a abertura da tela de aberto
	 * 
	 */
	private void doVendaAberto(PrincipalVOBean principalVOBean, VendaPassagemParameter... parameter) {

		if (this.txtLinha.valueProperty().isNull().get() || this.txtLinha.valueProperty().isEqualTo(0).get()
				|| this.txtClasse.textProperty().isNull().get() || this.txtClasse.textProperty().isEmpty().get()) { // SELECIONAR O TRECHO
			this.openRelatorioTrecho(principalVOBean, parameter);
		} else { // CARREGAR A TELA COM O ID,LINHA E CLASSE ATUAL
			this.openTelaVendaAberto(new ArrayList<String>());
		}
	}

	/**
	 * Evento de abertura da janela de venda de aberto.
	 * 
	 * @param parameter
	 */
	public void retornoVendaAberto(VendaPassagemParameter parameter) {
		this.principalVOBean.setPrincipalVO(parameter.getPrincipalVOBean().getPrincipalVO());

		// PRECISA VERIFICAR SE OS VALORES ESTÃO SETADADOS OU NULO
		if (parameter.getPrincipalVOBean().getTipoTelaVenda() == null) {
			this.principalVOBean.setTipoTelaVenda(VendaPassagem.ABERTO);
			parameter.getPrincipalVOBean().setTipoTelaVenda(VendaPassagem.ABERTO);
		} else {
			this.principalVOBean.setTipoTelaVenda(VendaPassagem.VOLTA);
			parameter.getPrincipalVOBean().setTipoTelaVenda(VendaPassagem.VOLTA);
		}

		if (this.dadosSessao.getModalidade().equals(com.lanbemex.srvp.comm.enums.Modalidade.VendaNormal)) {
			this.changeModalidade(com.lanbemex.srvp.comm.enums.Modalidade.VendaAberto.getCodigo());
		} else {
			this.changeModalidade(com.lanbemex.srvp.comm.enums.Modalidade.VendaAbertoAgencia.getCodigo());
		}
		this.doVendaAberto(this.principalVOBean, parameter);
	}

	/**
	 * Consulta de todos os trechos, apresentados usando o serviço de relatórios
	 * ({@link Relatorio}).
	 */
	private void openRelatorioTrecho(PrincipalVOBean principalVOBean, VendaPassagemParameter... parameter) {

		Map<Integer, List<String>> retornoRel = null;
		try {
			retornoRel = this.trechosService.getConsulta(principalVOBean.getPrincipalVO());
		} catch (final ComunicacaoAS400Exception e) {
			this.trataExcecao(e);
			return;
		} catch (final CommonException e) {
			this.trataExcecao(e);
			return;
		}

		final AnnotationLiteral<Relatorio> annotationLiteralRelatorio = new AnnotationLiteral<Relatorio>() {
			private static final long serialVersionUID = 1L;
		};

		final List<Double> prefSize = Arrays.asList(50D, 50D, 80D, 75D, 80D, 80D, 80D, 200D);

		final List<String> titulo = Arrays.asList(
				this.getMessageControl().getString("relatorioLinhas.coluna.linha"),
				this.getMessageControl().getString("relatorioLinhas.coluna.empresa"),
				this.getMessageControl().getString("relatorioLinhas.coluna.codClasse"),
				this.getMessageControl().getString("relatorioLinhas.coluna.classe"),
				this.getMessageControl().getString("relatorioLinhas.coluna.prefixo"),
				this.getMessageControl().getString("relatorioLinhas.coluna.preco"),
				this.getMessageControl().getString("relatorioLinhas.coluna.precoVlt"),
				this.getMessageControl().getString("relatorioLinhas.coluna.detalhe"));

		retornoRel.put(0, titulo);

		// The empty braces create an anonymous subclass of RelatorioEvent rather than a plain
		// instance.
		this.eventAction.select(annotationLiteralRelatorio)
				.fire(new RelatorioEvent<List<String>>(new RelatorioParameter<List<String>>("relatorio.tituloTrecho",
						retornoRel, Boolean.FALSE, (param) -> this.openTelaVendaAberto(param, parameter), prefSize,
						principalVOBean.getTipoTelaVenda().equals(VendaPassagem.VOLTA))) {
				});
	}

	/**
	 * Abertura tela de venda de aberto
	 * 
	 * @param param
	 * @param parameter
	 * @return
	 */
	private Boolean openTelaVendaAberto(List<String> param, VendaPassagemParameter... parameter) {

		if (CollectionUtils.isNotEmpty(param)) {
			TrechoDe trecho = null;
			if (param.size() > 6) {
				trecho = new TrechoDe(Integer.valueOf(param.toArray()[0].toString().trim()),
						param.toArray()[1].toString().trim(), param.toArray()[2].toString().trim(),
						param.toArray()[3].toString().trim(), param.toArray()[4].toString().trim(),
						param.toArray()[5].toString().trim(), param.toArray()[6].toString().trim(),
						param.toArray()[7].toString().trim());
			} else {
				trecho = new TrechoDe(Integer.valueOf(param.toArray()[0].toString().trim()),
						param.toArray()[1].toString().trim(), param.toArray()[2].toString().trim(),
						param.toArray()[3].toString().trim(), param.toArray()[4].toString().trim(),
						param.toArray()[5].toString().trim(), null, null);
			}
			this.principalVOBean.setLinha(trecho.getLinha());
			this.principalVOBean.setClasse(trecho.getCodClasse());

			if (parameter != null && parameter.length > 0) {
				parameter[0].getPrincipalVOBean().setLinha(trecho.getLinha());
				parameter[0].getPrincipalVOBean().setClasse(trecho.getCodClasse());
			}
		}

		final AnnotationLiteral<VendaPassagensAberto> annotationLiteralVendaPassagens = new AnnotationLiteral<VendaPassagensAberto>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralVendaPassagens)
				.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO(),
						(parameter != null && parameter.length > 0) ? parameter[0] : null));

		// The result is TRUE in every case and does not reflect whether the screen opened.
		return Boolean.TRUE;
	}

	@FXML
	private void handleEsquemaOperacional() {
		final AnnotationLiteral<EsquemaOperacional> annotationLiteralEsquemaOperacional = new AnnotationLiteral<EsquemaOperacional>() {
			private static final long serialVersionUID = 1L;
		};

		// The three operational-scheme handlers share one qualifier; only the
		// EsquemaOperacionalEnum value chooses the screen that opens.
		this.eventAction.select(annotationLiteralEsquemaOperacional).fire(
				new PrincipalActionEvent(this.principalVOBean.getPrincipalVO(), EsquemaOperacionalEnum.TELA_ESQUEMA_OPERACIONAL));
	}
	@FXML
	private void handlePrecoPorFaixa() {
		final AnnotationLiteral<EsquemaOperacional> annotationLiteralEsquemaOperacional = new AnnotationLiteral<EsquemaOperacional>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralEsquemaOperacional).fire(
				new PrincipalActionEvent(this.principalVOBean.getPrincipalVO(), EsquemaOperacionalEnum.TELA_PRECO_POR_TRECHOS));
	}
	
	@FXML
	private void handleLinhas() {
		final AnnotationLiteral<EsquemaOperacional> annotationLiteralEsquemaOperacional = new AnnotationLiteral<EsquemaOperacional>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralEsquemaOperacional).fire(
				new PrincipalActionEvent(this.principalVOBean.getPrincipalVO(), EsquemaOperacionalEnum.TELA_LINHA));
	}

	@FXML
	private void handleAlterarServico() {
		final AnnotationLiteral<PesquisarServico> annotationLiteralPesquisarAlterarServico = new AnnotationLiteral<PesquisarServico>() {
			private static final long serialVersionUID = 1L;
		};

		// Seat transfer uses the same service search screen, and TipoTelaServico decides between
		// changing the service and transferring a seat.
		this.eventAction.select(annotationLiteralPesquisarAlterarServico)
				.fire(new ServicoActionEvent(TipoTelaServico.ALTERAR_SERVICO, this.getWindow(), null));
	}

	@FXML
	private void handleTransferirPoltrona() {
		final AnnotationLiteral<PesquisarServico> annotationLiteralPesquisarAlterarServico = new AnnotationLiteral<PesquisarServico>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralPesquisarAlterarServico)
				.fire(new ServicoActionEvent(TipoTelaServico.TRANSFERIR_POLTRONA, this.getWindow(), null));
	}

	/**
	 * Moves the travel date by the given number of days; from the 10th with -1 it goes to the 9th.
	 * It marks the next-page flag on the parameter's VO when a sale is in progress, or on the
	 * form's VO otherwise, then clicks Entrar. fire() does nothing while the button is disabled.
	 */
	private void actionPesquisaDia(@Observes @IncrementDate ParameterEvent<Integer> parameter) {

		this.dpData.valueProperty().set(this.dpData.getValue().plusDays(parameter.getTypeParameter()));

		if (this.vendaPassagemParameter != null) {
			this.vendaPassagemParameter.getPrincipalVOBean().setDataViagem(this.dpData.getValue());
			this.vendaPassagemParameter.getPrincipalVOBean().getPrincipalVO().setNextPage(Boolean.TRUE);
		} else {
			this.principalVOBean.getPrincipalVO().setNextPage(Boolean.TRUE);
		}

		this.buttonEntrarVenda.fire();
	}

	@FXML
	private void handleLogin() {
		final AnnotationLiteral<Login> annotationLiteralConficuracao = new AnnotationLiteral<Login>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralConficuracao)
				.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO()));
	}

	public Pane getRoot() {
		return this.root;
	}

	/**
	 * Método que será disparado caso haja uma excessão na camada inicial da tela da venda de passgens. 
	 * @param throwable
	 */
	private void trataExceptionTelaVendas(@Observes @InitialExceptionEvent Throwable throwable) {
		this.trataExcecao(throwable);
	}

	/*
	 * EVENTOS ESPERADOS
	 */

	/**
	 * Evento para o fluxo da seleção de serviço
	 */
	private void selecaoServico(@Observes @ServicosGerados PrincipalVO principalVO) {
		this.vendaPassagemParameter = null;
		this.principalVOBean.setPrincipalVO(principalVO);
		this.buttonEntrarVenda.fire();
	}
	
	/**
	 * Evento para o fluxo da seleção de serviço
	 */
	private void selecaoServico(@Observes @ServicosGerados VendaPassagemParameter vendaPassagemParameter) {
		this.vendaPassagemParameter = vendaPassagemParameter;
		final PrincipalVO principalVO = this.vendaPassagemParameter.getPrincipalVOBean().getPrincipalVO();
		this.principalVOBean.setPrincipalVO(principalVO);
		this.buttonEntrarVenda.fire();
	}

	protected Button getSairButton() {
		return this.btnSair;
	}

	/**
	 * Runs on the FX thread. CONECTADO also disables the connect button and enables the session
	 * details. Every status style is removed before the current one is added, so exactly one
	 * status class stays on the field.
	 */
	public void atualizarStatusMessage(StatusEvent.StatusEnum status, Object... parameters) {

		Platform.runLater(() -> {
			if (StatusEvent.StatusEnum.CONECTADO.equals(status)) {
				this.disableLoginButton();
				this.buttonDetalheSessao.setDisable(false);
			} 
			
			this.txtStatus.setText(this.getMessageControl().getString(status.getMensagem(), parameters));
			this.txtStatus.getStyleClass().removeAll(Arrays.asList(StatusEvent.StyleStatusEnum.values()));
			this.txtStatus.getStyleClass().add(status.getClasse().getStyleName());

			// Tratamento para regras de permissão do usuário
			try {

				// The visibility of each modality radio item follows one permission of the session
				// user. The tenth permission is a text code, and "S", "O" or "L" in any case shows
				// its item; the 27th controls two items. Before login there is no session user, so
				// the NullPointerException is caught and visibility stays as it was.
				V.setVisible(this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro01());
				R.setVisible(this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro02());
				A.setVisible(this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro03());
				B.setVisible(this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro04());
				M.setVisible(this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro05());
				S.setVisible(this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro06());
				C.setVisible(this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro07());
				Y.setVisible(this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro08());
				Z.setVisible(this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro09());   
				final String permissao10 = this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro10();
				F.setVisible(("S").equalsIgnoreCase(permissao10) || ("O").equalsIgnoreCase(permissao10) || ("L").equalsIgnoreCase(permissao10));  
				I.setVisible(this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro27());
				J.setVisible(this.dadosSessao.getUsuarioSessao().getPermissaoBilheteiro27());		
			
			} catch (final NullPointerException e) {
				
			}

		});
	}

	private void disableLoginButton() {
		this.btnConectar.setDisable(true);
	}

	/**
	 * The text update is deferred to the FX thread, but the pre-printed check runs at once on the
	 * calling thread and opens that screen when the configuration enables it.
	 */
	public void atualizarStatusMessage2(StatusEvent.StatusEnum status, Object... parameters) {
		Platform.runLater(() -> this.txtStatus2.setText(this.getMessageControl().getString(status.getMensagem(), parameters)));
		if (this.dadosSessao.getConfiguracaoVO().getPreImpressoInicial()) {
			this.handlePreImpresso();
		}
	}

	/**
	 * Before login this is the connect button; after login it is Entrar when the sale panel is
	 * showing, otherwise the print panel's button.
	 */
	protected Button getOkButton() {
		if (this.dadosSessao == null || this.dadosSessao.getUsuarioSessao() == null) {
			return this.btnConectar;
		}

		if (this.buttonEntrarVenda.isVisible()) {
			return this.buttonEntrarVenda;
		}

		return this.buttonEntrarImpPass;
	}

	/**
	 * Builds a return trip: origin and destination are swapped, the date is set to the return date
	 * and Entrar is clicked. For example, a trip from X to Y on the 5th with a return on the 9th
	 * searches Y to X on the 9th.
	 */
	public void processaRegresso(final RegressoVOEvent regressoVOEvent) {
		final Localidade localidadeDe = this.cmbLocalidadeDe.getValue();
		final Localidade localidadePara = this.cmbLocalidadePara.getValue();
		this.cmbLocalidadePara.setValue(localidadeDe);
		this.cmbLocalidadeDe.setValue(localidadePara);
		this.dpData.setValue(regressoVOEvent.getData());
		this.buttonEntrarVenda.fire();
	}

	@Override
	@FXML
	protected void closeWindow() {
		// Only an explicit YES closes; NO or a dismissed dialog keeps the window open.
		final Optional<ButtonType> buttonType = this.showConfirmationMessage(
				this.getMessageControl().getString("telaInicial.sair"), ButtonType.YES, ButtonType.NO);

		if (buttonType.isPresent() && ButtonType.YES.equals(buttonType.get())) {
			super.closeWindow();
		}

	}

	/**
	 * Observer overload: a true value from the report flow closes the window without asking, and
	 * false does nothing.
	 */
	protected void closeWindow(@Observes @Relatorio Boolean fechar) {
		if (fechar) {
			super.closeWindow();
		}
	}

	@FXML
	private void handleTrocaAgenciaBilheteiro() {
		final AnnotationLiteral<TrocaAgenciaBilheteiro> annotationLiteralAgenciaBilheteiro = new AnnotationLiteral<TrocaAgenciaBilheteiro>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralAgenciaBilheteiro)
				.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO()));
	}

	@FXML
	private void handleDetalheSessao() {
		final AnnotationLiteral<DetalheSessao> annotationLiteralDetalheSessao = new AnnotationLiteral<DetalheSessao>() {
			private static final long serialVersionUID = 1L;
		};

		this.eventAction.select(annotationLiteralDetalheSessao)
				.fire(new PrincipalActionEvent(this.principalVOBean.getPrincipalVO()));
	}

	protected MenuBar getMenuBar() {
		return this.menuBarOpcoes;
	}

	/**
	 * Only a true value resets. The sale in progress is dropped, and a non-IDA form is turned back
	 * into IDA. If the modality was open, it returns to its base: VendaAberto becomes VendaNormal
	 * and VendaAbertoAgencia becomes VendaAgencia, while other modalities are left alone.
	 */
	public void resetTela(@Observes @ResetVendaPassagens Boolean parameter) {
		if (parameter) {
			this.vendaPassagemParameter = null;
			if (!this.principalVOBean.getTipoTelaVenda().equals(VendaPassagem.IDA)) {
				this.principalVOBean.transformar(VendaPassagem.IDA);
				if (this.dadosSessao.getModalidade().equals(com.lanbemex.srvp.comm.enums.Modalidade.VendaAberto)) {
					this.changeModalidade(com.lanbemex.srvp.comm.enums.Modalidade.VendaNormal.getCodigo());
				} else if (this.dadosSessao.getModalidade()
						.equals(com.lanbemex.srvp.comm.enums.Modalidade.VendaAbertoAgencia)) {
					this.changeModalidade(com.lanbemex.srvp.comm.enums.Modalidade.VendaAgencia.getCodigo());
				}

			}
		}
	}

	/**
	 * Runs on the FX thread and copies date, group, origin and destination into the form through
	 * the bean setters, which also update the bound controls. Time and service are cleared, so the
	 * next Enter finds no service and sends the stored parameter back to service selection.
	 */
	public void setVendaPassagemParameter(VendaPassagemParameter parameter) {

		Platform.runLater(() -> {
			this.vendaPassagemParameter = parameter;
			final PrincipalVO principalVO = this.vendaPassagemParameter.getPrincipalVOBean().getPrincipalVO();
			this.principalVOBean.setDataViagem(principalVO.getDataViagem());
			this.principalVOBean.setHorarioViagem(null);
			this.principalVOBean.setServicio(null);
			this.principalVOBean.setGrupo(principalVO.getGrupo());
			this.principalVOBean.setDestinoDe(principalVO.getDestinoDe());
			this.principalVOBean.setDestinoPara(principalVO.getDestinoPara());
			this.principalVOBean.setTipoTelaVenda(this.vendaPassagemParameter.getPrincipalVOBean().getTipoTelaVenda());
		});
	}
}
