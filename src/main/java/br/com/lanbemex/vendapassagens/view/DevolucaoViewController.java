/*
 * Drives a JavaFX screen that shows a sold ticket and lets the operator return, annul or
 * force-return it. initialize fills a DevolucaoVOBean from the parameter's confirmation and
 * decides which controls stay editable, and initializeBinds ties each control to a property of
 * that bean, so the bean is the single state that confirmation reads back. Confirming runs
 * handleConfirmacaoProcesso on a worker task. That method checks the sale type, cancels card
 * payments through a dialog whose outcome arrives as a CDI event in retornaStatusCartao, calls the
 * return service, records a session detail, then fires the fiscal and return-result events. isfpOK
 * and dialogoInfo are shared between the waiting dialog and that event observer.
 */
package br.com.lanbemex.vendapassagens.view;

import br.com.lanbemex.cdi.event.InitialExceptionEvent;
import br.com.lanbemex.cdi.javafx.RJNumberFormat;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.devolucao.service.DevolucaoService;
import br.com.lanbemex.ecf.CtrlImpressaoFiscal;
import br.com.lanbemex.ecf.DevolucaoAnulacaoFiscalVO;
import br.com.lanbemex.exception.CommonException;
import br.com.lanbemex.formapagamento.view.ReciboCartao;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.fx.fields.converters.CurrencyStringConverter;
import br.com.lanbemex.fx.fields.converters.HasCodeAndDescriptionStringConverter;
import br.com.lanbemex.model.cdi.qualifiers.DateFormatEnum;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJDateFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJDetalheSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.pagotarjeta.CancelamentoCartao;
import br.com.lanbemex.pagotarjeta.manual.CartaoSitef;
import br.com.lanbemex.pagotarjeta.sitef.CodigoFormaPagamentoEnum;
import br.com.lanbemex.pagotarjeta.sitef.pdv.CancelamentoMsgEvent;
import br.com.lanbemex.pagotarjeta.sitef.pdv.DlgCancelamentoSitef;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.rjfx.model.converter.StringConverterReadOnly;
import br.com.lanbemex.service.domain.vo.AnularDevolverParameter;
import br.com.lanbemex.service.domain.vo.DadosSessaoItemMovimentacaoVO;
import br.com.lanbemex.service.services.SeguroOpcionalService;
import br.com.lanbemex.troco.bean.TrocoParameter;
import br.com.lanbemex.troco.view.Troco;
import br.com.lanbemex.util.cache.db.load.DadosSessaoItemMovimentacaoDB;
import br.com.lanbemex.vendafiscal.service.impl.DevolucaoAnulacaoFiscal;
import br.com.lanbemex.vendapassagens.data.DevolucaoVOBean;
import br.com.lanbemex.vendapassagens.util.CalPre;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;
import br.com.rjconsutores.impressao.seguroopcional.ImprimirSeguroOpcional;

import com.google.common.base.Strings;
import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.TipoDevolucao;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.InformacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.MotivoDevolucao;
import com.lanbemex.srvp.comm.returns.transporte.SeguroOpcionalImprimir;
import com.lanbemex.srvp.comm.utilerias.Utilerias;

import java.math.BigDecimal;
import java.net.URL;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;
import javafx.util.converter.DateStringConverter;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.enterprise.inject.Instance;
import javax.enterprise.util.AnnotationLiteral;
import javax.enterprise.util.TypeLiteral;
import javax.inject.Inject;

import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

/**
 * The FXML fields are injected from the view. The Inject fields come from CDI and include the
 * Event sources fired at the end of the confirmation flow.
 */
@RJSceneScope
public class DevolucaoViewController extends FXController {

    @FXML
    private VBox root;

    @FXML
    private Menu menuTroco;

    @FXML
    private TextField txtServico;

    @FXML
    private TextField txtData;

    @FXML
    private TextField txtHora;

    @FXML
    private TextField txtPoltrona;

    @FXML
    private TextField txtOrigem;

    @FXML
    private TextField txtDestino;

    @FXML
    private TextField txtDataHoraViagem;

    @FXML
    private TextField txtPrefixo;

    @FXML
    private TextField txtTipoPrefixo;

    @FXML
    private TextField txtTarifaPromocional;

    @FXML
    private TextField txtFormaPago1;

    @FXML
    private TextField txtFormaPago2;

    @FXML
    private TextField txtDataHoraVenda;

    @FXML
    private TextField txtDescontoVendidoValor;

    /**
     * An IntegerValueTextField, so its valueProperty is bound to the bean rather than its text.
     */
    @FXML
    private IntegerValueTextField txtDescontoVendidoPercentual;

    @FXML
    private TextField txtAgenciaDesconto;

    @FXML
    private TextField txtTipoVenda;

    @FXML
    private TextField txtPassagem;

    @FXML
    private TextField txtCategoria;

    @FXML
    private TextField txtPreco;

    @FXML
    private TextField txtSeguro;

    @FXML
    private TextField txtTaxa;

    @FXML
    private TextField txtPedagio;

    @FXML
    private TextField txtOutros;

    /**
     * Bound through valueProperty to the bean's discount percentage. It also has a focus-loss
     * listener. It is locked when the sale used a payment form code other than the two codes
     * tested in definirControlesTela.
     */
    @FXML
    private IntegerValueTextField txtDescontoPercentual;

    /**
     * Losing focus here recomputes the discount percentage in lostfocusDescontoValor.
     */
    @FXML
    private TextField txtDescontoValor;

    @FXML
    private Label lblDescontoCifrao;

    @FXML
    private Label lblSerieSubSerie;

    @FXML
    private Label lblNumeroPassagem;

    @FXML
    private Label lblPlataforma;

    @FXML
    private Label lblAgencia;

    @FXML
    private Label lblCodigoCliente;

    @FXML
    private Label lblUsuario;

    @FXML
    private CheckBox chkSeguro;

    @FXML
    private CheckBox chkTaxa;

    @FXML
    private TextField txtValor;

    @FXML
    private CheckBox chkSeguroOpcional;

    @FXML
    private CheckBox chkImpressaoPosterior;

    /**
     * Gets items, the bean binding and a first selection only for the Devolucao, Anulada and
     * Forcada kinds. For any other kind it stays empty.
     */
    @FXML
    private ComboBox<MotivoDevolucao> cmbMotivo;

    @FXML
    private TextField txtPlataforma;

    @FXML
    private TextField txtCodigoCliente;

    @FXML
    private TextField txtUsuario;

    @FXML
    private TextField txtAgencia;

    /**
     * The series, sub-series, check digit and ticket number fields are shown, hidden or cleared
     * together by resetSerieSubPassagem.
     */
    @FXML
    private TextField txtSerie;

    @FXML
    private TextField txtSubSerie;

    @FXML
    private TextField txtDV;

    @FXML
    private TextField txtNumeroPassagem;

    @FXML
    private TextField txtNumeroPassagemDV;

    @FXML
    private TextField txtOndeSobe;

    @FXML
    private TextField txtNome;

    @FXML
    private TextField txtTipoDocumento;

    @FXML
    private TextField txtDocumento1;

    @FXML
    private TextField txtDocumento2;

    @FXML
    private ComboBox<String> cmbPaisDocumento;

    @FXML
    private Button btnConfirmacao;

    @FXML
    private Button btnSaida;

    @FXML
    private Button btnFormaPago;

    @FXML
    private Button btnImpTela;

    @FXML
    private Button btnTroco;

    @FXML
    private MenuBar menuBarOpcoes;

    /**
     * The three date formats feed the DateStringConverter instances in initializeBinds: date only,
     * time as hours and minutes, and day-month-year with hours and minutes.
     */
    @Inject
    @RJDateFormat
    private DateFormat dateFormat;

    @Inject
    @RJDateFormat(DateFormatEnum.PADRAO_DATA_HORA_DMA_HM)
    private DateFormat dateFormatDMYHM;

    @Inject
    @RJDateFormat(DateFormatEnum.PADRAO_HORA_HM)
    private DateFormat dateFormatHM;

    @Inject
    @RJNumberFormat
    private NumberFormat numberFormat;

    @Inject
    @RJDadosSessao
    private DadosSessao dadosSessao;

    @Inject
    private CalPre calculoPre;

    /**
     * Receives the CommonException thrown by devolverPassagem. After firing it, the confirmation
     * flow stops.
     */
    @Inject
    @InitialExceptionEvent
    private Event<Throwable> eventExceptionLoad;

    /**
     * Fired last in a successful return. It carries the service result and this window.
     */
    @Inject
    @RetornoAnularDevolverPassagem
    private Event<ParameterWindowEvent<InformacaoDevolucaoPassagem>> eventRetornoAnularDevolverPassagem;

    /**
     * Fired just before the return-result event. It carries total, penalty, first payment
     * description and the deferred-print flag.
     */
    @Inject
    @DevolucaoAnulacaoFiscal
    private Event<DevolucaoAnulacaoFiscalVO> eventDevolucaoAnulacaoFiscal;

    @Inject
    @Troco
    private Event<ParameterWindowEvent<TrocoParameter>> eventTroco;

    @Inject
    private DevolucaoService devolucaoService;

    @Inject
    private Instance<DlgCancelamentoSitef> dlgCancelamentoSitefInstance;

    /**
     * A raw Event, narrowed at fire time by select with a type literal and the CancelamentoCartao
     * qualifier.
     */
    @Inject
    private Event<ParameterWindowEvent> cancelamentoCartao;

    @Inject
    @ReciboCartao
    private Event<ParameterWindowEvent<StringProperty>> impressaoReciboDialogView;

    @Inject
    @CDILogger
    private Logger log;

    /**
     * Fired with each session detail record, but only after persistencia has saved it.
     */
    @Inject
    @RJDetalheSessao
    private Event<DadosSessaoItemMovimentacaoVO> detalheSessaoEvent;

    @Inject
    private DadosSessaoItemMovimentacaoDB persistencia;

    @Inject
    private SeguroOpcionalService seguroOpcionalService;

    @Inject
    private ImprimirSeguroOpcional imprimirSeguroOpcional;

    @Inject
    private CtrlImpressaoFiscal ctrlImpressaoFiscal;

    /**
     * Outcome of the card cancellation in progress. retornaStatusCartao writes it inside
     * Platform.runLater, and cancelamentoCartaoSitef reads it once the waiting dialog closes.
     */
    private volatile Boolean isfpOK = Boolean.FALSE;
    /**
     * Last message received from a cancellation event. It is copied into dialogoInfo as content
     * text.
     */
    private String msgFp;
    /**
     * Waiting dialog built by aguardaTransacaoCartao for each card cancellation.
     * retornaStatusCartao changes its text and type or closes it, so it relies on this dialog
     * having been created first.
     */
    private Alert dialogoInfo;

    /**
     * Single model for the screen. Every control is bound to it, and the confirmation reads only
     * from it and from the session.
     */
    private final DevolucaoVOBean devolucaoVOBean = new DevolucaoVOBean();
    /**
     * Copied from the parameter at the end of initialize. handleConfirmacaoProcesso uses it to
     * pick the return branch or the sale branch.
     */
    private TipoDevolucao tipoDevolucao;

    /**
     * Used as owner when submitting the confirmation task and when opening the change window.
     */
    public Pane getRoot() {
        return root;
    }

    protected Button getSairButton() {
        return btnSaida;
    }

    /**
     * Shows a motive as its code, a space and its description; for example, code 3 with
     * description X gives "3 X". fromString is unsupported, which holds only while cmbMotivo is
     * not editable.
     */
    private final StringConverter<MotivoDevolucao> motivoStringConverter = new StringConverter<MotivoDevolucao>() {

        @Override
        public String toString(MotivoDevolucao item) {
            return item.getCodigo() + " " + item.getDescription();
        }

        @Override
        public MotivoDevolucao fromString(String string) {
            throw new UnsupportedOperationException();
        }
    };

    /**
     * The bean is filled before definirControlesTela because that method binds cmbMotivo to the
     * bean and selectFirst writes the first motive into it. tipoDevolucao is stored last, and none
     * of the preceding calls read it.
     */
    public void initialize(AnularDevolverParameter parameter) {
        devolucaoVOBean.setDevolucaoVOBean(parameter.getTipoDevolucao(), dadosSessao, calculoPre, numberFormat,
                parameter.getConfirmacao());
        definirControlesTela(parameter.getTipoDevolucao(), parameter.getConfirmacao(), devolucaoVOBean);
        definirListnerControles();
        tipoDevolucao = parameter.getTipoDevolucao();
    }

    /**
     * Configures editability and visibility from the return kind and the confirmation. The
     * caller's kind is passed in because the tipoDevolucao field is not set yet.
     */
    protected void definirControlesTela(TipoDevolucao tipoDevolucao, ConfirmacaoDevolucaoPassagem confirmacao,
            DevolucaoVOBean devolucaoVOBean) {
        cmbMotivo.setConverter(motivoStringConverter);
        // Country options come from the session map values, and the choice is written straight
        // into the bean.
        cmbPaisDocumento.setItems(FXCollections.observableArrayList(dadosSessao.getPaises().values()));
        cmbPaisDocumento.valueProperty().bindBidirectional(devolucaoVOBean.paisDocumentoProperty());

        // selectFirst pushes the first motive into the bean through the bidirectional binding.
        // This gives getMotivo a value at confirmation whenever the session has at least one
        // motive.
        if (tipoDevolucao.equals(TipoDevolucao.Devolucao) || tipoDevolucao.equals(TipoDevolucao.Anulada)
                || tipoDevolucao.equals(TipoDevolucao.Forcada)) {
            cmbMotivo.setItems(FXCollections.observableArrayList(dadosSessao.getMotivosDevolucao().values()));
            cmbMotivo.valueProperty().bindBidirectional(devolucaoVOBean.motivoProperty());
            cmbMotivo.getSelectionModel().selectFirst();
        }
        // Ticket and price data are always read-only on this screen.
        txtServico.setDisable(true);
        txtData.setDisable(true);
        txtHora.setDisable(true);
        txtPoltrona.setDisable(true);
        txtOrigem.setDisable(true);
        txtDestino.setDisable(true);
        txtDataHoraViagem.setDisable(true);
        txtPrefixo.setDisable(true);
        txtTipoPrefixo.setDisable(true);
        txtTarifaPromocional.setDisable(true);
        txtFormaPago1.setDisable(true);
        txtFormaPago2.setDisable(true);
        txtDataHoraVenda.setDisable(true);
        txtDescontoVendidoValor.setDisable(true);
        txtDescontoVendidoPercentual.setDisable(true);
        txtAgenciaDesconto.setDisable(true);
        txtTipoVenda.setDisable(true);
        txtPassagem.setDisable(true);
        txtCategoria.setDisable(true);
        txtPreco.setDisable(true);
        txtSeguro.setDisable(true);
        txtTaxa.setDisable(true);
        txtPedagio.setDisable(true);
        txtOutros.setDisable(true);
        txtValor.setDisable(true);

        // Locks the discount and hides the payment form button when either payment code is neither
        // two spaces nor "@-". For example, codes "  " and "@-" leave both controls available,
        // while any other first code locks them.
        if ((!confirmacao.getFormaPagamento1Codigo().equals("  ")
                && !confirmacao.getFormaPagamento1Codigo().equals("@-"))
                || (!confirmacao.getFormaPagamento2Codigo().equals("  ")
                        && !confirmacao.getFormaPagamento2Codigo().equals("@-"))) {
            txtDescontoPercentual.setDisable(true);
            hideControl(btnFormaPago);
        }

        // These controls are hidden for every kind. Hiding also disables them and removes them
        // from the layout.
        hideControl(chkSeguroOpcional);
        hideControl(chkImpressaoPosterior);
        hideControl(lblAgencia);
        hideControl(txtAgencia);
        hideControl(lblCodigoCliente);
        hideControl(txtCodigoCliente);
        hideControl(lblUsuario);
        hideControl(txtUsuario);

        // Only kinds whose getTipo is "R" or "I" keep passenger data editable. Every other kind
        // also loses the price-editing controls. resetSerieSubPassagem(false) then hides the
        // series and ticket fields and empties them, and that empty text reaches the bean through
        // the bindings.
        if (!(tipoDevolucao.getTipo().equals("R") || tipoDevolucao.getTipo().equals("I"))) {
            txtOndeSobe.setDisable(true);
            txtNome.setDisable(true);
            txtTipoDocumento.setDisable(true);
            txtDocumento1.setDisable(true);
            txtDocumento2.setDisable(true);
            cmbPaisDocumento.setDisable(true);

            hideControl(chkSeguro);
            hideControl(chkTaxa);
            hideControl(txtPlataforma);
            hideControl(txtDescontoValor);
            hideControl(lblDescontoCifrao);
            hideControl(lblSerieSubSerie);
            hideControl(lblNumeroPassagem);
            hideControl(lblPlataforma);
            hideControl(btnFormaPago);
            resetSerieSubPassagem(false);
        }
    }

    /**
     * Both listeners act only when focus leaves the field, that is, when the new focused value is
     * false.
     */
    protected void definirListnerControles() {
        txtDescontoValor.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                lostfocusDescontoValor();
            }
        });

        txtDescontoPercentual.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                lostfocusDescontoPercentual();
            }
        });
    }

    /**
     * Derives the percentage as (1 - valor / preco) * 100, truncated toward zero by the int cast.
     * For example, preco 100 and valor 75 gives 1 - 0.75 = 0.25, so 25. A null or zero value
     * leaves the percentage untouched.
     */
    private void lostfocusDescontoValor() {
        BigDecimal valor = devolucaoVOBean.getDescontoValor();
        if (valor == null) {
            valor = BigDecimal.ZERO;
        }
        if (valor.doubleValue() != 0) {
            Integer percentual = (int) ((1 - (valor.doubleValue() / devolucaoVOBean.getValorPreco().doubleValue()))
                    * 100);
            devolucaoVOBean.setDescontoPercentual(percentual);
            lostfocusDescontoPercentual();
        }
    }

    private void lostfocusDescontoPercentual() {

    }

    private void hideControl(Node node) {
        defineVisibleControl(node, false);
    }

    /**
     * Setting managed to false as well as invisible removes the node from layout, so hidden
     * controls leave no gap. A hidden control is also disabled.
     */
    private void defineVisibleControl(Node node, boolean visible) {
        node.setDisable(!visible);
        node.setVisible(visible);
        node.setManaged(visible);
    }

    /**
     * With true, the five fields are shown and then narrowed. The two check-digit fields stay only
     * when getD2D69 is "S", and the sub-series field only when getD2D70 is "S". With false, all
     * five are hidden and set to empty text, which clears the bound bean values.
     */
    private void resetSerieSubPassagem(Boolean visible) {
        defineVisibleControl(txtSerie, visible);
        defineVisibleControl(txtSubSerie, visible);
        defineVisibleControl(txtDV, visible);
        defineVisibleControl(txtNumeroPassagem, visible);
        defineVisibleControl(txtNumeroPassagemDV, visible);
        if (visible) {
            if (!dadosSessao.getUsuarioSessao().getD2D69().equals("S")) {
                defineVisibleControl(txtDV, false);
                defineVisibleControl(txtNumeroPassagemDV, false);
            }
            if (!dadosSessao.getUsuarioSessao().getD2D70().equals("S")) {
                defineVisibleControl(txtSubSerie, false);
            }

        } else {
            txtSerie.setText("");
            txtSubSerie.setText("");
            txtDV.setText("");
            txtNumeroPassagem.setText("");
            txtNumeroPassagemDV.setText("");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.lanbemex.view.FXController#initializeFX(java.net.URL,
     * java.util.ResourceBundle)
     */
    @Override
    protected void initializeFX(URL url, ResourceBundle resourceBundle) {
        // Only the bindings are created here. definirControlesTela, called from initialize, relies
        // on the bean binding being in place for its text clearing to reach the bean.
        initializeBinds();
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.lanbemex.view.FXController#initBusinessLogic()
     */
    @Override
    public void initBusinessLogic() {
        // F3 triggers the exit button, and Alt+T triggers the change button.
        initializeAtalhos();
        setStyleComponents();
        setActionMenuTroco();
        addShurtcutButton(KeyCode.F3, btnSaida);
        addShurtcutButton(new KeyCodeCombination(KeyCode.T, KeyCombination.ALT_DOWN), btnTroco);
    }

    private void initializeBinds() {
        // Plain text bindings, where edits in either the field or the bean update the other.
        txtServico.textProperty().bindBidirectional(devolucaoVOBean.servicoProperty());
        txtPoltrona.textProperty().bindBidirectional(devolucaoVOBean.poltronaProperty());
        txtPrefixo.textProperty().bindBidirectional(devolucaoVOBean.prefixoProperty());
        txtTipoPrefixo.textProperty().bindBidirectional(devolucaoVOBean.tipoPrefixoProperty());
        txtTarifaPromocional.textProperty().bindBidirectional(devolucaoVOBean.tarifaPromocionalProperty());
        txtFormaPago1.textProperty().bindBidirectional(devolucaoVOBean.formaPago1Property());
        txtFormaPago2.textProperty().bindBidirectional(devolucaoVOBean.formaPago2Property());
        txtAgenciaDesconto.textProperty().bindBidirectional(devolucaoVOBean.agenciaDescontoProperty());
        txtPassagem.textProperty().bindBidirectional(devolucaoVOBean.preImpressoProperty());
        txtCategoria.textProperty().bindBidirectional(devolucaoVOBean.categoriaProperty());
        txtPlataforma.textProperty().bindBidirectional(devolucaoVOBean.plataformaProperty());
        txtAgencia.textProperty().bindBidirectional(devolucaoVOBean.agenciaProperty());
        txtSerie.textProperty().bindBidirectional(devolucaoVOBean.serieProperty());
        txtSubSerie.textProperty().bindBidirectional(devolucaoVOBean.subSerieProperty());
        txtDV.textProperty().bindBidirectional(devolucaoVOBean.dvSerieProperty());
        txtNumeroPassagem.textProperty().bindBidirectional(devolucaoVOBean.numeroPassagemProperty());
        txtNumeroPassagemDV.textProperty().bindBidirectional(devolucaoVOBean.numeroPassagemDVProperty());
        txtCodigoCliente.textProperty().bindBidirectional(devolucaoVOBean.codigoClienteProperty());
        txtUsuario.textProperty().bindBidirectional(devolucaoVOBean.usuarioProperty());
        txtOndeSobe.textProperty().bindBidirectional(devolucaoVOBean.ondeSobeProperty());
        txtNome.textProperty().bindBidirectional(devolucaoVOBean.nomeProperty());
        txtTipoDocumento.textProperty().bindBidirectional(devolucaoVOBean.tipoDocumentoProperty());
        txtDocumento1.textProperty().bindBidirectional(devolucaoVOBean.documento1Property());
        txtDocumento2.textProperty().bindBidirectional(devolucaoVOBean.documento2Property());
        // The two percentage fields bind their integer values, not their text.
        txtDescontoVendidoPercentual.valueProperty()
                .bindBidirectional(devolucaoVOBean.percentualVendidoDescontoProperty());
        txtDescontoPercentual.valueProperty().bindBidirectional(devolucaoVOBean.descontoPercentualProperty());

        // Dates are parsed and formatted with the injected formats. The raw StringConverter cast
        // lets the converter be passed whatever the generic type of the bean property is.
        Bindings.bindBidirectional(txtData.textProperty(), devolucaoVOBean.dataProperty(),
                (StringConverter) new DateStringConverter(dateFormat));

        Bindings.bindBidirectional(txtHora.textProperty(), devolucaoVOBean.horaProperty(),
                (StringConverter) new DateStringConverter(dateFormatHM));

        Bindings.bindBidirectional(txtDataHoraViagem.textProperty(), devolucaoVOBean.dataViagemProperty(),
                (StringConverter) new DateStringConverter(dateFormatDMYHM));

        Bindings.bindBidirectional(txtDataHoraVenda.textProperty(), devolucaoVOBean.dataHoraVendaProperty(),
                (StringConverter) new DateStringConverter(dateFormatDMYHM));

        // One converter, backed by the session's localities, serves both origin and destination.
        HasCodeAndDescriptionStringConverter<Integer, Localidade> localidadeStringConverter = new HasCodeAndDescriptionStringConverter(
                dadosSessao.localidadesProperty());

        Bindings.bindBidirectional(txtOrigem.textProperty(), devolucaoVOBean.origemProperty(),
                localidadeStringConverter);
        Bindings.bindBidirectional(txtDestino.textProperty(), devolucaoVOBean.destinoProperty(),
                localidadeStringConverter);

        // One currency converter built on the injected number format is shared by every money
        // field.
        CurrencyStringConverter numberStringConverter = new CurrencyStringConverter(numberFormat);

        Bindings.bindBidirectional(txtPreco.textProperty(), devolucaoVOBean.valorPrecoProperty(),
                (StringConverter) numberStringConverter);
        Bindings.bindBidirectional(txtSeguro.textProperty(), devolucaoVOBean.valorSeguroProperty(),
                (StringConverter) numberStringConverter);
        Bindings.bindBidirectional(txtTaxa.textProperty(), devolucaoVOBean.valorTaxaProperty(),
                (StringConverter) numberStringConverter);
        Bindings.bindBidirectional(txtPedagio.textProperty(), devolucaoVOBean.valorPedagioProperty(),
                (StringConverter) numberStringConverter);
        Bindings.bindBidirectional(txtOutros.textProperty(), devolucaoVOBean.valorOutrosProperty(),
                (StringConverter) numberStringConverter);
        Bindings.bindBidirectional(txtValor.textProperty(), devolucaoVOBean.valorTotalProperty(),
                (StringConverter) numberStringConverter);
        Bindings.bindBidirectional(txtDescontoVendidoValor.textProperty(),
                devolucaoVOBean.valorVendidoDescontoProperty(), (StringConverter) numberStringConverter);
        Bindings.bindBidirectional(txtDescontoValor.textProperty(), devolucaoVOBean.descontoValorProperty(),
                (StringConverter) numberStringConverter);

        // Read-only converter that turns the sale-type code into display text. It trims the code
        // and looks it up in the message bundle, so a code " X" is shown as the bundle text for
        // key "X". A null code shows as empty.
        StringConverterReadOnly<String> tipoVenda = new StringConverterReadOnly<String>() {

            @Override
            public String toString(String object) {
                return object == null ? "" : getMessageControl().getString(object.trim());
            }
        };

        Bindings.bindBidirectional(txtTipoVenda.textProperty(), devolucaoVOBean.tipoVendaProperty(), tipoVenda);

        // The four checkboxes mirror boolean flags of the bean, two of which are hidden for every
        // kind.
        Bindings.bindBidirectional(chkSeguro.selectedProperty(), devolucaoVOBean.possuiSeguroProperty());
        Bindings.bindBidirectional(chkTaxa.selectedProperty(), devolucaoVOBean.possuiTaxaProperty());
        Bindings.bindBidirectional(chkSeguroOpcional.selectedProperty(), devolucaoVOBean.possuiSeguroOpcionalProperty());
        Bindings.bindBidirectional(chkImpressaoPosterior.selectedProperty(),
                devolucaoVOBean.possuiImpressaoPosteriorProperty());
    }

    @FXML
    private void handleConfirmacao() {
        // The whole confirmation runs off the FX thread through RJExecuterService with the root as
        // owner. Any early return in handleConfirmacaoProcesso also ends normally, so the window
        // closes in those cases too. Only a thrown exception reaches trataExcecao and keeps the
        // window open.
        RJTask<Void> task = new RJTask<Void>() {

            @Override
            protected Void call() throws Exception {
                handleConfirmacaoProcesso();
                return null;
            }

            @Override
            protected void executedWithSuccess(Void result) throws Exception {
                closeWindow();
            }

            protected void executedWithException(Throwable e) {
                trataExcecao(e);
            }
        };
        RJExecuterService.submit(task, getRoot());
    }

    private void handleConfirmacaoProcesso() {
        String serie = devolucaoVOBean.getSerie().toUpperCase();
        String subSerie = devolucaoVOBean.getSubSerie().toUpperCase();
        String nome = devolucaoVOBean.getNome().trim();

        if (dadosSessao.getModalidade().equals(Modalidade.Reserva)) {

        }

        // For the two reprint modalities the service must be numeric. Text that fails to parse
        // counts as 0. With the Daruma fiscal printer configured, a 0 service shows a message and
        // stops.
        if (dadosSessao.getModalidade().equals(Modalidade.ReImpressaoPassagem)
                || dadosSessao.getModalidade().equals(Modalidade.ReImpressaoPassagemAgencia)) {
            Integer servico = 0;
            try {
                servico = Integer.valueOf(devolucaoVOBean.getServico());
            } catch (Exception e) {
            }
            if (dadosSessao.getConfiguracaoVO().getUsaImpFiscalDaruma() && servico == 0) {
                showMessageInfo("Impossivel imprimir - A passagem não possui servico/data");
                return;
            }
        }
        if (dadosSessao.getGlobal().getDesdeAsiRet()) {

        }

        // Return branch for the Devolucao, Anulada and Forcada kinds. It validates the sale type,
        // cancels card payments, calls the service, and then fires the fiscal and result events.
        if (tipoDevolucao.equals(TipoDevolucao.Anulada) || tipoDevolucao.equals(TipoDevolucao.Devolucao)
                || tipoDevolucao.equals(TipoDevolucao.Forcada)) {
            if (!validaTipoVenda()) {
                return;
            }
            BigDecimal valorFP1 = devolucaoVOBean.getValorFP1();
            BigDecimal valorFP2 = devolucaoVOBean.getValorFP2();
            // Each card payment form must be cancelled successfully before the ticket is returned.
            // A refusal stops the flow. An exception is handled and also stops the flow.
            try {
                if (devolucaoVOBean.getFp1() != null) {
                    Boolean isOk = verificaFormaPagamento(devolucaoVOBean.getFp1(), valorFP1);
                    if (!isOk) {
                        return;
                    }
                }
                if (devolucaoVOBean.getFp2() != null) {
                    Boolean isOk = verificaFormaPagamento(devolucaoVOBean.getFp2(), valorFP2);
                    if (!isOk) {
                        return;
                    }
                }
            } catch (Exception e1) {
                trataExcecao(e1);
                return;
            }

            // CancelaPassagem

            InformacaoDevolucaoPassagem info = null;

            // The penalty is the difference between list price and refund total; for example,
            // price 100 and total 85 give a penalty of 15.
            BigDecimal multa = BigDecimal.ZERO;
            multa = devolucaoVOBean.getValorPreco().subtract(devolucaoVOBean.getValorTotal());
            // A CommonException from the service is fired to eventExceptionLoad and stops the
            // flow. Any other exception escapes to the task's exception handler.
            try {
                info = devolucaoService.devolverPassagem(devolucaoVOBean.getMotivo().getCodigo(), multa,
                        devolucaoVOBean.getConfirmacao().getEmpresa());

                // Prints the optional insurance cancellation only when a non-empty certificate
                // number exists. Any failure here is swallowed, so the return still completes.
                try {
                    SeguroOpcionalImprimir seguroOpcionalImprimir = seguroOpcionalService.recuperarDadosSeguro(
                            devolucaoVOBean.getConfirmacao().getOrigem(),
                            devolucaoVOBean.getConfirmacao().getNumeroPassagem(),
                            devolucaoVOBean.getConfirmacao().getDataViagem());
                    if (seguroOpcionalImprimir != null && seguroOpcionalImprimir.getNumeroCertificado() != null
                            && !seguroOpcionalImprimir.getNumeroCertificado().isEmpty()) {
                        imprimirSeguroOpcional.imprimirSeguroOpcionalCancelamento(
                                seguroOpcionalImprimir.getNomeEstipulante(), seguroOpcionalImprimir,
                                ctrlImpressaoFiscal.usaImpressoraFiscal(), null, "");
                    }
                } catch (Exception e) {
                }

                // Builds the session detail record. Origin and destination codes are parsed as
                // Integer and looked up in the session localities. The price is formatted with the
                // default-locale currency format, not the injected one. Errors are only logged and
                // do not undo or stop the return.
                try {
                    DadosSessaoItemMovimentacaoVO vo = new DadosSessaoItemMovimentacaoVO();
                    vo.setData(new SimpleDateFormat("dd/MM/yyyy")
                            .format(devolucaoVOBean.getConfirmacao().getDataViagem().getTime()));
                    vo.setOrigem(dadosSessao.getLocalidades()
                            .get(Integer.valueOf(devolucaoVOBean.getConfirmacao().getOrigem())).getDescription());
                    vo.setDestino(dadosSessao.getLocalidades()
                            .get(Integer.valueOf(devolucaoVOBean.getConfirmacao().getDestino())).getDescription());
                    vo.setNumPassagem(devolucaoVOBean.getConfirmacao().getNumeroPassagem());
                    vo.setPoltrona(devolucaoVOBean.getConfirmacao().getPoltrona());
                    vo.setPreco(NumberFormat.getCurrencyInstance().format(devolucaoVOBean.getValorTotal()));
                    vo.setServico(devolucaoVOBean.getConfirmacao().getServico());
                    // The type is the enum name passed through formatRightCaracter with width 15
                    // and then trimmed.
                    vo.setTipo(Utilerias.formatRightCaracter(tipoDevolucao.name(), 15, " ").trim());
                    // Saved before firing so that listeners of detalheSessaoEvent receive a record
                    // that is already stored.
                    persistencia.save(vo);
                    detalheSessaoEvent.fire(vo);
                } catch (Exception e) {
                    log.error("Erro salvando Detalhe de Sessão", e);
                }

            } catch (CommonException e) {
                eventExceptionLoad.fire(e);
                return;
            }

            // diferenca is list price minus getPrecio and is floored at zero below; for example,
            // 100 - 120 = -20 becomes 0.
            Double valorPreco = devolucaoVOBean.getValorPreco().doubleValue();
            Double diferenca = valorPreco - devolucaoVOBean.getPrecio().doubleValue();
            // Joins origin and destination, each formatted to width 3, with the ticket number
            // formatted to width 7 and filled with "0".
            String p_linextr = Utilerias.formatLeftInteger(devolucaoVOBean.getOrigem(), 3);
            p_linextr = p_linextr + Utilerias.formatLeftInteger(devolucaoVOBean.getDestino(), 3);
            p_linextr = p_linextr + Utilerias.formatLeftCaracter(devolucaoVOBean.getNumeroPassagem(), 7, "0");
            devolucaoVOBean.getPrecio();

            devolucaoVOBean.getPreImpresso();

            String p_srv = devolucaoVOBean.getServico();
            String p_fec = new SimpleDateFormat("dd/MM/yyyy").format(devolucaoVOBean.getDataViagem());
            String p_as = devolucaoVOBean.getPoltrona();

            // Open-date sales have no service, date or seat, so these become 4, 10 and 2 spaces.
            if (dadosSessao.getModalidade().equals(Modalidade.VendaAberto)
                    || dadosSessao.getModalidade().equals(Modalidade.VendaAbertoAgencia)) {
                p_srv = Strings.repeat(" ", 4);
                p_fec = Strings.repeat(" ", 10);
                p_as = Strings.repeat(" ", 2);
            }

            if (!(diferenca > 0)) {
                diferenca = 0D;
            }

            if (dadosSessao.getConfiguracaoVO().getComprovanteDevImpPost()) {
                if (devolucaoVOBean.getPossuiImpressaoPosterior()) {

                }
            }

            // Without a first payment form, the fiscal record uses "Dinheiro" as the payment
            // description.
            DevolucaoAnulacaoFiscalVO vo = new DevolucaoAnulacaoFiscalVO(devolucaoVOBean.getValorTotal(), multa,
                    devolucaoVOBean.getFp1() != null ? devolucaoVOBean.getFp1().getDescription() : "Dinheiro",
                    devolucaoVOBean.getPossuiImpressaoPosterior());

            eventDevolucaoAnulacaoFiscal.fire(vo);
            eventRetornoAnularDevolverPassagem.fire(new ParameterWindowEvent<>(info, getWindow()));
        } else { // TIPO VENDA
            // TPIMPL becomes "S" only when the deferred-print checkbox is ticked.
            String TPIMPL = "N";
            if (chkImpressaoPosterior.isSelected()) {
                TPIMPL = "S";
            }
            // For kind "R", the percentage is recomputed first. A negative total then blocks the
            // sale, unless the global getDesdeAsiRet flag is set.
            if (tipoDevolucao.getTipo().equals("R")) {
                lostfocusDescontoValor();
                if ((devolucaoVOBean.getValorTotal().doubleValue() < 0) && !dadosSessao.getGlobal().getDesdeAsiRet()) {
                    showMessageInfo("Valor da forma de pagamento maior que valor da venda");
                    return;
                }
            }
        }
    }

    @FXML
    void handleSaida(ActionEvent event) {
        // Closes without any service call, so no payment or ticket state changes.
        super.closeWindow();
    }

    @FXML
    void handleImpTela(ActionEvent event) {
        showMessageInfo("Em desenvolvimento");
    }

    @FXML
    void handleTroco() {
        // Opens the change window for getPrecio, owned by this scene's window.
        eventTroco.fire(new ParameterWindowEvent<TrocoParameter>(new TrocoParameter(devolucaoVOBean.getPrecio()),
                getRoot().getScene().getWindow()));
    }

    /**
     * Cancels a card payment through the cancellation window, on the FX thread, and blocks until
     * the dialog closes. The result is whatever retornaStatusCartao has set by then. When the user
     * flag getD2D37 is "X", it reports success without opening anything.
     */
    private Boolean cancelamentoCartaoSitef(BigDecimal valor, FormaPagamento fp) {
        // Called from the worker thread, the method re-runs itself on the FX thread inside a
        // FutureTask and blocks until it finishes. Interruption restores the interrupt flag, and
        // both failure kinds are rethrown as IllegalStateException.
        if (!Platform.isFxApplicationThread()) {
            FutureTask<Boolean> tarefa = new FutureTask<>(() -> cancelamentoCartaoSitef(valor, fp));
            Platform.runLater(tarefa);
            try {
                return tarefa.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            } catch (ExecutionException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
        // The card data carries the amount to cancel and a fixed authorization string.
        CartaoSitef dadosCartao = new CartaoSitef();
        dadosCartao.setValor(valor);
        dadosCartao.setAutorizacao("123456");
        if (dadosSessao.getUsuarioSessao().getD2D37().equals("X")) {
            return Boolean.TRUE;
        }

        // Anonymous literals give the qualifier and the parameterized event type at runtime, which
        // the raw cancelamentoCartao Event needs for select.
        AnnotationLiteral<CancelamentoCartao> annotationFormaPagamentoCartao = new AnnotationLiteral<CancelamentoCartao>() {

            private static final long serialVersionUID = 1L;

        };
        TypeLiteral<ParameterWindowEvent<CartaoSitef>> typeFormaPagamentoCartao = new TypeLiteral<ParameterWindowEvent<CartaoSitef>>() {

            private static final long serialVersionUID = 1L;
        };

        isfpOK = Boolean.FALSE;
        cancelamentoCartao.select(typeFormaPagamentoCartao, annotationFormaPagamentoCartao)
                .fire(new ParameterWindowEvent<>(dadosCartao, super.getWindow()));
        // showAndWait runs a nested event loop. This lets the runLater work of retornaStatusCartao
        // execute while the method waits, and the method resumes only after the dialog closes.
        aguardaTransacaoCartao(fp);

        // isfpOK is reset before the call, so only a result for this payment form can make it
        // TRUE.
        return isfpOK;

    }

    /**
     * Validação do tipo de venda antes da devolução/Anulação
     * 
     * @return true propagação da validação false Bloqueia o fluxo do programa
     */
    private boolean validaTipoVenda() {
        boolean retorno = true;
        // Starts from the session modality and maps the ticket's sale-type code to a modality
        // letter. For example, "Q" maps to "V", "O" to "B" and "L" to "M". A code not listed keeps
        // the session modality, so the check that follows passes.
        String modalidade = dadosSessao.getModalidade().getTipo();
        switch (devolucaoVOBean.getConfirmacao().getCodigoTipoVenda()) {
        case " ":
            modalidade = "V";
            break;
        case "C":
            modalidade = "V";
            break;
        case "P":
            modalidade = "V";
            break;
        case "Q":
            modalidade = "V";
            break;
        case "D":
            modalidade = "V";
            break;
        case "I":
            modalidade = "V";
            break;
        case "R":
            modalidade = "R";
            break;
        case "O":
            modalidade = "B";
            break;
        case "M":
            modalidade = "M";
            break;
        case "L":
            modalidade = "M";
            break;
        case "K":
            modalidade = "M";
            break;
        case "S":
            modalidade = "S";
            break;
        case "A":
            modalidade = "F";
            break;
        case "F":
            modalidade = "F";
            break;
        }
        // For a "B" ticket in session modality "A" or "B", the pre-printed number decides. A value
        // of 0, or one that fails to parse, keeps "B", and any other number gives "A"; for
        // example, "0042" parses to 42 and gives "A".
        if (modalidade.equals("B") && (dadosSessao.getModalidade().getTipo().equals("A")
                || dadosSessao.getModalidade().getTipo().equals("B"))) {
            Integer preImpresso = 0;
            try {
                preImpresso = Integer.valueOf(devolucaoVOBean.getPreImpresso());
            } catch (Exception e) {
            }
            if (preImpresso == 0) {
                modalidade = "B";
            } else {
                modalidade = "A";
            }
        }

        // On a mismatch the operator must answer YES to continue. NO, or closing the dialog with
        // no button, returns false.
        if (!dadosSessao.getModalidade().getTipo().equals(modalidade)) {
            Optional<ButtonType> buttonType = showConfirmationMessage(
                    "A poltrona foi ocupada em outra modalidade. Deseja continuar?",
                    ButtonType.YES, ButtonType.NO);

            if (buttonType.isPresent() && ButtonType.YES.equals(buttonType.get())) {
                retorno = true;

            } else {
                retorno = false;
            }
        }
        return retorno;
    }

    /**
     * Returns whether the payment form is cleared for the return. Codes S0, S1, S2, S3 and S5 go
     * through the card cancellation dialog. Any other enum code returns TRUE at once.
     */
    private Boolean verificaFormaPagamento(FormaPagamento fp, BigDecimal valor) throws Exception {
        CodigoFormaPagamentoEnum fpEnum = null;
        Boolean isOk = Boolean.FALSE;

        try {
            // A code that is not an enum constant returns TRUE, unless it contains "S". In that
            // case it throws with the not-configured message, which handleConfirmacaoProcesso
            // passes to trataExcecao before stopping.
            fpEnum = CodigoFormaPagamentoEnum.valueOf(fp.getCodigo());
        } catch (Exception e) {
            if (fp.getCodigo().contains("S")) {
                throw new Exception(getMessageControl().getString("formapagamento.msg_forma_nao_configurada"));
            }
            return Boolean.TRUE;
        }

        switch (fpEnum) {
        case S0:
            isOk = cancelamentoCartaoSitef(valor, fp);
            break;

        case S1:
            isOk = cancelamentoCartaoSitef(valor, fp);
            break;

        case S2:
            isOk = cancelamentoCartaoSitef(valor, fp);
            break;
        case S3:
            isOk = cancelamentoCartaoSitef(valor, fp);
            break;
        case S5:
            isOk = cancelamentoCartaoSitef(valor, fp);
            break;

        default:
            isOk = Boolean.TRUE;
            break;
        }

        return isOk;

    }

    /**
     * With IF_EXISTS the event reaches only a controller instance that already exists and never
     * creates one. All work is moved onto the FX thread, where the waiting dialog lives.
     */
    public void retornaStatusCartao(
            @Observes(notifyObserver = Reception.IF_EXISTS) @CancelamentoCartao CancelamentoMsgEvent pagEvent) {
        Platform.runLater(() -> {

            isfpOK = pagEvent.getSucesso();
            msgFp = pagEvent.getMensagem();
            dialogoInfo.setContentText(msgFp);

            // On failure, an error message equal to the localized invalid-value text closes the
            // waiting dialog and asks the operator. OK turns the outcome into success. Any other
            // failure turns the open dialog into an error alert, which the operator must close.
            if (!pagEvent.getSucesso()) {
                if (pagEvent.getMensagemErro() != null && pagEvent.getMensagemErro().equals(
                        getMessageControl().getString("pagamentoCartao.sitef.validacao.devolucao.msgValorInvalido"))) {
                    dialogoInfo.close();
                    Alert dialogoInfoRetorno = new Alert(AlertType.CONFIRMATION);
                    dialogoInfoRetorno.setTitle(dialogoInfo.getTitle());
                    dialogoInfoRetorno.setHeaderText(dialogoInfo.getHeaderText());
                    dialogoInfoRetorno.setContentText(getMessageControl()
                            .getString("pagamentoCartao.sitef.validacao.devolucao.valorInvalido"));
                    dialogoInfoRetorno.getDialogPane().setPrefSize(425, 168);
                    Optional<ButtonType> result = dialogoInfoRetorno.showAndWait();
                    if (result.isPresent() && result.get() == ButtonType.OK) {
                        isfpOK = Boolean.TRUE;
                    }
                } else {
                    dialogoInfo.setAlertType(AlertType.ERROR);
                }
            } else if (pagEvent.getMostrarRecibo() != null && pagEvent.getMostrarRecibo()) {
                showRecibo(pagEvent.getRecibo());
                dialogoInfo.close();
            }
        });

    }

    private void showRecibo(String msgRecibo) {
        // The receipt text is wrapped in a new property and shown in a window owned by this one.
        impressaoReciboDialogView.fire(new ParameterWindowEvent<>(new SimpleStringProperty(msgRecibo), getWindow()));
    }

    private void setStyleComponents() {
        txtDataHoraVenda.setStyle("-fx-text-inner-color: blue;");
        txtCategoria.setStyle("-fx-text-inner-color: blue;");
        txtTipoVenda.setStyle("-fx-text-inner-color: crimson;");
        txtPreco.setStyle("-fx-text-inner-color: brown;");
        txtValor.setStyle("-fx-text-inner-color: brown;");
    }

    private void setActionMenuTroco() {
        // The Menu gets a clickable label as its graphic, so a click on the menu title opens the
        // change window. Mnemonic parsing lets the label's text define a keyboard mnemonic.
        Label menuLabel = new Label(getMessageControl().getString("vendaPassagensAberto.menu.troco"));
        menuLabel.setMnemonicParsing(Boolean.TRUE);
        menuLabel.setOnMouseClicked(event -> {
            handleTroco();
        });
        menuTroco.setGraphic(menuLabel);
    }

    /*
     * Monta alert para informação de aguardo da transação cartao
     */
    private void aguardaTransacaoCartao(FormaPagamento fp) {
        // The header joins the localized title, the payment code and the description with single
        // spaces.
        StringBuilder builder = new StringBuilder();
        builder.append(getMessageControl().getString("formapagamento.alertCanc.titulo"));
        builder.append(" ");
        builder.append(fp.getCodigo());
        builder.append(" ");
        builder.append(fp.getDescription());

        // Each call replaces dialogoInfo with a new alert, so the observer always acts on the
        // dialog of the current cancellation.
        dialogoInfo = new Alert(AlertType.INFORMATION);
        dialogoInfo.setTitle(getMessageControl().getString("formapagamento.alertCanc.titulo"));
        dialogoInfo.setHeaderText(builder.toString());
        dialogoInfo.setContentText(getMessageControl().getString("formapagamento.alert.msg"));
        dialogoInfo.getDialogPane().setPrefSize(425, 168);
        dialogoInfo.showAndWait();
    }

    protected MenuBar getMenuBar() {
        return menuBarOpcoes;
    }
}
