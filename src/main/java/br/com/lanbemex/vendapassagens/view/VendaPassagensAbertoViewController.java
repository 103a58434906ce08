/*
 * Drives the screen for selling open tickets, which carry no seat, and for cancelling or returning
 * them. initializeParameter loads the service details on a background task, fills the category and
 * country lists, and then calls load, which seeds the pricing fields and runs the first price
 * calculation. Almost every edit (quantity, discount, insurance, tax, category, payment method)
 * ends in executarCalPre, which hands the shared p*, total and payment fields to CalPre and copies
 * the results back into those fields and into the bound bean. Client, agency, payment, change,
 * seat and cancel/return windows are opened by firing CDI events, and their answers come back
 * through the @Observes methods. Each confirmed sale lowers vendaRestantes, and the window closes
 * when it reaches zero.
 */
package br.com.lanbemex.vendapassagens.view;

import br.com.lanbemex.cdi.event.InitialExceptionEvent;
import br.com.lanbemex.cdi.javafx.CloseWindowEvent;
import br.com.lanbemex.cdi.javafx.RJNumberFormat;
import br.com.lanbemex.cdi.scope.RJKillEvent;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.consultaagencia.view.ConsultaAgencia;
import br.com.lanbemex.consultaagencia.view.ConsultaAgenciaView;
import br.com.lanbemex.consultabilheteiro.view.ConsultaBilheteiro;
import br.com.lanbemex.consultacliente.event.ClienteModalActionEvent;
import br.com.lanbemex.consultacliente.view.ConsultaCliente;
import br.com.lanbemex.consultacliente.view.ConsultaClienteView;
import br.com.lanbemex.devolucao.service.DevolucaoService;
import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.formapagamento.FormaPagamentoParameter;
import br.com.lanbemex.formapagamento.event.ConfirmarFormaPagamentoEvent;
import br.com.lanbemex.formapagamento.view.CancelarFormaPagamento;
import br.com.lanbemex.formapagamento.view.ConfirmarFormaPagamento;
import br.com.lanbemex.formapagamento.view.FormaPagamento;
import br.com.lanbemex.fx.fields.BigDecimalValueField;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.fx.fields.StringValueTextField;
import br.com.lanbemex.fx.fields.converters.CurrencyStringConverter;
import br.com.lanbemex.fx.fields.converters.CurrencyUnaryOperator;
import br.com.lanbemex.fx.fields.converters.HasCodeAndDescriptionStringConverter;
import br.com.lanbemex.model.cdi.event.RJEvent;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDateFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJLocalDateFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.vendapassagens.vo.InitializeVendaPassagensVO;
import br.com.lanbemex.poltronasseguradas.bean.PoltronasSeguradas;
import br.com.lanbemex.principal.data.ModalEvent;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.principal.view.event.ModalActionEvent;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.rjfx.utils.FXUtils;
import br.com.lanbemex.service.domain.vo.AnularDevolverParameter;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.service.services.ClienteService;
import br.com.lanbemex.troco.bean.TrocoParameter;
import br.com.lanbemex.troco.view.Troco;
import br.com.lanbemex.util.calculos.CPF_CNPJ_Validador;
import br.com.lanbemex.vendapassagens.data.VendaPassagensVOBean;
import br.com.lanbemex.vendapassagens.service.VendaPassagensService;
import br.com.lanbemex.vendapassagens.util.CalPre;
import br.com.lanbemex.vendapassagens.util.SeguroOpcional;
import br.com.lanbemex.vendapassagens.util.vo.RetornoCalPre;
import br.com.lanbemex.vendapassagens.util.vo.RetornoSeguroOpcional;
import br.com.lanbemex.vendapassagens.util.vo.VendaPassagem;
import br.com.lanbemex.view.FXControllerCesta;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.enums.TipoDesconto;
import com.lanbemex.srvp.comm.enums.TipoDevolucao;
import com.lanbemex.srvp.comm.enums.TipoVenda;
import com.lanbemex.srvp.comm.exceptions.AS400MensagemException;
import com.lanbemex.srvp.comm.returns.transporte.CategoriaVO;
import com.lanbemex.srvp.comm.returns.transporte.ClienteDetalhado;
import com.lanbemex.srvp.comm.returns.transporte.Clientes;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.InformacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.ItemConsultaAgencia;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.ServicoDetalhado;
import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;
import com.lanbemex.srvp.comm.utilerias.Utilerias;

import java.math.BigDecimal;
import java.math.MathContext;
import java.net.URL;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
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
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.enterprise.event.TransactionPhase;
import javax.inject.Inject;

/**
 * The observer methods below use Reception.IF_EXISTS, so CDI delivers events to them only while a
 * controller instance already exists in this scene scope, and never creates one just to deliver an
 * event.
 */
@RJSceneScope
public class VendaPassagensAbertoViewController
     
    extends FXControllerCesta {
        
    /**
     * Returned by getRoot. It also owns the background tasks submitted to RJExecuterService and
     * supplies the window for change-screen events.
     */
    @FXML private VBox root;
    
    /**
     * Handed to the base class through getMenuBar.
     */
    @FXML private MenuBar menuBarOpcoes;

    @FXML private MenuItem miConfirma;
    @FXML private MenuItem miSaida;
    /**
     * Clicks on this menu reach handleTroco through the Label graphic that setActionMenuTroco
     * installs, not through menu items.
     */
    @FXML private Menu menuTroco;

    @FXML private Label lblPara;
    @FXML private TextField txtDestino;
    @FXML private Label lblTarifa;
    @FXML private TextField txtTarifa;
    @FXML private TextField txtOrigem;
    @FXML private Label lblDe;
    @FXML private Label lblPrefixo;
    @FXML private TextField txtPrefixo;
    @FXML private TextField txtTipoViagem;
    @FXML private TextField txtPrefixoTipo2;
    @FXML private TextField txtNomeEmpresa;
    @FXML private Label lblSeguro;
    @FXML private TextField txtSeguro;
    @FXML private Label lblTaxa;
    @FXML private TextField txtTaxa;
    @FXML private Label lblPedagio;
    @FXML private TextField txtPedagio;
    @FXML private Label lblOutros;
    @FXML private TextField txtValoresOutros;
    @FXML private Label lblQuantos;
    @FXML private Label lblCategoria;
    @FXML private Label lblCliente;
    @FXML private Label lblNome;
    @FXML private TextField txtNome;
    @FXML private Label lblDesconto;
    /**
     * Bidirectionally bound to the bean's quantity, and each new value is also copied into
     * vendaRestantes, which counts the sales still to be made.
     */
    @FXML private IntegerValueTextField txtQuantos;
    /**
     * Discount percentage. validarDesconto accepts only 0 to 100 before any recalculation.
     */
    @FXML private BigDecimalValueField txtDesconto;
    @FXML private StringValueTextField txtCliente;
    @FXML private CheckBox chkSeguro;
    @FXML private CheckBox chkTaxa;
    /**
     * Amount field. When it loses focus it is turned into a percentage and written into the
     * discount.
     */
    @FXML private BigDecimalValueField txtDescontoValor;
    /**
     * Optional insurance. Selecting it disables chkSeguro, and SeguroOpcional can change its
     * value, visibility, text and tooltip.
     */
    @FXML private CheckBox chkSeguroOpcional;
    @FXML private Label lblDocumento;
    @FXML private TextField txtTipoDocumento;
    /**
     * Its converter keeps only digits, and for document type CPF its value is reformatted by
     * CPF_CNPJ_Validador.
     */
    @FXML private StringValueTextField txtDocumento;
    @FXML private TextField txtTotal;
    @FXML private Label lblDinheiro;
    @FXML private TextField txtDinheiroRecebido;
    @FXML private StringValueTextField txtCodTarifa;
    @FXML private Label lblCodTarifa;
    @FXML private Label lblDocumento2;
    @FXML private TextField txtTipoDocumento2;
    @FXML private TextField txtDocumento2;
    @FXML private ComboBox<String> cmbPaisDocumento;
    /**
     * Selecting a category runs validarCategoria, which can change discount, printing, modality
     * and document-type rules. Items are shown by categoriaStringConverter.
     */
    @FXML private ComboBox<CategoriaVO> cmbCategoria;
    @FXML private TextField txtMessage;
    @FXML private Button btnConfirma;
    @FXML private Button btnSaida;
    @FXML private Button btnCestaCompra;
    @FXML private Button btnImpTela;
    @FXML private Button btnFPagamento;
    @FXML private Button btnConsultarCliente;
    @FXML private Button btnTroco;
    
    @Inject
    @RJLocalDateFormat
    private DateTimeFormatter dateTimeFormatter;
    
    @Inject
    private VendaPassagensService vendaPassagensService;
    
    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils timeUtils;
    
    @Inject
    @RJDateFormat
    private DateFormat dateFormat;
    
    /**
     * Fired with the error when the initial load fails, and with any CommonException raised while
     * asking for a cancel/return confirmation.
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
    
    /**
     * Fired from a background task in venderPassagem with the assembled ticket VO. The sale
     * outcome comes back through fecharVendaPassagens.
     */
    @Inject
    @SelecionarPoltrona
    private Event<ParameterWindowEvent<VendaPassagemVO>> eventSelecionarPoltrona;
    
    /**
     * Opens the payment-method window. Its answers arrive in confirmarFormaPagamento or
     * cancelarFormaPagamento.
     */
    @Inject
    @FormaPagamento
    private Event<ParameterWindowEvent<FormaPagamentoParameter>> eventFormaPagamento;
    
    /**
     * Fired only after the devolution service returns a confirmation. The result comes back in
     * visualizarAnularDevolver.
     */
    @Inject
    @AnularDevolverPassagem
    private Event<ParameterWindowEvent<AnularDevolverParameter>> eventAnularDevolverPassagem;
    
    @Inject
    @PoltronasSeguradas
    private Event<RJParameterEvent<CestaVOBean>> eventCestaCompras;

    /**
     * Opens the change window with the current grand total.
     */
    @Inject
    @Troco
    private Event<ParameterWindowEvent<TrocoParameter>> eventTroco;

    @Inject
    private ClienteService clienteService;


    /**
     * Opens the client search. The chosen client comes back in consultarClienteRetorno.
     */
    @Inject
    @ConsultaCliente
    private Event<RJEvent> eventSelectCliente;


    @Inject
    @RetornoVendaPassagens
    private Event<VendaPassagemParameter> eventRetorno;

    /**
     * Fired with true from cleanUp when the screen is torn down.
     */
    @Inject
    @ResetVendaPassagens
    private Event<Boolean> eventFimRetorno;

    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils rjTimeUtils;

    /**
     * Price calculator. It reads and writes a RetornoCalPre in place.
     */
    @Inject
    private CalPre calculoPre;
    
    /**
     * Opens the agency search. The chosen agency comes back in recebeRetorno.
     */
    @Inject
    @ModalEvent
    private Event<RJEvent> eventSelectAgencia;


    @Inject
    private SeguroOpcional seguroOpcional;
    

    /**
     * Asked for the confirmation that must exist before the cancel/return window can open.
     */
    @Inject
    private DevolucaoService devolucaoService;
    
    /**
     * Set by initializeParameter. The sale, cancel/return and payment paths read its origin,
     * destination, date, class and line, so they depend on initializeParameter having run first.
     */
    private PrincipalVO principal;
    
    /**
     * Filled in the loader's success handler and attached to every ticket VO sold from this
     * screen.
     */
    private ServicoDetalhado servicoDetalhado;
    
    /**
     * Screen model. initializeBinds binds most fields to it in both directions, so setting a bean
     * property here updates the screen, and editing a field updates the bean.
     */
    private final VendaPassagensVOBean vendaPassagensVOBean = new VendaPassagensVOBean();
    
    /**
     * Defaults to ABERTO. VOLTA makes instanciarVariaveisControle take the return fare and marks
     * the sale as a round-trip price.
     */
    private VendaPassagem tipoTela = VendaPassagem.ABERTO;
    
    private ClienteDetalhado clienteDetalhado = null;
    
    /**
     * Records whether the nominal price set is currently swapped in. It stays null until
     * instanciarVariaveisControle sets it to FALSE, and validarTipoPassagem unboxes it.
     */
    private Boolean precoNominal;
    
    /**
     * Passed to CalPre on every call. It is FALSE while the bindings are built and becomes TRUE
     * once load seeds the control variables.
     */
    private Boolean validaCalPre;
    
    private BigDecimal porcentagemDescontoBK;
    
    /**
     * The n* values hold the alternate price set. redefinirValores swaps them with the bean's
     * tarifa, seguro, taxa, pedagio and outros.
     */
    private BigDecimal nTarifa = BigDecimal.ZERO;
    
    private BigDecimal nTaxa = BigDecimal.ZERO;
    
    private BigDecimal nSeguro = BigDecimal.ZERO;
    
    private BigDecimal nPedagio = BigDecimal.ZERO;
    
    private BigDecimal nOutros = BigDecimal.ZERO;
    
    /**
     * The p* values are CalPre results. Each calculation sends them back in and stores the new
     * ones, and venderPassagem copies them into the ticket VO.
     */
    private BigDecimal pTarifa = BigDecimal.ZERO;
    
    private BigDecimal pSeguro = BigDecimal.ZERO;
    
    private BigDecimal pTaxa = BigDecimal.ZERO;
    
    private BigDecimal pPedagio = BigDecimal.ZERO;
    
    private BigDecimal pOutros = BigDecimal.ZERO;
    
    private BigDecimal pDescontoValor = BigDecimal.ZERO;
    
    /**
     * Nominal fare and other charges come in pairs: pl* is the pair's side in use and pn* the
     * alternate. redefinirValores swaps each pair.
     */
    private BigDecimal plTarifaNominal = BigDecimal.ZERO;
    
    private BigDecimal pnTarifaNominal = BigDecimal.ZERO;
    
    private BigDecimal plOutrasNominal = BigDecimal.ZERO;
    
    private BigDecimal pnOutrasNominal = BigDecimal.ZERO;
    
    /**
     * Price increase produced by CalPre. It is sent back in on the next calculation and copied to
     * the sale.
     */
    private BigDecimal pAumentoValor = BigDecimal.ZERO;
    
    private BigDecimal precioTotalGral = BigDecimal.ZERO;
    
    /**
     * Increase taken from the confirmed payment method. It is null until load sets it to zero, and
     * cancelling the payment method resets it to zero.
     */
    private BigDecimal aumento;
    
    /**
     * Optional-insurance flag, "S" or "N". The checkbox listener sets it to "N" when selected, and
     * both SeguroOpcional and CalPre may overwrite it.
     */
    private String tpcScg;
    
    /**
     * "S" when chkSeguro is selected, otherwise "N". It is passed to CalPre.
     */
    private String tpcSeg;
    
    /**
     * "S" when chkTaxa is selected, otherwise "N". It is passed to CalPre.
     */
    private String tpsTax;
    
    private String orgaoConcedente;
    
    /**
     * Reset to 0 by instanciarVariaveisControle and passed to CalPre on every call.
     */
    private Integer canPasajesCesta = 0;
    
    /**
     * Interest passed to CalPre and sent with the sale as juros.
     */
    private BigDecimal intereses = BigDecimal.ZERO;
    
    /**
     * Totals computed by CalPre. totalGral and totalLPre feed the payment window, and totalGral
     * also feeds the change window.
     */
    private BigDecimal totalLPre = BigDecimal.ZERO;
    
    private BigDecimal totalGral = BigDecimal.ZERO;
    
    /**
     * Comes from the service details and goes to both CalPre and SeguroOpcional.
     */
    private BigDecimal valorSeguroOpcional = BigDecimal.ZERO;
    
    private BigDecimal puFP1Val = BigDecimal.ZERO;
    
    private BigDecimal pFP1Val = BigDecimal.ZERO;
    
    private BigDecimal fp1Por = BigDecimal.ZERO;

    private BigDecimal puFP2Val = BigDecimal.ZERO;

    private BigDecimal pFP2Val = BigDecimal.ZERO;
    
    private BigDecimal fp2Por = BigDecimal.ZERO;
    
    private BigDecimal precio = BigDecimal.ZERO;
    
    /**
     * Whether optional insurance comes pre-checked for the service. When optional insurance is
     * unchecked, chkSeguro goes back to this value.
     */
    private Boolean seguroMarcado = Boolean.FALSE;
    
    /**
     * Usuario while the user types the discount, Passagem when the category forces one.
     * validarTipoPassagem and the sale VO read it.
     */
    private TipoDesconto tipoDesconto = TipoDesconto.Usuario;
    
    private String codEmpresaServico;
    
    private Integer obrigatoriedade;
    
    /**
     * Null until load replaces it with an empty event. Cancelling the payment method resets it the
     * same way, and venderPassagem dereferences it, so a sale needs load to have run first.
     */
    private ConfirmarFormaPagamentoEvent formasPagamento = null;
    
    /**
     * Sales still to be made. It follows the quantity field, falls by one per confirmed sale in
     * fecharVendaPassagens, and closes the window at zero.
     */
    private int vendaRestantes;

    /**
     * Display-only converter that joins the category code and description with a single space.
     * fromString throws, so the combo cannot turn typed text into a category.
     */
    private final StringConverter<CategoriaVO> categoriaStringConverter = 
        new StringConverter<CategoriaVO>() {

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
     * Runs during FXML initialisation. Only the bindings and listeners are set here, and shortcuts
     * and client/document listeners wait for initBusinessLogic.
     */
    @Override
    protected void initializeFX(URL url, ResourceBundle resourceBundle) {
        initializeBinds();
        
        initializeSelecaoData();

        cmbCategoria.setConverter(categoriaStringConverter);

    }
    
    private void initializeSelecaoData() {

    }

    /**
     * Public setup step called after the view exists. It installs shortcuts F1 confirm, F2 basket,
     * F3 exit, F6 payment, F8 cancel, F9 return and Alt+T change, plus the client, document and
     * later-printing listeners.
     */
    public void initBusinessLogic() {
        initializeAtalhos();
        setStyleComponents();
        setActionMenuTroco();
        addShurtcutButton(KeyCode.F1, btnConfirma);
        addShurtcutButton(KeyCode.F2, btnCestaCompras);
        addShurtcutButton(KeyCode.F3, btnSaida);
        addShurtcutButton(KeyCode.F6, btnFormaPagamento);
        addShurtcutButton(KeyCode.F8, btnAnular);
        addShurtcutButton(KeyCode.F9, btnDevolver);
        addShurtcutButton(new KeyCodeCombination(KeyCode.T, KeyCombination.ALT_DOWN), btnTroco);
        verificaModalidade();

        // Identity converter with a "" default, so the client value starts as an empty string and
        // the listener below gets a non-null old value on its first change.
        txtCliente.setTextFormatter(new TextFormatter<>(new StringConverter<String>() {

            @Override
            public String toString(String object) {
                return object;
            }

            @Override
            public String fromString(String string) {
                return string;
            }

        }, "", (t) -> t));
        // Integer.parseInt is only a numeric test. Digits such as "123" lead to a lookup when the
        // text really changed. Anything else, such as "12a" or "", throws, and the catch reopens
        // the passenger fields and fills them with the remembered last client when the session
        // keeps one, otherwise with a blank client built from " ".
        txtCliente.valueProperty().addListener((observable, oldValue, newValue) -> {

            try {
                 
                Integer.parseInt(newValue);

                // The comparison ignores case, so a lookup runs only when the code really changed.
                if (!oldValue.equalsIgnoreCase(newValue)){
                    txtClientefocusLost();
                } 
            } catch (Exception e) {
                ClienteDetalhado clienteDetalhado = new ClienteDetalhado(" ");  
                
                if (dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro() && 
                    dadosSessao.getUltimoCliente() != null) {
                    clienteDetalhado = dadosSessao.getUltimoCliente();
                }

                txtNome.setDisable(false);
                txtTipoDocumento.setDisable(false);
                txtDocumento.setDisable(false);
                cmbPaisDocumento.setDisable(false);
                txtTipoDocumento2.setDisable(false);
                txtDocumento2.setDisable(false);

                txtNome.setText(clienteDetalhado.getNome());
                txtTipoDocumento.setText(clienteDetalhado.getTipoDoc());
                txtDocumento.setValue(clienteDetalhado.getNumDoc());
                cmbPaisDocumento.setValue(clienteDetalhado.getPais());
                txtTipoDocumento2.setText("");
                txtDocumento2.setText("");
            }
            
        });

        // fromString keeps only digits, so a typed "123.456.789-09" is stored as "12345678909".
        txtDocumento.setTextFormatter(new TextFormatter<>(new StringConverter<String>() {

            @Override
            public String toString(String object) {
                return object;
            }

            @Override
            public String fromString(String string) {
                return string.replaceAll("[^0-9]",  "").replaceAll("[^\\p{ASCII}]", "");
            }

        }, "", (t) -> t));

        // Any change to the document number starts CPF formatting. Exceptions from the comparison
        // are swallowed.
        txtDocumento.valueProperty().addListener(
             (observable, oldValue, newValue) -> {
                
                try {
                    
                    if (!oldValue.equalsIgnoreCase(newValue)){
                        txtDocumentofocusLost();
                    }    
                    
                } catch (Exception e) {
                }
                
            }
        );
        
        // Checking later printing calls hideImpressaoPosterior(FALSE), which hides the
        // ticket-number fields. Unchecking shows them again. Repeating the current value does
        // nothing.
        chkImpPosterior.selectedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                    Boolean oldValue, Boolean newValue) {
                if (!oldValue.equals(newValue)) {
                    if (newValue) {
                        hideImpressaoPosterior(Boolean.FALSE);
                    } else {
                        hideImpressaoPosterior(Boolean.TRUE);
                    }
                }
            }
            
        });
        
        // Puts the cursor on the quantity, so its focus-loss listener runs the first price
        // calculation triggered by the user.
        txtQuantos.requestFocus();

    }

    /**
     * Always clears the series and ticket-number fields. In VendaAbertoAgencia mode the agency and
     * user controls are only ever shown here, never hidden. In VendaAberto mode they follow the
     * argument, and in other modes they are left alone. The series, ticket number, sale date and
     * cancel/return label always follow the argument.
     */
    private void hideImpressaoPosterior(Boolean visible) {
        
        txtNumPassageiro.clear();
        txtSerie.clear();
        txtSuSerie.clear();
        txtNumPassageiro.clear();

        if (dadosSessao.getModalidade().equals(com.lanbemex.srvp.comm.enums.Modalidade.VendaAbertoAgencia)) {
            if (visible) {
                lblAgencia.setVisible(visible);
                txtAgencia.setVisible(visible);
                btnConsultarAgencia.setVisible(visible);
                lblUsuario.setVisible(visible);
                txtUsuario.setVisible(visible);
            }
        } else 
        if (dadosSessao.getModalidade().equals(com.lanbemex.srvp.comm.enums.Modalidade.VendaAberto)) {
            lblAgencia.setVisible(visible);
            txtAgencia.setVisible(visible);
            btnConsultarAgencia.setVisible(visible);
            lblUsuario.setVisible(visible);
            txtUsuario.setVisible(visible);                
        }

        lblSerie.setVisible(visible);
        txtSerie.setVisible(visible);
        txtSuSerie.setVisible(visible);
        txtDvSerie.setVisible(visible);
        lblNumPassageiro.setVisible(visible);
        txtNumPassageiro.setVisible(visible);
        txtDvPassageiro.setVisible(visible);
        lblDataVenda.setVisible(visible);
        dpDataVenda.setVisible(visible);
        lblAnulacaoDevolucao.setVisible(visible);
    }
    
    /**
     * Acts only when the document type, trimmed and ignoring case, is CPF. The conversion runs
     * later on the FX thread. On failure the exception message is used as a message key, formatted
     * with the typed value, and focus returns to the field.
     */
    private void txtDocumentofocusLost(){
        if (txtTipoDocumento.getText().trim().equalsIgnoreCase("CPF")) {

            Platform.runLater(() -> {

                try {

                    txtDocumento.setValue(CPF_CNPJ_Validador
                            .convertToCPF(txtDocumento.getValue()));

                } catch (Exception e) {

                    showMessageError(getMessageControl().getString(e.getMessage(),
                            txtDocumento.getValue()));
                    txtDocumento.requestFocus();

                }

            });
        }

    }
    
    /**
     * Runs later on the FX thread. The client is looked up by code and selected category. If it
     * equals the remembered last client and remembering is on, it is accepted silently. Otherwise
     * the user confirms a summary of its details. Accepting locks and fills the passenger fields,
     * and refusing clears them.
     */
    private void txtClientefocusLost() {

        Platform.runLater(() -> {

            try {

                this.clienteDetalhado = clienteService
                        .consultaClienteDetalhado(
                                txtCliente.getText(), 
                                cmbCategoria.getValue());   

                boolean achouCliente;

                if (this.clienteDetalhado
                        .equals(dadosSessao.getUltimoCliente()) && 
                   (dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro() != null && 
                    dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro().equals(Boolean.TRUE))) {
                    achouCliente = true;
                } else {
                    String msg = getMessageControl()
                            .getString("vendaPassagens.mensagem.confirmacao.cliente",
                            this.clienteDetalhado.getNome(),
                            this.clienteDetalhado.getTipoDoc(),
                            this.clienteDetalhado.getNumDoc(),
                            this.clienteDetalhado.getTel(),
                            this.clienteDetalhado.getPais(),
                            this.clienteDetalhado.getObs(),
                            this.clienteDetalhado.getEmail());
                    Optional<ButtonType> buttonType = showConfirmationMessage(msg, new ButtonType[] {ButtonType.YES, ButtonType.NO});
                    
                    // A dialog closed without a choice counts as a refusal.
                    achouCliente = buttonType.isPresent() && ButtonType.YES.equals(buttonType.get());
                }
                
                txtNome.setDisable(achouCliente);
                txtTipoDocumento.setDisable(achouCliente);
                txtDocumento.setDisable(achouCliente);
                cmbPaisDocumento.setDisable(achouCliente);
                txtTipoDocumento2.setDisable(achouCliente);
                txtDocumento2.setDisable(achouCliente);
               
                if (achouCliente) {
                    
                    txtNome.setText(this.clienteDetalhado
                            .getNome());
                    txtTipoDocumento
                            .setText(this.clienteDetalhado
                                    .getTipoDoc());
                    txtDocumento
                            .setText(this.clienteDetalhado
                                    .getNumDoc());
                    cmbPaisDocumento.setValue(this.clienteDetalhado.getPais());
                    txtTipoDocumento2.setText(null);
                    txtDocumento2.setText("");
                    
                    // A client discount only raises the typed one, never lowers it. With 5 typed
                    // and a client discount of 10, the field becomes 10 and validarDesconto
                    // recalculates. A null typed discount is left unchanged.
                    if (this.clienteDetalhado.getDtoDouble() != null) {
                        BigDecimal desconto = txtDesconto.getValue();
                        if (desconto != null && desconto.compareTo(this.clienteDetalhado.getDtoDouble()) < 0) {
                            txtDesconto.setValue(this.clienteDetalhado.getDtoDouble());
                            validarDesconto(cmbCategoria
                       			 .getSelectionModel().getSelectedItem());
                        }
                    }  

                } else {

                    txtNome.setText("");
                    txtTipoDocumento.setText("");
                    txtDocumento.setText("");
                    cmbPaisDocumento.setValue("");
                    txtTipoDocumento2.setText("");
                    txtDocumento2.setText("");

                } 
  
            } catch (ComunicacaoAS400Exception e) {

                ClienteDetalhado clienteDetalhado = new ClienteDetalhado(" ");  
                
                if (dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro() && 
                        dadosSessao.getUltimoCliente() != null) {
                        clienteDetalhado = dadosSessao.getUltimoCliente();
                    }
    
                txtNome.setDisable(false);
                txtTipoDocumento.setDisable(false);
                txtDocumento.setDisable(false);
                cmbPaisDocumento.setDisable(false);
                txtTipoDocumento2.setDisable(false);
                txtDocumento2.setDisable(false);

            }

        });

    }
    
    private void verificaModalidade() {
        ObjectProperty<com.lanbemex.srvp.comm.enums.Modalidade> modalidadeProperty = dadosSessao.modalidadeProperty();
        Bindings.createBooleanBinding(() -> {
                com.lanbemex.srvp.comm.enums.Modalidade modalidade = dadosSessao.getModalidade();
                return com.lanbemex.srvp.comm.enums.Modalidade.VendaAberto.equals(modalidade);
            }, modalidadeProperty);

        Bindings.createBooleanBinding(() -> {
                com.lanbemex.srvp.comm.enums.Modalidade modalidade = dadosSessao.getModalidade();
                return com.lanbemex.srvp.comm.enums.Modalidade.VendaAbertoAgencia.equals(modalidade);
            }, modalidadeProperty);
     } 

    /**
     * The money fields share one CurrencyStringConverter over the injected NumberFormat. Origin
     * and destination text are resolved against the session's localities by code and description.
     */
    private void initializeBinds() {

        CurrencyStringConverter numberStringConverter = new CurrencyStringConverter(numberFormat);

        HasCodeAndDescriptionStringConverter<Integer, Localidade> localidadeStringConverter =
            new HasCodeAndDescriptionStringConverter<>(dadosSessao.localidadesProperty());
        
        CurrencyUnaryOperator currencyUnaryOperator = new CurrencyUnaryOperator(numberStringConverter, ',');
        
        Bindings.bindBidirectional(txtAgencia.valueProperty(), vendaPassagensVOBean.agenciaProperty());
        
        Bindings.bindBidirectional(txtOrigem.textProperty(), vendaPassagensVOBean.getDe().lugarProperty(),
            localidadeStringConverter);
        
        Bindings.bindBidirectional(txtDestino.textProperty(), vendaPassagensVOBean.getPara().lugarProperty(),
            localidadeStringConverter);
        
        Bindings.bindBidirectional(txtTarifa.textProperty(), vendaPassagensVOBean.tarifaProperty(),
            (StringConverter) numberStringConverter);

        Bindings.bindBidirectional(txtTaxa.textProperty(), vendaPassagensVOBean.taxaProperty(),
            (StringConverter) numberStringConverter);

        Bindings.bindBidirectional(txtSeguro.textProperty(), vendaPassagensVOBean.seguroProperty(),
            (StringConverter) numberStringConverter);

        Bindings.bindBidirectional(txtPedagio.textProperty(), vendaPassagensVOBean.pedagioProperty(),
            (StringConverter) numberStringConverter);

        Bindings.bindBidirectional(txtValoresOutros.textProperty(), vendaPassagensVOBean.outrosProperty(),
            (StringConverter) numberStringConverter);

        Bindings.bindBidirectional(txtTotal.textProperty(), vendaPassagensVOBean.totalProperty(),
            (StringConverter) numberStringConverter);

        Bindings.bindBidirectional(txtDinheiroRecebido.textProperty(), vendaPassagensVOBean.dinheiroRecebidoProperty(),
            (StringConverter) numberStringConverter);

        Bindings.bindBidirectional(chkSeguroOpcional.selectedProperty(), vendaPassagensVOBean.chkSeguroOpcionalProperty());

        Bindings.bindBidirectional(chkSeguro.selectedProperty(), vendaPassagensVOBean.chkSeguroProperty());

        Bindings.bindBidirectional(chkTaxa.selectedProperty(), vendaPassagensVOBean.chkTaxaProperty());

        txtPrefixo.textProperty().bindBidirectional(vendaPassagensVOBean.prefixoProperty());

        txtTipoViagem.textProperty().bindBidirectional(vendaPassagensVOBean.tipoProperty());

        txtNomeEmpresa.textProperty().bindBidirectional(vendaPassagensVOBean.nomeEmpresaProperty());

        txtQuantos.valueProperty().bindBidirectional(vendaPassagensVOBean.quantosProperty());

        // Stays FALSE until instanciarVariaveisControle sets it, so any calculation fired while
        // the bindings are being set up is flagged to CalPre.
        validaCalPre = Boolean.FALSE;

        // The discount starts at zero, so validarDesconto and CalPre get a number before the user
        // types one.
        txtDesconto.initValueTextField((StringConverter) numberStringConverter, BigDecimal.ZERO, currencyUnaryOperator);

        txtDesconto.valueProperty().bindBidirectional(vendaPassagensVOBean.descontoProperty());

        txtDescontoValor.initValueTextField((StringConverter) numberStringConverter, currencyUnaryOperator);

        txtDescontoValor.valueProperty().bindBidirectional(vendaPassagensVOBean.descontoValorProperty());

        txtCliente.textProperty().bindBidirectional(vendaPassagensVOBean.codigoClienteProperty());

        txtNome.textProperty().bindBidirectional(vendaPassagensVOBean.nomeProperty());

        txtDocumento.textProperty().bindBidirectional(vendaPassagensVOBean.documentoProperty());

        txtTipoDocumento.textProperty().bindBidirectional(vendaPassagensVOBean.tipoDocumentoProperty());

        txtDocumento2.textProperty().bindBidirectional(vendaPassagensVOBean.documento2Property());

        txtTipoDocumento2.textProperty().bindBidirectional(vendaPassagensVOBean.tipoDocumento2Property());

        txtCodTarifa.textProperty().bindBidirectional(vendaPassagensVOBean.codigoPassagemProperty());

        // Seat retention starts from what resetRetener returns for the open-sale basket.
        retieneAsiento = resetRetener(CestaController.VendaAberto, retieneAsiento, true);

        txtQuantos.valueProperty().addListener((observable, oldValue, newValue) -> {

            vendaRestantes = newValue;

        });

        // Gaining focus selects the text for overwriting. Losing it treats an empty quantity as 0
        // and turns a negative one positive after a message, so -3 becomes 3, then recalculates.
        txtQuantos.focusedProperty().addListener((observable, oldValue, newValue) -> {

            if (newValue) {

                txtQuantos.selectAll();

            } else {

                if (vendaPassagensVOBean.getQuantos() == null) {
                    vendaPassagensVOBean.setQuantos(0);
                }

                if (vendaPassagensVOBean.getQuantos().intValue() < 0) {

                    showMessageInfo(getMessageControl().getString(
                            "LoadLngString.469"));
                    vendaPassagensVOBean.setQuantos(vendaPassagensVOBean
                            .getQuantos().intValue() * -1);

                }

                executarCalPre(cmbCategoria.getSelectionModel()
                        .getSelectedItem());
            }

        });

        // Focusing the percentage marks the discount as user-entered. Leaving it validates and
        // recalculates.
        txtDesconto.focusedProperty().addListener(
                (observable, oldValue, newValue) -> {

                    if (newValue) {

                        tipoDesconto = TipoDesconto.Usuario;

                    } else {

                        validarDesconto(cmbCategoria.getSelectionModel()
                                .getSelectedItem());

                    }

                });

        // An amount strictly between 0 and the fare becomes the percentage (1 - amount / fare) *
        // 100. With fare 100 and amount 20 this gives 1 - 0.2 = 0.8, so 80. Any other amount,
        // including one equal to the fare, is reset to zero and the percentage is left unchanged.
        txtDescontoValor.focusedProperty().addListener(
                (observable, oldValue, newValue) -> {

                    if (!newValue) {

                        if (vendaPassagensVOBean.getDescontoValor() == null) {
                            vendaPassagensVOBean.setDescontoValor(BigDecimal.ZERO);
                        }

                        if (vendaPassagensVOBean.getDescontoValor()
                                .doubleValue() > 0
                                && vendaPassagensVOBean.getDescontoValor()
                                        .doubleValue() < vendaPassagensVOBean
                                        .getTarifa().doubleValue()) {

                            BigDecimal desconto = BigDecimal.ONE;

                            desconto = desconto
                                    .subtract(vendaPassagensVOBean
                                            .getDescontoValor().divide(
                                                    vendaPassagensVOBean
                                                            .getTarifa(), MathContext.DECIMAL128));

                            desconto = desconto.multiply(BigDecimal
                                    .valueOf(100d));

                            vendaPassagensVOBean.setDesconto(desconto);

                            validarDesconto(cmbCategoria.getSelectionModel()
                                    .getSelectedItem());

                        } else {

                            vendaPassagensVOBean.setDescontoValor(BigDecimal.ZERO);

                        }
                    }
                });

        // Deferred to the FX thread. Selecting optional insurance sets tpcScg to "N" and turns off
        // and disables standard insurance. Unselecting it restores standard insurance to
        // seguroMarcado. Writing chkSeguro through the bean also fires the chkSeguro listener,
        // which queues a second recalculation.
        chkSeguroOpcional.selectedProperty().addListener((observable, oldValue,
                newValue) -> {

            Platform.runLater(() -> {

                tpcScg = newValue ? "N" : "S";

                chkSeguro.setDisable(newValue);

                if (newValue) {
                    vendaPassagensVOBean.setChkSeguro(false);
                } else {
                    if (seguroMarcado) {
                        vendaPassagensVOBean.setChkSeguro(true);
                    } else {
                        vendaPassagensVOBean.setChkSeguro(false);
                    }
                }

                executarCalPre(cmbCategoria.getSelectionModel().getSelectedItem());

            });

        });

        // Keeps tpcSeg in step with the checkbox before recalculating.
        chkSeguro.selectedProperty().addListener((observable, oldValue,
                newValue) -> {

            Platform.runLater(() -> {

                tpcSeg = newValue ? "S" : "N";

                executarCalPre(cmbCategoria.getSelectionModel()
                        .getSelectedItem());

            });

        });

        // Keeps tpsTax in step with the checkbox before recalculating.
        chkTaxa.selectedProperty().addListener((observable, oldValue,
                newValue) -> {

            Platform.runLater(() -> {

                tpsTax = newValue ? "S" : "N";

                executarCalPre(cmbCategoria.getSelectionModel()
                        .getSelectedItem());

            });

        });

        cmbCategoria.getSelectionModel().selectedItemProperty()
                .addListener(getListenerComboboxCategoria());

    }

    /**
     * Skips changes whose old value is null. That is the loader's selectFirst, which runs before
     * load sets precoNominal, so validarTipoPassagem only unboxes it after load. Later user
     * selections are validated.
     */
    private ChangeListener<CategoriaVO> getListenerComboboxCategoria() {
        ChangeListener<CategoriaVO> listenerComboCategoria = (observable, oldValue,
                newValue) -> {

            CategoriaVO cat = newValue;

            if (oldValue != null) {

                validarCategoria(cat);

            }

        };
        
        return listenerComboCategoria;
    }

    /**
     * A child category hides and clears later printing. Other categories show it according to the
     * user's permissions.
     */
    private void validarCategoria(CategoriaVO cat) {

        if (cat.isCrianca()) {
            chkImpPosterior.setVisible(false);
            chkImpPosterior.setSelected(false);
        } else {
            habilitarImpressaoPosterior();
        }

        // When the first character of the user's D2D151 setting matches the category code, the
        // current modality and later-print visibility are saved in the global state and the
        // modality becomes Reserva. Choosing another category later restores the saved modality
        // and visibility, then clears the saved modality.
        String d2D151 = dadosSessao.getUsuarioSessao().getD2D151();
        
        if (d2D151 != null && !d2D151.isEmpty()) {
            if (cat.getCodigo().equals(d2D151.toCharArray()[0])) {
                dadosSessao.getGlobal().setD2D151Modalidade(dadosSessao.getModalidade());
                dadosSessao.getGlobal().setD2D151WImpDes(chkImpPosterior.isVisible());
                dadosSessao.setModalidade(com.lanbemex.srvp.comm.enums.Modalidade.Reserva);
                chkImpPosterior.setSelected(false);
                chkImpPosterior.setVisible(false);
            } else 
            if (dadosSessao.getGlobal().getD2D151Modalidade() != null) {
                dadosSessao.setModalidade(dadosSessao.getGlobal().getD2D151Modalidade());
                dadosSessao.getGlobal().setD2D151Modalidade(null);;
                chkImpPosterior.setVisible(dadosSessao.getGlobal().getD2D151WImpDes());
            }
        }

        validarTipoPassagem(cat);
        
        if (!vendaPassagensVOBean.getCodigoCliente().trim().isEmpty()) {
        }
        
        txtTipoDocumento.setDisable(false);
        
        // An elderly category forces the CPF document type and locks it. Otherwise a CPF type left
        // from such a category is cleared and the field is unlocked.
        if (cat.isIdoso()) {
            vendaPassagensVOBean.setTipoDocumento("CPF");  
            txtTipoDocumento.setDisable(true);
        } else 
        if (vendaPassagensVOBean.getTipoDocumento().equals("CPF")) {
            vendaPassagensVOBean.setTipoDocumento("");  
        }

    }

    /**
     * A discount not typed by the user is first replaced by porcentagemDescontoBK. Both discount
     * fields are unlocked and a null discount becomes zero before optional insurance is
     * configured.
     */
    private void validarTipoPassagem(CategoriaVO categoria) {

        if (!tipoDesconto.equals(TipoDesconto.Usuario)) {
            vendaPassagensVOBean.setDesconto(porcentagemDescontoBK);
        }

        txtDesconto.setDisable(false);
        txtDescontoValor.setDisable(false);

        if (vendaPassagensVOBean.getDesconto() == null) {
            vendaPassagensVOBean.setDesconto(BigDecimal.ZERO);
        }

        configurarSeguroOpcional();

        // A category with a discount swaps in the nominal prices once and locks the discount
        // fields to the category value. With category A at 50, then B at 30, only A triggers the
        // swap and the discount becomes 30. A later zero-discount category swaps the prices back.
        if (categoria.getDesconto().doubleValue() != 0) {

            if (!precoNominal) {

                precoNominal = Boolean.TRUE;

                redefinirValores();

            }

            tipoDesconto = TipoDesconto.Passagem;

            vendaPassagensVOBean.setDesconto(categoria.getDesconto());

            txtDesconto.setDisable(true);
            txtDescontoValor.setDisable(true);

        } else if (precoNominal) {

            precoNominal = Boolean.FALSE;

            redefinirValores();

        }

        validarDesconto(categoria);

    }

    /**
     * A null discount counts as 0. Values above 100 or below 0, such as 120, show a message and
     * reset both percentage and amount without recalculating. 0 and 100 themselves are accepted.
     */
    private void validarDesconto(CategoriaVO categoria) {

        BigDecimal desconto = vendaPassagensVOBean.getDesconto();
        
        if (desconto == null) {
            desconto = BigDecimal.ZERO;
        }

        if (desconto.doubleValue() > 100
                || desconto.doubleValue() < 0) {

            showMessageInfo(getMessageControl().getString("LoadLngString.168"));

            vendaPassagensVOBean.setDesconto(BigDecimal.ZERO);
            vendaPassagensVOBean.setDescontoValor(BigDecimal.ZERO);

        } else {

            executarCalPre(categoria);

        }

    }

    /**
     * Packs the stored results and the bean values into a RetornoCalPre. CalPre updates that
     * object in place, and every result is copied back, so the next call starts from this one's
     * output.
     */
    private void executarCalPre(CategoriaVO categoria) {

        RetornoCalPre retornoCalPre = new RetornoCalPre();

        retornoCalPre.setQuantidadeIda(vendaPassagensVOBean.getQuantos());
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
        retornoCalPre.setValDinheiroRecebido(vendaPassagensVOBean
                .getDinheiroRecebido());
        retornoCalPre.setTotalSeguroVisivel(txtSeguro.isVisible());
        retornoCalPre.setTotalTaxaVisivel(txtTaxa.isVisible());
        retornoCalPre.setTpcScg(tpcScg);

        // Payment inputs are rebuilt on every call. With no payment method chosen, all four stay
        // zero.
        pFP1Val = BigDecimal.ZERO;
        pFP2Val = BigDecimal.ZERO;
        fp1Por  = BigDecimal.ZERO;
        fp2Por  = BigDecimal.ZERO;

        if (formasPagamento != null && formasPagamento.getFp1() != null) {
            // Payment values pass through double before becoming BigDecimal.
            fp1Por = BigDecimal.valueOf(formasPagamento.getFp1().getPorcentagem().doubleValue());
            pFP1Val = BigDecimal.valueOf(formasPagamento.getFp1().getValor().doubleValue());
        }

        if (formasPagamento != null && formasPagamento.getFp2() != null) {
            fp2Por = BigDecimal.valueOf(formasPagamento.getFp2().getPorcentagem().doubleValue());
            pFP2Val = BigDecimal.valueOf(formasPagamento.getFp2().getValor().doubleValue());
        }

        calculoPre.calcular(CalPre.FormCalculo.Normal, retornoCalPre,
            validaCalPre,
            categoria,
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
            chkSeguroOpcional.isSelected(),
            valorSeguroOpcional,
            pFP1Val,
            fp1Por,
            pFP2Val,
            fp2Por);

        // Writing the quantity, discount, fare, total and cash received back to the bean refreshes
        // the bound fields. A new quantity also updates vendaRestantes through the quantity
        // listener.
        vendaPassagensVOBean.setQuantos(retornoCalPre.getQuantidadeIda());
        vendaPassagensVOBean.setDesconto(retornoCalPre.getDesconto());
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
        vendaPassagensVOBean.setDinheiroRecebido(retornoCalPre
                .getValDinheiroRecebido());
        // CalPre decides whether the insurance and tax totals are visible. That visibility is sent
        // back in on the next call.
        txtSeguro.setVisible(retornoCalPre.getTotalSeguroVisivel());
        txtTaxa.setVisible(retornoCalPre.getTotalTaxaVisivel());
        tpcScg = retornoCalPre.getTpcScg();

    }

    /**
     * Swaps the bean's five charges with the n* values, and swaps each nominal pl/pn pair. With
     * bean fare 100 and nTarifa 80, the fare becomes 80 and nTarifa 100. A second call restores
     * the first state.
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
     * Without permission 27 the checkbox is left exactly as it was. With it, the box is shown, and
     * permission 28 decides whether it starts checked.
     */
    private void habilitarImpressaoPosterior() {

        if (dadosSessao.getUsuarioSessao().getPermissaoBilheteiro27()) {

            chkImpPosterior.setVisible(true);

            if (dadosSessao.getUsuarioSessao().getPermissaoBilheteiro28()) {

                chkImpPosterior.setSelected(true);

            } else {

                chkImpPosterior.setSelected(false);

            }
        }

    }
    
    /**
     * Return-trip entry. tipoTela is set before delegating so the loader picks the return fare.
     * The quantity is then locked at the return count, replacing the 1 that the delegate sets.
     */
    public void initializeParameter(final VendaPassagemParameter parameter) {
        this.tipoTela = parameter.getPrincipalVOBean().getTipoTelaVenda();
        initializeParameter(parameter.getPrincipalVOBean().getPrincipalVO());
        txtQuantos.setDisable(true);
        txtQuantos.setValue(parameter.getQtdeRetorno());
    }
    
    /**
     * The default quantity is 1. The task fetches the open-sale data off the FX thread. The
     * success handler fills the screen and calls load. A failure closes the window and fires the
     * exception event.
     */
    public void initializeParameter(final PrincipalVO principalVO) {
        
        principal = principalVO;
        
        txtQuantos.setValue(1);
        
        RJTask<Future<InitializeVendaPassagensVO>> taskRetornoViagem = new RJTask<Future<InitializeVendaPassagensVO>>() {

            @Override
            protected Future<InitializeVendaPassagensVO> call() throws Exception {

                return vendaPassagensService.getInitializeVendaPassagensAbertoVO(principalVO);

            }

            @Override
            protected void executedWithSuccess(final Future<InitializeVendaPassagensVO> result) throws Exception {

                // get blocks until the service's Future completes.
                InitializeVendaPassagensVO initializeVendaPassagensVO = result.get();

                servicoDetalhado = initializeVendaPassagensVO.getServicoDetalhado();

                initializeServicoDetalhado(servicoDetalhado);

                // The first category is selected before load, so the category listener does not
                // validate it.
                cmbCategoria.setItems(FXCollections.observableArrayList(dadosSessao.getCategorias().values()));

                cmbCategoria.getSelectionModel().selectFirst();

                // Restoring the remembered client's code triggers the client listener and its
                // lookup.
                if (dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro() != null && 
                    dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro().equals(Boolean.TRUE) && 
                    dadosSessao.getUltimoCliente() != null ) {
                     txtCliente.setValue(dadosSessao.getUltimoCliente().getCodigo());
                }

                cmbPaisDocumento.setItems(FXCollections.observableArrayList(dadosSessao.getPaises().values()));
                cmbPaisDocumento.getSelectionModel().selectFirst();
                
                // Must come after the bean has the service details, because the control variables
                // read the bean's fare and other charges.
                load(servicoDetalhado);
                
            }

            @Override
            protected void executedWithException(final Throwable e) {
                closeWindow();
                eventExceptionLoad.fire(e);
            }

        };

        RJExecuterService.submit(taskRetornoViagem, getRoot());

    }
    
    private void initializeServicoDetalhado(final ServicoDetalhado vendaAbertoDetalhado) throws InterruptedException, ExecutionException {
        vendaPassagensVOBean.setServicoDetalhado(tipoTela, dadosSessao.getUsuarioSessao(), vendaAbertoDetalhado,
                dadosSessao.localidadesProperty(), dadosSessao.linhaProperty(), principal);
    }

    /**
     * Sets the baseline for a fresh sale. nTarifa is the one-way fare, or the return fare for
     * VOLTA. The pl pair starts at the bean's current values and the pn pair at the n* values. All
     * calculated fields and payment inputs are zeroed, and seat retention and the payment method
     * are cleared.
     */
    private void instanciarVariaveisControle(final ServicoDetalhado servicoDetalhado) {

        precoNominal = Boolean.FALSE;

        validaCalPre = Boolean.TRUE;

        if (!VendaPassagem.VOLTA.equals(tipoTela)) {

            nTarifa = servicoDetalhado.getValorTarifaN();
            
        } else {
            
            nTarifa = servicoDetalhado.getValorTarifaR();
        }

        nTaxa  = servicoDetalhado.getValorTaxaN();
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
        plTarifaNominal = this.vendaPassagensVOBean.getTarifa();
        pnTarifaNominal = nTarifa;
        plOutrasNominal = this.vendaPassagensVOBean.getOutros();
        pnOutrasNominal = nOutros;
        pAumentoValor = BigDecimal.ZERO;
        precioTotalGral = BigDecimal.ZERO;
        intereses = BigDecimal.ZERO;
        canPasajesCesta = 0;
        // Through the binding this also sets the bean flag, so tpcSeg below reads "S". If the box
        // was unchecked, its listener also queues a recalculation.
        chkSeguro.setSelected(true);
        tpcSeg = vendaPassagensVOBean.getChkSeguro() ? "S" : "N";
        // Tax starts selected when the user's D2D09 setting is "S". It stays locked unless the
        // user has permission 26.
        chkTaxa.setSelected(dadosSessao.getUsuarioSessao().getD2D09().equals("S"));
        chkTaxa.setDisable(true);
        
        if (dadosSessao.getUsuarioSessao().getPermissaoBilheteiro26()) {
            chkTaxa.setDisable(false);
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
        tipoDesconto = TipoDesconto.Usuario;
        codEmpresaServico = servicoDetalhado.getCodigoEmpresaServico();
        retieneAsiento = Boolean.FALSE;
        formasPagamento = new ConfirmarFormaPagamentoEvent();

    }

    /**
     * Copies the checkbox state and tooltip text into a RetornoSeguroOpcional, lets SeguroOpcional
     * decide for the current category, service value and company, and applies the result. A
     * missing tooltip or tooltip text is replaced by an empty one.
     */
    private void configurarSeguroOpcional() {

        Tooltip tip = chkSeguroOpcional.getTooltip();

        if (tip == null || tip.getText() == null) {
            tip = new Tooltip(""); 
        }

        RetornoSeguroOpcional retornoSeguroOpcional = new RetornoSeguroOpcional();

        retornoSeguroOpcional.setTpcScg(tpcScg);
        retornoSeguroOpcional.setChkSeguroOpcionalValor(chkSeguroOpcional.isSelected());
        retornoSeguroOpcional.setChkSeguroOpcionalVisivel(chkSeguroOpcional.isVisible());
        retornoSeguroOpcional.setChkSeguroOpcionalTexto(chkSeguroOpcional.getText());
        retornoSeguroOpcional.setChkSeguroOpcionalDica(tip.getText());

        seguroOpcional.definirSeguroOpcional(retornoSeguroOpcional,
                cmbCategoria.getSelectionModel().getSelectedItem(),
                valorSeguroOpcional, codEmpresaServico);

        tip.setText(retornoSeguroOpcional.getChkSeguroOpcionalDica());
        tpcScg = retornoSeguroOpcional.getTpcScg();
        chkSeguroOpcional.setSelected(retornoSeguroOpcional.getChkSeguroOpcionalValor());
        chkSeguroOpcional.setVisible(retornoSeguroOpcional.getChkSeguroOpcionalVisivel());
        chkSeguroOpcional.setText(retornoSeguroOpcional.getChkSeguroOpcionalTexto());
        chkSeguroOpcional.setTooltip(tip);

    }

    /**
     * Shows whatever validation message is fired. As a transactional observer it is called in the
     * after-success phase.
     */
    private void mensagemValidacaoVendaPassagem(@Observes(during = TransactionPhase.AFTER_SUCCESS , notifyObserver = Reception.IF_EXISTS) @MensagemValidacaoVendaPassagem final String mensagem
            ) throws Exception {
        showMessageInfo(mensagem);
    }
    
    /**
     * A null or empty result is ignored. Any other text is shown as information.
     */
    private void concluirVendaPassagem(@Observes(during = TransactionPhase.AFTER_SUCCESS, notifyObserver = Reception.IF_EXISTS) @ConcluirVendaPassagem final String retorno) throws Exception {
        
        if (retorno != null && !retorno.equals("")) {
           showMessageInfo(retorno);   
        }

    }
    
    /**
     * Stores the chosen payment method and its increase, recalculates with them, and marks the
     * payment button. The contains check stops the style class from being added twice.
     */
    private void confirmarFormaPagamento(@Observes(notifyObserver = Reception.IF_EXISTS) @ConfirmarFormaPagamento ConfirmarFormaPagamentoEvent event) throws Exception {

        dadosSessao.getGlobal().setHayforpag(true);

        CategoriaVO categoria = cmbCategoria.getSelectionModel().getSelectedItem();
        
        formasPagamento = event;
 
        aumento = formasPagamento.getAumento();

        executarCalPre(categoria);

        if (!btnFormaPagamento.getStyleClass().contains("button_formapagamento_selecionada")) {
            btnFormaPagamento.getStyleClass().add("button_formapagamento_selecionada");
        }

    }
    
    /**
     * Clears the payment method and increase, recalculates, and removes the payment button's
     * highlight if present.
     */
    private void cancelarFormaPagamento(@Observes(notifyObserver = Reception.IF_EXISTS) @CancelarFormaPagamento Boolean event) throws Exception {

        dadosSessao.getGlobal().setHayforpag(false);

        CategoriaVO categoria = cmbCategoria.getSelectionModel().getSelectedItem();
        
        formasPagamento = new ConfirmarFormaPagamentoEvent();
        
        aumento = BigDecimal.ZERO;

        executarCalPre(categoria);

        if (btnFormaPagamento.getStyleClass().contains("button_formapagamento_selecionada")) {
            btnFormaPagamento.getStyleClass().remove("button_formapagamento_selecionada");
        }

    }

    @Override
    public Pane getRoot() {
        return root;
    }

    @Override
    protected Button getSairButton() {
        return btnSaida;
    }

    @FXML
    private void showAnular() {
        exibirAnularDevolver(TipoDevolucao.Anulada);
    }
    
    @FXML
    private void showDevolver() {
        exibirAnularDevolver(TipoDevolucao.Devolucao);
    }

    /**
     * In VendaAbertoAgencia mode an agency and a ticket number are required. A missing or
     * unreadable agency counts as 0 and stops the action. The request always uses seat 0, service
     * 0 and the current time.
     */
    private void exibirAnularDevolver(final TipoDevolucao tipoDevolucao) {
        
        Integer poltrona = 0;

        if (dadosSessao.getModalidade().equals(com.lanbemex.srvp.comm.enums.Modalidade.VendaAbertoAgencia)) {
            Integer agencia = 0;
            
            try {
                agencia = vendaPassagensVOBean.getAgencia().intValue();
            } catch (Exception e) {

            }
            if (agencia == 0) {
                showMessageInfo("Informar agência");
                return;
            }
            if (txtNumPassageiro.getText() == null || txtNumPassageiro.getText().trim().isEmpty()) {
                showMessageInfo("Informar número de passagem");
                return;
            }
        }
        
        Calendar data = Calendar.getInstance();
        
        AnularDevolverParameter parameter = new AnularDevolverParameter();
        
        parameter.setOrigem(principal.getDestinoDe().getCodigo());
        parameter.setDestino(principal.getDestinoPara().getCodigo());
        parameter.setServico(0);
        parameter.setData(data);
        parameter.setPoltrona(Utilerias.formatLeftInteger(poltrona, 2));
        parameter.setNumeroPassagem(txtNumPassageiro.getText());
        parameter.setAgencia(vendaPassagensVOBean.getAgencia());
        parameter.setTipoDevolucao(tipoDevolucao);
        parameter.setFuncao(dadosSessao.getModalidade());
        parameter.setGrupo((String) dadosSessao.getGrupo().getCodigo());
        parameter.setUsuario(txtUsuario.getText());
        
        ConfirmacaoDevolucaoPassagem confirmacao = null;

        boolean continuar = false;
        
        // Repeats only after a message containing ER18 when the user agrees to an out-of-term
        // return, which switches the type to Forcada. Other back-end messages are shown, other
        // errors are fired as exceptions, and both end the loop.
        do {
            continuar = false;
            try {
                confirmacao = devolucaoService.getConfirmacaoDevolucaoPassagem(parameter);
            } catch (final AS400MensagemException e) {

                if (e.getMessage().contains("ER18")) {
                    Optional<ButtonType> buttonType = showConfirmationMessage("Deseja realizar uma devolução fora de prazo?", new ButtonType[]{ButtonType.YES, ButtonType.NO});
                    if (buttonType.isPresent() && ButtonType.YES.equals(buttonType.get())) {
                        parameter.setTipoDevolucao(TipoDevolucao.Forcada);
                        continuar = true;
                    }
                } else {
                    showMessageInfo(e.getMessage());
                }
            } catch (final CommonException e) {
                eventExceptionLoad.fire(e);  
            }
        } while (continuar);

        // Without a confirmation the cancel/return window is not opened.
        if (confirmacao == null) 
            return;
        
        parameter.setConfirmacao(confirmacao);
        
        eventAnularDevolverPassagem.fire(new ParameterWindowEvent<AnularDevolverParameter>(parameter, getWindow()));
        
    }

    /**
     * A seat that is empty or not numeric ends the method and leaves seat and ticket number as
     * they were. A positive seat n restyles the (n-1)th seat button from cancelled/returned to
     * sold. Seat "00", set by every open sale, parses as 0 and only clears the fields.
     */
    private void visualizarAnularDevolver(@Observes(notifyObserver = Reception.IF_EXISTS) @RetornoAnularDevolverPassagem ParameterWindowEvent<InformacaoDevolucaoPassagem> event) {
        
        Integer poltrona = 0;
        
        try {
            poltrona = Integer.parseInt(vendaPassagensVOBean.getPoltrona());
        } catch (Exception e) {
            return;
        }

        if (poltrona > 0) {
            FXUtils.switchStyle(vendaPassagensVOBean.getEstiloBotoes().get(poltrona - 1).getEstilo(), "button_anulacao_devolucao", "button_vendida");
        }

        vendaPassagensVOBean.setPoltrona("");
        txtNumPassageiro.setText("");
    }
    
    /**
     * With vendaRestantes at 3, the operator confirms once and three sales are fired. Each one
     * that the seat flow confirms lowers the counter in fecharVendaPassagens.
     */
    @FXML
    void handleOcupaPoltrona(final ActionEvent event) {
        // A single remaining ticket is sold at once. With more than one, the operator confirms
        // first, and one sale is made for each remaining ticket.
        if (vendaRestantes == 1) {
            venderPassagem();
        } else {
            ButtonType[] opcoesImprimir = {
                new ButtonType(getMessageControl().getString("gen.sim")),
                new ButtonType(getMessageControl().getString("gen.nao"))
            };
    
            Optional<ButtonType> escolha =
                showConfirmationMessage(getMessageControl().getString("vendaPassagensAberto.mensagem.maisDeUm", vendaRestantes),
                    opcoesImprimir);
    
            // The choice is matched against the button objects, so only the first, "yes" button
            // sells. The second button does nothing.
            if (opcoesImprimir[0].equals(escolha.get())) {
                for (int i = vendaRestantes; i > 0; i--) {
                    venderPassagem();
                }
            }
        }
    }
    
    /**
     * Asks the base class to re-evaluate seat retention for the open-sale basket.
     */
    @FXML
    private void handleCestaDeCompras() {
        retieneAsiento = resetRetener(CestaController.VendaAberto, retieneAsiento, false);
    }
    
    /**
     * Builds one ticket VO from the latest calculation, the passenger fields and the session, then
     * fires the seat-selection event on a background task. Open sales always use seat "00".
     */
    private void venderPassagem() {
        
         // Retention is requested first when it is not active, the category has a minimum
         // quantity, and the session did not come from a retained seat.
         if (!retieneAsiento && cmbCategoria.getValue().getQuantidadeMinima().intValue() > 0 && (!dadosSessao.getGlobal().getDesdeAsiRet())) {
             retieneAsiento = resetRetener(CestaController.VendaPassagens, retieneAsiento, false);
         }
     
         String poltrona = "00";
        
         vendaPassagensVOBean.setPoltrona("00");
        
         VendaPassagemVO vendaPassagemVO = new VendaPassagemVO();
        
         vendaPassagemVO.setServicoDetalhado(servicoDetalhado);
         vendaPassagemVO.setPTarifa(pTarifa);
         vendaPassagemVO.setPSeguro(pSeguro);
         vendaPassagemVO.setPTaxa(pTaxa);
         vendaPassagemVO.setPPedagio(pPedagio);
         vendaPassagemVO.setPOutros(pOutros);
         vendaPassagemVO.setPDescontoValor(pDescontoValor);
         vendaPassagemVO.setPlTarifaNominal(plTarifaNominal);
         vendaPassagemVO.setPnTarifaNominal(pnTarifaNominal);
         vendaPassagemVO.setPlOutrasNominal(plOutrasNominal);
         vendaPassagemVO.setPnOutrasNominal(pnOutrasNominal);
         vendaPassagemVO.setTotalLPre(totalLPre);
         vendaPassagemVO.setPAumentoValor(pAumentoValor);
         vendaPassagemVO.setModalidade(dadosSessao.getModalidade().getTipo());
         vendaPassagemVO.setDataViagem(rjTimeUtils.toCalendar(principal.getDataViagem()));
         vendaPassagemVO.setHoraViagem(vendaPassagensVOBean.getDe().getHorario());
         vendaPassagemVO.setAgencia(vendaPassagensVOBean.getAgencia());
         vendaPassagemVO.setPoltrona("00");
         vendaPassagemVO.setCategoria(cmbCategoria.getValue());
         vendaPassagemVO.setCodigoCliente(txtCliente.getValue());
         vendaPassagemVO.setNome(vendaPassagensVOBean.getNome());
         vendaPassagemVO.setTipoDocumento(vendaPassagensVOBean.getTipoDocumento());
         vendaPassagemVO.setNumeroDocumento(vendaPassagensVOBean.getDocumento());
         vendaPassagemVO.setTipoDocumento2(vendaPassagensVOBean.getTipoDocumento2());
         vendaPassagemVO.setNumeroDocumento2(vendaPassagensVOBean.getDocumento2());
        
         // With no payment method chosen, the sale is paid as cash: code "DI", using the
         // calculated first-payment percentage and per-ticket value. Otherwise each chosen method
         // gets the calculated percentage and value written through the VO's getter.
         if (formasPagamento.getFp1() == null && formasPagamento.getFp2() == null) {
             TransacaoFormaPagamento fp1 = new TransacaoFormaPagamento();
             fp1.setCodigo("DI");
             fp1.setDescricao("Dinheiro");
             fp1.setPorcentagem(fp1Por.doubleValue());
             fp1.setValor(puFP1Val.doubleValue());
             fp1.setAutomatico(true);
             vendaPassagemVO.setFp1(fp1);
         } else {
             if (formasPagamento.getFp1() != null) {
                 vendaPassagemVO.setFp1(formasPagamento.getFp1());
                 vendaPassagemVO.getFp1().setPorcentagem(fp1Por.doubleValue());
                 vendaPassagemVO.getFp1().setValor(puFP1Val.doubleValue());
             }
             if (formasPagamento.getFp2() != null) {
                 vendaPassagemVO.setFp2(formasPagamento.getFp2());
                 vendaPassagemVO.getFp2().setPorcentagem(fp2Por.doubleValue());
                 vendaPassagemVO.getFp2().setValor(puFP2Val.doubleValue());
             }
         }

         vendaPassagemVO.setTipoVenda(TipoVenda.Aberto);
         vendaPassagemVO.setNumPassageiro(txtNumPassageiro.getText());
         vendaPassagemVO.setSerie(txtSerie.getText());
         vendaPassagemVO.setSubSerie(txtSuSerie.getText());
         vendaPassagemVO.setPossuiSeguroOpcional(chkSeguroOpcional.isSelected());
         vendaPassagemVO.setPossuiSeguro(chkSeguro.isSelected());
         vendaPassagemVO.setPossuiTaxa(chkTaxa.isSelected());
         vendaPassagemVO.setQuantidadeIda(vendaPassagensVOBean.getQuantos());
         vendaPassagemVO.setPreco(precio.doubleValue());
         vendaPassagemVO.setPrecoNominal(precoNominal);
         // Marked as a round-trip price only when the screen was opened for the return trip.
         vendaPassagemVO.setPrecoIdaVolta(tipoTela.equals(VendaPassagem.VOLTA)); 
         vendaPassagemVO.setTipoDesconto(tipoDesconto);
         vendaPassagemVO.setPercentualDesconto(vendaPassagensVOBean.getDesconto().doubleValue());
         vendaPassagemVO.setJuros(intereses.doubleValue());
         vendaPassagemVO.setInformacaoPagamento("");
         vendaPassagemVO.setQuantidadeParcelas(0);
         vendaPassagemVO.setPagoSitef(false);
         vendaPassagemVO.setPrecoResolucao3450(0d);
         vendaPassagemVO.setRetieneAsiento(retieneAsiento);
         vendaPassagemVO.setDinheiroRecebido(vendaPassagensVOBean.getDinheiroRecebido().doubleValue());
         vendaPassagemVO.setObrigatoriedade(obrigatoriedade);

         vendaPassagemVO.setImpressaoPosterior(chkImpPosterior.isSelected());

         vendaPassagemVO.setTipoViagem(vendaPassagensVOBean.getTipo());
         vendaPassagemVO.setRemarcacao(false); 

         vendaPassagemVO.setOrigem(String.valueOf(principal.getDestinoDe().getCodigo()));
         vendaPassagemVO.setDestino(String.valueOf(principal.getDestinoPara().getCodigo()));
         vendaPassagemVO.setParaHora(vendaPassagensVOBean.getPara().getHorario());
    
         // Child tickets show this notice and are then sold like the others.
         if (vendaPassagemVO.getCategoria().isCrianca()) {
             showMessageInfo("A passagem será emitida sem marcar poltrona.");
         }

         vendaPassagemVO.setNomeEmpresa(vendaPassagensVOBean.getNomeEmpresa());
         vendaPassagemVO.setVtores(vendaPassagensVOBean.getVtores());

         vendaPassagemVO.setPrefixo(vendaPassagensVOBean.getPrefixo());
         vendaPassagemVO.setLinha(vendaPassagensVOBean.getLmdes());


         vendaPassagemVO.setVencimentoReserva(vendaPassagensVOBean.getVtores());
         vendaPassagemVO.setUsuario(txtUsuario.getText());
        
        vendaPassagemVO.setClasseAberto(this.principal.getClasse());
        vendaPassagemVO.setLinhaAberto(this.principal.getLinha());

         // This second check reads the VO's captured flag and ignores the session's retained-seat
         // state. It updates retieneAsiento after the VO has taken its value.
         if (!vendaPassagemVO.isRetieneAsiento() && vendaPassagemVO.getCategoria().getQuantidadeMinima().intValue() > 0) {
             retieneAsiento = resetRetener(CestaController.VendaPassagens, retieneAsiento, false);
         }
               
         vendaPassagemVO.setDadosPassagemTroca(dadosSessao.getGlobal().getItemTrocaSemCesta());
         vendaPassagemVO.setComandoServicoDetalhado(dadosSessao.getGlobal().getServicoDetalhadoCommando());
         // Marks this sale as the last basket item in the global session state.
         dadosSessao.getGlobal().setUltimoItemCesta(Boolean.TRUE);
         
         // The seat-selection event is fired inside call, off the caller's thread. Errors go to
         // trataExcecao.
         RJTask<Void> task = new RJTask<Void>() {
    
             @Override
             protected void executedWithSuccess(final Void result) throws Exception {
                  
             }
    
             @Override
             protected void executedWithException(final Throwable e) {
                 trataExcecao(e);
             }
    
             @Override
             protected Void call() throws Exception {
                 eventSelecionarPoltrona.fire(new ParameterWindowEvent<VendaPassagemVO>(vendaPassagemVO, getWindow()));
                 return null;
             }
            
         };
     
         RJExecuterService.submit(task, getRoot());
    }

    @FXML
    void handleSaida(final ActionEvent event) {
        super.closeWindow();
    }
    
    /**
     * The order matters: the control variables must be seeded before the first calculation reads
     * them.
     */
    private void load(ServicoDetalhado vendaAbertoDetalhado) {
        
        instanciarVariaveisControle(vendaAbertoDetalhado);
        executarCalPre(cmbCategoria.getSelectionModel().getSelectedItem());
    }
    
    @Override
    protected MenuBar getMenuBar() {
        return menuBarOpcoes;
    }
    
    /**
     * A false event is ignored. Each true event saves the client and lowers the counter, and at
     * zero the window closes on the FX thread. With a quantity of 2, the second true event closes
     * it.
     */
    private void fecharVendaPassagens(@Observes(notifyObserver = Reception.IF_EXISTS) @VendaPassagens  Boolean event) {
        
        if (event) {
            salvaUltimoCliente();
            vendaRestantes--;
            if (vendaRestantes == 0) {
                Platform.runLater(() -> {
                    super.closeWindow();
                });
            }
        }
        
    }
    
    /**
     * Only when remembering is enabled. An empty client code is stored as " ", while a null one
     * stays null.
     */
    private void salvaUltimoCliente() {
        
        if (dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro() != null && 
           (dadosSessao.getConfiguracaoVO().getGuardarUltimoPassageiro().equals(Boolean.TRUE))) {
            String cod = ( (txtCliente.getValue() != null && txtCliente.getValue().isEmpty()) ? " " : txtCliente.getValue());
            clienteDetalhado = new ClienteDetalhado(cod);
            clienteDetalhado.setNome(txtNome.getText());
            clienteDetalhado.setTipoDoc(txtTipoDocumento.getText());
            clienteDetalhado.setNumDoc(txtDocumento.getValue());
            clienteDetalhado.setPais(cmbPaisDocumento.getValue());
            dadosSessao.setUltimoCliente(clienteDetalhado);
        }
        
    }

    /**
     * Setting the text runs the client listener, which looks up the returned client.
     */
    private void consultarClienteRetorno(@Observes(notifyObserver = Reception.IF_EXISTS) @ConsultaCliente final Clientes cliente) {
        Platform.runLater(() -> {
            txtCliente.setText(cliente.getCodigo()); 
            
        });
        
    }

    /**
     * Fills the agency field on the FX thread.
     */
    private void recebeRetorno(@Observes(notifyObserver = Reception.IF_EXISTS) @ConsultaAgencia final RJParameterEvent<ItemConsultaAgencia> param) {
        Platform.runLater(() -> {
            txtAgencia.setValue(param.getParameter().getCodigo());
        });
    }

    /**
     * Opens the client search seeded with the current client text.
     */
    @FXML
    private void handleConsultarCliente(final ActionEvent actionEvent) {
        eventSelectCliente.fire(new ClienteModalActionEvent(ConsultaClienteView.class, getWindow(), txtCliente.getText()));
    }


    @FXML
    private void handleConsultarAgencia(final ActionEvent actionEvent) {
        eventSelectAgencia.fire(new ModalActionEvent(ConsultaAgenciaView.class, getWindow()));
    }

    @FXML
    void handleAnular(ActionEvent event) {
        exibirAnularDevolver(TipoDevolucao.Anulada);
    }

    @FXML
    void handleDevolver(ActionEvent event) {
        exibirAnularDevolver(TipoDevolucao.Devolucao);
    }

    /**
     * This button only shows an information message.
     */
    @FXML
    void handleImpTela(ActionEvent event) {
        showMessageInfo("Em desenvolvimento");
    }

    /**
     * The payment window gets the latest totals, so it reflects the most recent executarCalPre.
     */
    @FXML
    void handleFormaPagamento(ActionEvent event) {
        FormaPagamentoParameter formaPagamentoParameter = new FormaPagamentoParameter();
        formaPagamentoParameter.setTotalGral(totalGral);
        formaPagamentoParameter.setTotalLpre(totalLPre);
        formaPagamentoParameter.setPrincialVO(principal);
        eventFormaPagamento.fire(new ParameterWindowEvent<>(formaPagamentoParameter, getWindow()));   
    }

    @FXML
    void handleTroco() {
        eventTroco.fire(new ParameterWindowEvent<>(new TrocoParameter(totalGral), getRoot().getScene().getWindow()));
    }

    /**
     * Fills the user field on the FX thread. Any exception from setting the text is swallowed.
     */
    private void recebeUsuarioRetorno(@Observes(notifyObserver = Reception.IF_EXISTS) @ConsultaBilheteiro final String param) {
        Platform.runLater(() -> {
            try {    
                txtUsuario.setText(param);
            } catch (Exception e) {}
        });
    }

    /**
     * Colours the fare, total and cash-received text brown.
     */
    private void setStyleComponents() {
        txtTarifa.setStyle("-fx-text-inner-color: brown;");
        txtTotal.setStyle("-fx-text-inner-color: brown;");
        txtDinheiroRecebido.setStyle("-fx-text-inner-color: brown;");
    }

    /**
     * The label parses mnemonics, and clicking it opens the change window.
     */
    private void setActionMenuTroco() {
        Label menuLabel = new Label(getMessageControl().getString("vendaPassagensAberto.menu.troco"));
        menuLabel.setMnemonicParsing(Boolean.TRUE);
        menuLabel.setOnMouseClicked(event -> handleTroco());
        menuTroco.setGraphic(menuLabel);
    }

    /**
     * On teardown, clears the session's package information and fires the reset event with true.
     */
    @Override
    protected void cleanUp() {
        dadosSessao.getGlobal().setInformacaoPacote(null);
        eventFimRetorno.fire(true);
    }
    
}
