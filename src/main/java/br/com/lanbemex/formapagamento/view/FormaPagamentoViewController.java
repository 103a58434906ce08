/*
 * Runs a payment dialog in which the user splits the total to pay between up to two payment
 * methods, each entered as an amount or a percentage. Whatever those methods leave unpaid stays in
 * txtDinheiro. Value listeners and bindings keep each amount, its percentage, the surcharge, the
 * total to pay and the remainder in step, and recalcularTable fills the installment table from the
 * first method. On confirm, handleConfirmar copies the form into the shared event field as fp1/fp2
 * entries and adds an automatic "DI" entry for any remainder. It then runs card entries through a
 * CDI event and a blocking dialog that retornaStatusCartao updates, and finaliza hides the window
 * and fires the confirmation. cdiPostConstruct has to run before the listeners fire, because they
 * read usuarioSessao, global and configuracaoVO.
 */
package br.com.lanbemex.formapagamento.view;

import br.com.rj.org.rapidpm.commons.fx.cell.CurrencyTableCellFactory;
import br.com.rj.org.rapidpm.commons.fx.cell.StringConverterTableCell;
import br.com.lanbemex.cdi.javafx.RJNumberFormat;
import br.com.lanbemex.cdi.javafx.formats.NumberFormatEnum;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.formapagamento.FormaPagamentoParameter;
import br.com.lanbemex.formapagamento.Pagamento;
import br.com.lanbemex.formapagamento.event.ConfirmarFormaPagamentoEvent;
import br.com.lanbemex.fx.components.RJSelectionCustomizer;
import br.com.lanbemex.fx.components.panels.FieldSetPanel;
import br.com.lanbemex.fx.fields.BigDecimalValueField;
import br.com.lanbemex.fx.fields.RJDatePicker;
import br.com.lanbemex.fx.fields.StringValueTextField;
import br.com.lanbemex.fx.fields.converters.CurrencyStringConverter;
import br.com.lanbemex.fx.fields.converters.CurrencyUnaryOperator;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.pagotarjeta.FormaPagamentoCartao;
import br.com.lanbemex.pagotarjeta.manual.CartaoSitef;
import br.com.lanbemex.pagotarjeta.sitef.CodigoFormaPagamentoEnum;
import br.com.lanbemex.pagotarjeta.sitef.FormaPagamentoEnum;
import br.com.lanbemex.pagotarjeta.sitef.pdv.PagamentoMsgEvent;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.rjfx.model.converter.StringConverterReadOnly;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.domain.vo.ConfiguracaoVO;
import br.com.lanbemex.service.domain.vo.Global;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.services.FormaPagamentoService;
import br.com.lanbemex.trocapassagens.bean.TrocaPassagemParameter;
import br.com.lanbemex.trocapassagens.view.TrocaPassagem;
import br.com.lanbemex.troco.bean.TrocoParameter;
import br.com.lanbemex.troco.view.Troco;
import br.com.lanbemex.utils.BigDecimalUtils;
import br.com.lanbemex.vendapassagens.view.RetornoTroco;
import br.com.lanbemex.view.FXController;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.TipoPessoa;
import com.lanbemex.srvp.comm.returns.transporte.Cartao;
import com.lanbemex.srvp.comm.returns.transporte.InformacaoTroco;
import com.lanbemex.srvp.comm.returns.transporte.TransacaoFormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.UsuarioSessao;
import com.lanbemex.srvp.comm.returns.transporte.Voucher;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.URL;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Line;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.enterprise.util.AnnotationLiteral;
import javax.enterprise.util.TypeLiteral;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * FXML Controller class
 *
 */
@Singleton
public class FormaPagamentoViewController extends FXController {

    /**
     * Items are Optional-wrapped, with Optional.empty() at index 0 for no selection; a change here
     * resets the second method, the installment table and all first-method fields through
     * alterVisibleFormaPag1.
     */
    @FXML
    private ComboBox<Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento>> cmbFormaPag1;
    @FXML
    private BigDecimalValueField txtValorPorcento1;
    @FXML
    private BigDecimalValueField txtValorReal1;
    @FXML
    private HBox hboxEntidade;
    @FXML
    private TextField txtEntidade1;
    @FXML
    private TextField txtAgencia1;
    @FXML
    private ComboBox<Optional<TipoPessoa>> cmbPessoa1;
    @FXML
    private HBox hboxSerie;
    @FXML
    private StringValueTextField txtSerie;
    @FXML
    private StringValueTextField txtSubSerie;
    @FXML
    private HBox hboxDocumento1;
    @FXML
    private TextField txtNumeroDocumento1;
    @FXML
    private RJDatePicker dpDataPreda1;
    /**
     * Holds the same kind of items as the first combo, but carregarFormaPagamento leaves out
     * type-3 methods and methods with a non-zero surcharge.
     */
    @FXML
    private ComboBox<Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento>> cmbFormaPag2;
    @FXML
    private BigDecimalValueField txtValorPorcento2;
    @FXML
    private BigDecimalValueField txtValorReal2;
    @FXML
    private TextField txtEntidade2;
    @FXML
    private TextField txtAgencia2;
    @FXML
    private ComboBox<Optional<TipoPessoa>> cmbPessoa2;
    @FXML
    private TextField txtNumeroDocumento2;
    @FXML
    private RJDatePicker dpDataPreda2;
    /**
     * Rows come from calculaPagamento for the first method only; the selected row drives txtOutros
     * and the installment count sent for card payments.
     */
    @FXML
    private TableView<Pagamento> tableViewParcelas;
    @FXML
    private TableColumn<Pagamento, Integer> tableColumnCotas;
    @FXML
    private TableColumn<Pagamento, BigDecimal> tableColumnJuros;
    @FXML
    private TableColumn<Pagamento, BigDecimal> tableColumnValor;
    @FXML
    private TableColumn<Pagamento, BigDecimal> tableColumnTotal;
    /**
     * Unchecking this panel sets the second combo to empty, and its listener then hides and clears
     * the second-method fields.
     */
    @FXML
    private FieldSetPanel fieldSetPanelSegundaFormaPagamento;
    /**
     * Its visibility is bound to txtValorReal1 being non-null, so clearing the first amount hides
     * the panel.
     */
    @FXML
    private FieldSetPanel fieldSetPanelFormaPagamento;
    @FXML
    private Line lineValorTotal;
    /**
     * The base total, filled from totalGral on the FX thread; it feeds txtTotalPagar and, when
     * D2DSTA is "N", the surcharge base.
     */
    @FXML
    private BigDecimalValueField txtTotal;
    @FXML
    private Line lineOutros;
    /**
     * Bound to bindingOutros, which is the surcharge of the first method plus the interest of the
     * selected installment row.
     */
    @FXML
    private BigDecimalValueField txtOutros;
    @FXML
    private Line lineTotalPagar;
    /**
     * Bound to txtTotal plus txtOutros; the percentage listeners divide by this value, so every
     * amount/percentage conversion uses the total including surcharge.
     */
    @FXML
    private BigDecimalValueField txtTotalPagar;
    @FXML
    private Line lineTotalFormaPag1;
    /**
     * Mirrors txtValorReal1 through a binding that turns null into zero, so the remainder
     * arithmetic never sees null.
     */
    @FXML
    private BigDecimalValueField txtFormaPag1;
    @FXML
    private Line lineTotalFormaPag2;
    /**
     * Mirrors txtValorReal2, with null turned into zero.
     */
    @FXML
    private BigDecimalValueField txtFormaPag2;
    @FXML
    private Line lineDinheiro;
    /**
     * Bound to the total to pay minus both method amounts; handleConfirmar turns a non-zero value
     * into an automatic "DI" entry.
     */
    @FXML
    private BigDecimalValueField txtDinheiro;
    @FXML
    private HBox hboxValor1;

    @FXML
    private GridPane gridPaneSegundaFormaPagamento;
    @FXML
    private HBox hboxValor2;
    @FXML
    private HBox hboxEntidade2;
    @FXML
    private HBox hboxDocumento2;
    @FXML
    private SplitPane splitPaneFormaPag;
    @FXML
    private Button btnTrocaPassagem;
    @FXML
    private Button btnTroco;
    @FXML
    private MenuItem menuItemTrocaPassagem;
    @FXML
    private Menu menuTroco;
    /**
     * Read by validarVoucher; its box is shown only for methods of information type 2.
     */
    @FXML
    private StringValueTextField txtVoucher;
    @FXML
    private HBox hboxVoucher;
    @FXML
    private MenuBar menuBarOpcoes;
    @FXML
    private Button btnConfirmar;
    @FXML
    private Button btnCancelar;

    /**
     * Source of the user session, global flags, configuration, the payment-method map and the
     * shared button properties.
     */
    @Inject
    @RJDadosSessao
    private DadosSessao dadosSessao;

    /**
     * Formats currency fields and the surcharge percentage shown in the payment combos.
     */
    @Inject
    @RJNumberFormat
    private NumberFormat numberFormat;

    @Inject
    @RJNumberFormat(NumberFormatEnum.PERCENT)
    private NumberFormat numberFormatPercent;

    @Inject
    private CurrencyTableCellFactory<Pagamento> currencyTableCellFactory;

    /**
     * Fired by handleTrocaPassagens with the amount to pay and the "TP" method.
     */
    @Inject
    @TrocaPassagem
    private Event<RJParameterEvent<TrocaPassagemParameter>> trocaPassagensEvent;

    @Inject
    private FormaPagamentoService formaPagamentoService;

    /**
     * Opens the change window, either from the menu/button or automatically for "DI" payments.
     */
    @Inject
    @Troco
    private Event<ParameterWindowEvent<TrocoParameter>> eventTroco;

    /**
     * Carries the assembled event to its observers in finaliza.
     */
    @Inject
    @ConfirmarFormaPagamento
    private Event<ConfirmarFormaPagamentoEvent> eventConfirmacao;

    /**
     * Fired with true when the dialog is cancelled or closed.
     */
    @Inject
    @CancelarFormaPagamento
    private Event<Boolean> eventCancelar;

    @Inject
    @RJTimeUtilsQualifier
    private RJTimeUtils rjTimeUtils;

    private final ConfirmarFormaPagamentoEvent current = new ConfirmarFormaPagamentoEvent();

    /**
     * Raw event; vendaCartaoSitef narrows it with a type literal and a qualifier before firing.
     */
    @Inject
    private Event<ParameterWindowEvent> pagamentoCartao;

    /**
     * Fired by showRecibo with the receipt text when a card status asks for the receipt to be
     * shown.
     */
    @Inject
    @ReciboCartao
    private Event<ParameterWindowEvent<StringProperty>> impressaoReciboDialogView;

    /**
     * Discount checked against the first method's surcharge; handleConfirmar reads null as zero.
     */
    private final ObjectProperty<BigDecimal> desconto = new SimpleObjectProperty<>(this, "desconto");

    /**
     * Stored by initializeFormaPagamento and passed on to the ticket exchange parameter.
     */
    private PrincipalVO principalVO;

    /**
     * Filled in cdiPostConstruct; bindingOutros and the confirm checks read D2DSTA and D2D32 from
     * it.
     */
    private UsuarioSessao usuarioSessao;

    private Global global;

    private ConfiguracaoVO configuracaoVO;

    /**
     * Hundred used in the percentage arithmetic and as the 100% value.
     */
    private final BigDecimal bigDecimal100 = new BigDecimal(100d, MathContext.DECIMAL32);

    /**
     * Code of the exchange method, which the combos list only when carregarFormaPagamento is
     * called with isTroca true.
     */
    private final static String COD_TP = "TP";

    /**
     * Cart item count copied from the parameter into the exchange event.
     */
    private Integer countItensCesta = 0;

    private Boolean isCesta = Boolean.FALSE;

    /**
     * Written by retornaStatusCartao and returned by vendaCartaoSitef once the wait dialog closes;
     * without a new status the previous value is returned.
     */
    private Boolean isfpOK = Boolean.FALSE;

    private String msgFp;

    /**
     * Created for each card transaction by aguardaTransacaoCartao and updated in place by
     * retornaStatusCartao, which needs it to exist by then.
     */
    private Alert dialogoInfo;

    /**
     * Remembers the "TP" method seen while filtering, so the exchange flow can add and select it
     * even when the combo list leaves it out.
     */
    private final ObjectProperty<Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento>> tpExistente = new SimpleObjectProperty<>(this, "tpExistente", Optional.empty());

    /**
     * Alternative surcharge base, used instead of txtTotal unless D2DSTA is "N".
     */
    private final ObjectProperty<BigDecimal> lTotalPre = new SimpleObjectProperty<>(this, "lTotalPre", BigDecimal.ZERO);

    /**
     * Compared in the first-method listener and copied in formaPagamentoF1.
     */
    private final Integer quantidadePassagens = new Integer(0);

    /**
     * Built up across confirm attempts; entries marked finalizada are kept, so a retry after a
     * failed card step skips the ones already processed. finaliza replaces it.
     */
    private ConfirmarFormaPagamentoEvent event = new ConfirmarFormaPagamentoEvent();

    /**
     * Card returned by the last status event; vendaCartaoSitef moves it onto the transaction and
     * resets it.
     */
    private Cartao cartaoAtual;

    /**
     * Values taken from the parameter and pushed to the UI on the FX thread; troco is the change
     * reported back by the change window.
     */
    private BigDecimal totalLPre = BigDecimal.ZERO, //
        totalGral = BigDecimal.ZERO,
        troco = BigDecimal.ZERO;

    /**
     * Scale-2 hundred; dividing by it with a RoundingMode keeps the dividend's scale, which fixes
     * the decimals of the computed amounts.
     */
    private final BigDecimal por100 = new BigDecimal("100.00");

    private final StringConverter<Optional<TipoPessoa>> stringConverterTipoPessoa = new StringConverterReadOnly<Optional<TipoPessoa>>() {

        @Override
        public String toString(final Optional<TipoPessoa> tipoPessoa) {
            // The empty Optional is shown as blank text, so the "none" entry appears as an empty
            // line.
            return tipoPessoa.isPresent() ? tipoPessoa.get().getTipo() : "";
        }
    };

    /**
     * Renders each method as one text line for both payment combos.
     */
    private final StringConverter<Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento>> formaPagamentoStringConverter = new StringConverterReadOnly<Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento>>() {

        @Override
        public String toString(final Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento> optionalFormaPagamento) {

            if (optionalFormaPagamento.isPresent()) {

                final com.lanbemex.srvp.comm.returns.transporte.FormaPagamento formaPagamento = optionalFormaPagamento.get();

                // The information type is printed only when it is 1, otherwise a blank is printed
                // in its place.
                final String tipoInformacao = (formaPagamento.getTipoInformacao() != null && formaPagamento.getTipoInformacao().equals(1)) ? formaPagamento.getTipoInformacao().toString() : " ";

                // Produces code, a space, the description right-padded to 20 columns, a space, the
                // formatted surcharge, "%", a space and the type flag; e.g. code "CC" with a short
                // description gives "CC", the padded description, then the percentage. Longer
                // descriptions are not cut, so only short ones line up.
                return new StringBuilder(formaPagamento.getCodigo())//
                    .append(" ")//
                    .append(StringUtils.rightPad(formaPagamento.getDescription(), 20, " "))//
                    .append(" ")//
                    .append(numberFormat.format(formaPagamento.getPercentagemAumento()))//
                    .append("%")//
                    .append(" ")//
                    .append(tipoInformacao)//
                    .toString();
            }
            // The empty selection shows as blank.
            return "";

        }
    };

    /**
     * Applies an amount pushed from outside to the first method: (null, null) from
     * initializeFormaPagamento clears everything, and (valor, null) from atualizaValor sets the
     * exchange value.
     */
    private void changeValor(BigDecimal newValueFP1, final BigDecimal newValueFP2) {

        // A null second value resets the second method's fields and selects index 0, the empty
        // Optional.
        if (newValueFP2 == null) {
            txtValorReal2.setValue(null);
            txtValorPorcento2.setValue(null);
            cmbFormaPag2.getSelectionModel().clearAndSelect(0);
            cmbPessoa2.getSelectionModel().clearAndSelect(0);
            recalcularTable();
        }

        // A null first value clears the first method and the table and returns before any scaling
        // or division.
        if (newValueFP1 == null) {
            txtValorReal1.setValue(null);
            txtValorPorcento1.setValue(null);
            tableViewParcelas.getItems().clear();
            cmbFormaPag1.getSelectionModel().clearAndSelect(0);
            cmbPessoa1.getSelectionModel().clearAndSelect(0);
            return;
        }

        // Rounds to cents, e.g. 10.005 becomes 10.00 with half-even.
        newValueFP1 = newValueFP1.setScale(2, RoundingMode.HALF_EVEN);

        // Caps the amount at the total to pay: with a total of 100.00 and a value of 150.00, the
        // amount becomes 100.00 and the percentage 100.
        if (BigDecimalUtils.maior(newValueFP1, txtTotalPagar.getValue())) {

            txtValorReal1.setValue(txtTotalPagar.getValue());
            txtValorPorcento1.setValue(bigDecimal100);

        } else if (!(txtValorReal2.getValue() == null || BigDecimalUtils.isZero(txtValorReal2.getValue()))) {

            // With a second amount present, the first is limited to what remains; e.g. total
            // 100.00 and second 30.00 with a value of 80.00 give 70.00, and the percentage becomes
            // 100 minus the second percentage.
            if (BigDecimalUtils.maior(newValueFP1, txtTotalPagar.getValue().subtract(txtFormaPag2.getValue()))) {

                txtValorReal1.setValue(txtTotalPagar.getValue().subtract(txtValorReal2.getValue()));
                txtValorPorcento1.setValue(bigDecimal100.subtract(txtValorPorcento2.getValue()));

            } else {
                // Percentage computed with 7 significant digits, e.g. 25.00 of 200.00 gives 0.125
                // times 100.
                txtValorPorcento1.setValue(newValueFP1.divide(txtTotalPagar.getValue(), MathContext.DECIMAL32).multiply(bigDecimal100));
            }

        } else {

            // Zero is handled on its own, so zero gives a 0 percentage without a division.
            if (BigDecimalUtils.isZero(newValueFP1)) {
                txtValorPorcento1.setValue(BigDecimal.ZERO);
            } else {
                // divide with only a RoundingMode keeps the amount's scale, so 33.33 / 100.00
                // rounds up to 0.34, which gives 34.00; a zero total to pay throws
                // ArithmeticException.
                txtValorPorcento1.setValue(newValueFP1.divide(txtTotalPagar.getValue(), RoundingMode.CEILING).multiply(bigDecimal100).setScale(2, RoundingMode.HALF_EVEN));
            }

            // Setting the amount also runs the amount listener from configureFormaPagtotBinding,
            // which overwrites the percentage again with its own half-even rounding.
            txtValorReal1.setValue(newValueFP1);
        }
        this.recalcularTable();
    }

    /**
     * Calcula valor, juros e total da parcela i.
     */
    protected Pagamento calculaPagamento(final com.lanbemex.srvp.comm.returns.transporte.FormaPagamento formaPagamento, final int i) {

        // Produces one table row for i installments from the current first-method amount.
        BigDecimal valor, //
            total, //
            juros;
        // FORMA PAGAMENTO COM JUROS
        if (i > formaPagamento.getParcelasSemJuros()) {

            // Installments above parcelasSemJuros use the annuity formula; e.g. 100.00 at 2% in 3
            // gives about 34.6755 each, a total of about 104.03 and interest of about 4.03.
            final BigDecimal jurosMensal = formaPagamento.getJurosMensal();
            valor = this.calcularValorParcela(txtValorReal1.getValue(), jurosMensal, i);
            total = new BigDecimal(i, MathContext.DECIMAL32).multiply(valor);
            juros = total.subtract(txtValorReal1.getValue());
            // FORMA PAGAMENTO SEM JUROS
        } else {

            // Interest-free rows split the amount evenly, e.g. 100.00 in 3 gives 33.33333 each,
            // with the total equal to the amount and zero interest.
            final BigDecimal jurosMensal = BigDecimal.ZERO;
            valor = this.calcularValorParcela(txtValorReal1.getValue(), jurosMensal, i);
            total = txtValorReal1.getValue();
            juros = jurosMensal;

        }

        final Pagamento pagamento = new Pagamento(i, juros, valor, total);

        return pagamento;
    }

    private void recalcularTable() {

        // Nothing is rebuilt while the first amount is null; the table is kept as is.
        if (txtValorReal1.valueProperty().isNotNull().get()) {

            final Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento> optionalFormaPagamento = cmbFormaPag1.getValue();

            // With the empty Optional selected, the table is cleared and left empty.
            if (optionalFormaPagamento.equals(Optional.empty())) {
                tableViewParcelas.getItems().clear();
                return;
            }
            final com.lanbemex.srvp.comm.returns.transporte.FormaPagamento formaPagamento = optionalFormaPagamento.get();

            // fpMP is forced to 1 for "TP", and for other methods when it is 0; this changes the
            // method object taken from the session map, so the change outlives the dialog.
            if (formaPagamento.getCodigo().equals(COD_TP)) {
                formaPagamento.setFpMP(1);
            } else {
                if (formaPagamento.getFpMP() == 0) {
                    formaPagamento.setFpMP(1);
                }
            }
            // Existing rows are updated in place through setValue, so the row objects and the
            // current selection stay the same. The row count is also kept, because a method change
            // clears the items first through alterVisibleFormaPag1.
            if (!tableViewParcelas.getItems().isEmpty()) {
                for (int i = 1; i <= tableViewParcelas.getItems().size(); i++) {
                    final Pagamento pagamento = calculaPagamento(formaPagamento, i);
                    final Pagamento pagamentoRow = tableViewParcelas.getItems().get(i - 1);
                    pagamentoRow.setValue(pagamento);
                }
            } else {

                // A fresh table gets rows 1 to maximoParcelas; a maximum of 0 leaves it empty.
                final ObservableList<Pagamento> listPagamento = FXCollections.observableArrayList();
                for (int i = 1; i <= (formaPagamento.getMaximoParcelas()); i++) {

                    final Pagamento pagamento = calculaPagamento(formaPagamento, i);
                    listPagamento.add(pagamento);
                }
                tableViewParcelas.setItems(listPagamento);
            }

        }
    }

    /**
     * Initializes the controller class.
     */
    @Override
    protected void initializeFX(final URL url, final ResourceBundle resourceBundle) {
        getLogger().info("Inicializou FX formaPag");
        // Each summary line is drawn dashed by inserirTracejado.
        inserirTracejado(lineValorTotal);
        inserirTracejado(lineOutros);
        inserirTracejado(lineTotalPagar);
        inserirTracejado(lineTotalFormaPag1);
        inserirTracejado(lineTotalFormaPag2);
        inserirTracejado(lineDinheiro);
        // Not managed, so the voucher box takes no layout space; the first-method listener only
        // toggles its visibility.
        hboxVoucher.setManaged(false);

    }

    /**
     * Altera o valor do campo sem notificar o listener informado.
     */
    protected void alterValue(final BigDecimalValueField txtValor, final BigDecimal valor, final ChangeListener<BigDecimal> changeListenerValor) {
        // Only the listener passed in is detached while the value is set, so other listeners and
        // bindings on the field still see the change.
        txtValor.valueProperty().removeListener(changeListenerValor);
        txtValor.setValue(valor);
        txtValor.valueProperty().addListener(changeListenerValor);
    }

    private void inserirTracejado(final Line line) {

        // Dash pattern of 5 units drawn, then 5 units blank.
        line.getStrokeDashArray().addAll(5d, 5d);
    }

    public void cdiPostConstruct() {
        // Caches session objects that listeners and bindings read later; it must run before any of
        // them fire.
        usuarioSessao = dadosSessao.getUsuarioSessao();
        global = dadosSessao.getGlobal();
        configuracaoVO = dadosSessao.getConfiguracaoVO();
    }

    @Override
    public void initBusinessLogic() {
        getLogger().info("Inicializou BusinessLogic formaPag");

        setStyleComponents();

        setActionMenuTroco();

        // Shortcuts are F1 confirm, F3 cancel, F4 ticket exchange and Alt+T change.
        addShurtcutButton(KeyCode.F1, btnConfirmar);

        addShurtcutButton(KeyCode.F3, btnCancelar);

        addShurtcutButton(KeyCode.F4, btnTrocaPassagem);

        addShurtcutButton(new KeyCodeCombination(KeyCode.T, KeyCombination.ALT_DOWN), btnTroco);

        // Leaves the second-method panel enabled so its check box can be used.
        fieldSetPanelSegundaFormaPagamento.setDisableNodeProperty(false);

        final CurrencyStringConverter numberStringConverter = new CurrencyStringConverter(numberFormat);

        // The summary fields start at zero, not null, because the bindings call add and subtract
        // on their values.
        txtTotal.initValueTextField(numberStringConverter, BigDecimal.ZERO);
        txtOutros.initValueTextField(numberStringConverter, BigDecimal.ZERO);
        txtTotalPagar.initValueTextField(numberStringConverter, BigDecimal.ZERO);
        txtFormaPag1.initValueTextField(numberStringConverter, BigDecimal.ZERO);
        txtFormaPag2.initValueTextField(numberStringConverter, BigDecimal.ZERO);
        txtDinheiro.initValueTextField(numberStringConverter, BigDecimal.ZERO);

        // Deferred to the FX thread so the fields are filled after this setup finishes; the totals
        // may still be zero until initializeFormaPagamento supplies them.
        Platform.runLater(() -> {
            txtTotal.setValue(totalGral);
            lTotalPre.set(totalLPre);
        });

        // One list is shared by both person-type combos.
        final ObservableList<Optional<TipoPessoa>> observableArrayListTipoPessoa = getListTipoPessoa();
        carregarTipoPessoa(cmbPessoa1, observableArrayListTipoPessoa);
        carregarTipoPessoa(cmbPessoa2, observableArrayListTipoPessoa);

        final Collection<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento> formasPagamento = dadosSessao.getFormasPagamento().values();
        // Both combos start on the empty Optional and without the "TP" method, since isTroca is
        // false.
        carregarFormaPagamento(cmbFormaPag1, formasPagamento, false);
        carregarFormaPagamento(cmbFormaPag2, formasPagamento, false);
        RJSelectionCustomizer.customize(cmbFormaPag1);
        RJSelectionCustomizer.customize(cmbFormaPag2);
        // The comma is the decimal separator passed to the input operator for the amount fields.
        final CurrencyUnaryOperator currencyUnaryOperator = new CurrencyUnaryOperator(numberStringConverter, ',');
        // Amounts start as null, which keeps the first-method panel hidden until a value is
        // entered.
        txtValorReal1.initValueTextField(numberStringConverter, null, currencyUnaryOperator);
        txtValorReal2.initValueTextField(numberStringConverter, null, currencyUnaryOperator);
        final CurrencyStringConverter numberStringConverterPercent = new CurrencyStringConverter(numberFormatPercent);
        final CurrencyUnaryOperator currencyUnaryOperatorPercent = new CurrencyUnaryOperator(numberStringConverterPercent, ',');
        // The first percentage starts at zero and the second at null; both are set before the
        // listeners are registered, so no listener fires here.
        txtValorPorcento1.initValueTextField(numberStringConverterPercent, BigDecimal.ZERO, currencyUnaryOperatorPercent);
        txtValorPorcento2.initValueTextField(numberStringConverterPercent, null, currencyUnaryOperatorPercent);

        // Must come after the fields are initialised, because the bindings evaluate their current
        // values at once.
        registerBindingFormaPagamento();

        initializeTableView();

        // Button and menu item share the session property that initializeFormaPagamento sets;
        // bidirectional binding lets either side update it.
        btnTrocaPassagem.visibleProperty().bindBidirectional(dadosSessao.getBotao().trocaPassagemProperty());
        menuItemTrocaPassagem.visibleProperty().bindBidirectional(dadosSessao.getBotao().trocaPassagemProperty());

        // When the scene is not attached yet, no close handler is installed and closing the window
        // does not fire the cancel event.
        if (btnCancelar.getScene() != null) {
            final Stage stage = (Stage) btnCancelar.getScene().getWindow();

            stage.setOnCloseRequest(event -> handleCancelar());
        }

    }

    /**
     * @return lista de tipos de pessoa, com uma opção vazia no início
     */
    protected ObservableList<Optional<TipoPessoa>> getListTipoPessoa() {
        // Each enum constant is wrapped in an Optional, in enum order.
        final List<Optional<TipoPessoa>> tipoPessoas = new ArrayList<>(Arrays.asList(TipoPessoa.values()).stream().map(tipoPessoa -> Optional.ofNullable(tipoPessoa)).collect(Collectors.toList()));
        // The empty Optional goes first as the "none" choice, shown as blank by the converter.
        tipoPessoas.add(0, Optional.empty());
        final ObservableList<Optional<TipoPessoa>> observableArrayListTipoPessoa = FXCollections.observableArrayList(tipoPessoas);
        return observableArrayListTipoPessoa;
    }

    /**
     * @param comboTipoPessoa
     * @param observableArrayListTipoPessoa
     */
    protected void carregarTipoPessoa(final ComboBox<Optional<TipoPessoa>> comboTipoPessoa, final ObservableList<Optional<TipoPessoa>> observableArrayListTipoPessoa) {
        // Sets the blank-for-empty converter and the shared list.
        comboTipoPessoa.setConverter(stringConverterTipoPessoa);
        comboTipoPessoa.setItems(observableArrayListTipoPessoa);
    }

    private void initializeTableView() {

        // Shows the installment count with the singular message key for 1 and the plural key for
        // other counts; a null count renders as null.
        final StringConverter<Integer> cuotasStringConverter = new StringConverterReadOnly<Integer>() {

            @Override
            public String toString(final Integer cuotas) {

                if (cuotas == null) {
                    return null;
                }

                if (cuotas.equals(1)) {
                    return getMessageControl().getString("formapagamento.cota", cuotas);
                }

                return getMessageControl().getString("formapagamento.cotas", cuotas);

            }

        };

        tableColumnCotas.setCellFactory(StringConverterTableCell.forTableColumn(cuotasStringConverter));
        tableColumnCotas.setCellValueFactory((cellDataFeatures) -> {
            // cuotasProperty is read through asObject to fit the Integer column type.
            return cellDataFeatures.getValue().cuotasProperty().asObject();
        });

        // The money columns share one injected currency cell factory.
        tableColumnJuros.setCellFactory(currencyTableCellFactory);
        tableColumnJuros.setCellValueFactory(param -> param.getValue().jurosProperty());

        tableColumnValor.setCellFactory(currencyTableCellFactory);
        tableColumnValor.setCellValueFactory(param -> param.getValue().valorProperty());

        tableColumnTotal.setCellFactory(currencyTableCellFactory);
        tableColumnTotal.setCellValueFactory(param -> param.getValue().totalProperty());

    }

    /***
     * Calcula o valor de cada parcela levando em consideração juros vigentes.
     *
     * FV = valor financiado PV = valor da parcela a ser cobrada n = numero de parcelas i = juros PV = [FV * (i * (1 + i)^n)] / [(1 + i)^n – 1]
     *
     * @param valorFinanciar
     * @param jurosMensal
     * @param numParcelas
     * @return
     */
    private BigDecimal calcularValorParcela(final BigDecimal valorFinanciar, final BigDecimal jurosMensal, final int numParcelas) {
        // Zero interest gives an even split; n is at least 1 here because rows are numbered from
        // 1.
        if (BigDecimalUtils.isZero(jurosMensal)) {
            return valorFinanciar.divide(new BigDecimal(numParcelas, MathContext.DECIMAL32), MathContext.DECIMAL32);
        }

        // Dividing by 100 always terminates, so this exact division cannot throw.
        final BigDecimal percentagemJuros = jurosMensal.divide(bigDecimal100); // i = juros / 100
        // Growth factor (1 + i)^n; for 2% over 3 installments, 1.02^3 = 1.061208.
        final BigDecimal coeficienteJuros = BigDecimal.ONE.add(percentagemJuros).pow(numParcelas);
        // With 100.00 financed this gives 100 × 0.02 × 1.061208 = 2.122416.
        final BigDecimal coeficienteTotal = valorFinanciar.multiply(percentagemJuros).multiply(coeficienteJuros);
        // The denominator, 1.061208 − 1 = 0.061208.
        final BigDecimal coeficienteParcela = coeficienteJuros.subtract(BigDecimal.ONE);

        // 2.122416 / 0.061208 is about 34.6755 per installment, rounded to 7 significant digits.
        return coeficienteTotal.divide(coeficienteParcela, MathContext.DECIMAL32);
    }

    /**
     * @param formaPagamentoParameter
     */
    public void initializeFormaPagamento(final FormaPagamentoParameter formaPagamentoParameter) {

        // Ticket exchange is offered for every modality except Reserva.
        dadosSessao.getBotao().setTrocaPassagem(!Modalidade.Reserva.equals(dadosSessao.getModalidade()));

        getLogger().info("Inicializou parameter formaPag");
        // Change from an earlier sale is reset so it is not attached to this one.
        troco = BigDecimal.ZERO;
        this.isCesta = formaPagamentoParameter.isCestaDeCompra();
        this.countItensCesta = formaPagamentoParameter.getContItensCestaDeCompra();
        this.totalLPre = formaPagamentoParameter.getTotalLpre();
        this.totalGral = formaPagamentoParameter.getTotalGral();

        // UI changes run on the FX thread, because this method may be called from elsewhere.
        Platform.runLater(() -> {
            txtTotal.setValue(totalGral);
            lTotalPre.set(totalLPre);

            // When the global hayforpag flag is false, any earlier entry is wiped through
            // changeValor(null, null).
            if (!dadosSessao.getGlobal().isHayforpag()) {
                changeValor(null, null);
            }

            // With no exchange item and an empty cart, the exchange highlight is removed and both
            // combos are enabled again.
            if (dadosSessao.getGlobal().getItemTrocaSemCesta() == null && (dadosSessao.getGlobal().getCestaDeCompra() == null || dadosSessao.getGlobal().getCestaDeCompra().isEmpty())) {
                btnTrocaPassagem.getStyleClass().remove("button_formapagamento_selecionada");

                cmbFormaPag1.setDisable(false);
                cmbFormaPag2.setDisable(false);
            }
        });
        this.principalVO = formaPagamentoParameter.getPrincipal();
    }

    private void registerBindingFormaPagamento() {
        cmbFormaPag1.valueProperty().addListener((observable, oldValue, newValue) -> {

            // A null value is ignored; the empty Optional still goes on and resets the fields.
            if (newValue == null) {
                return;
            }

            // Runs on every selection change and clears amounts, table, documents and the second
            // method before the type-specific setup below.
            alterVisibleFormaPag1(newValue.isPresent());

            if (newValue.isPresent()) {

                // getTipoInformacao is unboxed here, so a present method needs a non-null type.
                if (newValue.get().getTipoInformacao() == 3) {

                    // Applies only when desdeAsiRet is set; it shows a message and clears both
                    // combos.
                    if (global.isDesdeAsiRet() && quantidadePassagens > 1) {
                        showMessageInfo(getMessageControl().getString("formapagamento.uma_passagem"));
                        cmbFormaPag1.setValue(Optional.empty());
                        cmbFormaPag2.setValue(Optional.empty());
                    }

                    // For type 3, the amount fields are enabled and the amount is preset from the
                    // method's jurosMensal value.
                    txtValorReal1.setDisable(false);
                    txtValorPorcento1.setDisable(false);
                    txtValorReal1.setValue(newValue.get().getJurosMensal());

                } else if (newValue.get().getTipoInformacao() == 1) {

                    // Type 1 shows the series and sub-series box, which formaPagamentoF1 reads.
                    hboxEntidade.setVisible(false);
                    hboxVoucher.setVisible(false);
                    hboxSerie.setVisible(true);

                } else if (newValue.get().getTipoInformacao() == 2) {
                    // Type 2 shows the voucher box for validarVoucher.
                    hboxEntidade.setVisible(false);
                    hboxSerie.setVisible(false);
                    hboxVoucher.setVisible(true);
                } else {

                    // Any other type shows the entity box.
                    hboxEntidade.setVisible(true);
                    hboxVoucher.setVisible(false);
                    hboxSerie.setVisible(false);

                }

            }

        });

        cmbFormaPag2.valueProperty().addListener((observable, oldValue, newValue) -> {
            // No null check here; the combo's value is always set to an Optional by this class.
            alterVisibleFormaPag2(newValue.isPresent());
        });

        final ChangeListener<Boolean> changeListenerSegundaFPag = (observable, oldValue, newValue) -> {
            // Unchecking the panel clears the second method through that combo's listener.
            if (!newValue) {
                cmbFormaPag2.setValue(Optional.empty());
            }

        };

        fieldSetPanelSegundaFormaPagamento.checkedPropertyProperty().addListener(changeListenerSegundaFPag);

        fieldSetPanelFormaPagamento.visibleProperty().bind(txtValorReal1.valueProperty().isNotNull());

        // Null becomes zero, so txtFormaPag1 and the remainder binding always have a number.
        final ObjectBinding<BigDecimal> bindingFormaPag1 = Bindings.createObjectBinding(() -> {
            if (txtValorReal1.valueProperty().isNull().get()) {
                return BigDecimal.ZERO;
            }

            return txtValorReal1.getValue();
        }, txtValorReal1.valueProperty());

        final ObjectBinding<BigDecimal> bindingFormaPag2 = Bindings.createObjectBinding(() -> {
            if (txtValorReal2.valueProperty().isNull().get()) {
                return BigDecimal.ZERO;
            }

            return txtValorReal2.getValue();
        }, txtValorReal2.valueProperty());

        txtFormaPag1.valueProperty().bind(bindingFormaPag1);
        txtFormaPag2.valueProperty().bind(bindingFormaPag2);

        // Registers the listeners that keep each amount and its percentage in step.
        configureFormaPagtotBinding();

        // Remainder is total to pay minus both amounts, e.g. 100.00 − 60.00 − 25.00 = 15.00.
        final ObjectBinding<BigDecimal> bindingDinheiro = Bindings.createObjectBinding(() -> {
            return txtTotalPagar.getValue().subtract(txtFormaPag1.getValue()).subtract(txtFormaPag2.getValue());
        }, txtTotalPagar.valueProperty(), txtFormaPag1.valueProperty(), txtFormaPag2.valueProperty());

        txtDinheiro.valueProperty().bind(bindingDinheiro);

        final TableView.TableViewSelectionModel<Pagamento> selectionModel = tableViewParcelas.getSelectionModel();

        // Recomputed only when the selected row or the first method changes; changes to txtTotal
        // or lTotalPre alone do not refresh it.
        final ObjectBinding<BigDecimal> bindingOutros = Bindings.createObjectBinding(() -> {

            final Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento> formaPag1 = cmbFormaPag1.getValue();

            if (tableViewParcelas.getSelectionModel().selectedItemProperty().isNull().get()) {
                // With no row selected and no method or no surcharge, the extra charge is zero.
                if (formaPag1 == null || !formaPag1.isPresent() || formaPag1.get().getPercentagemAumento() == null) {
                    return BigDecimal.ZERO;
                }

                // Base is txtTotal when D2DSTA is "N", otherwise lTotalPre.
                final BigDecimal value = StringUtils.equals(usuarioSessao.getD2DSTA(), "N") ? txtTotal.getValue() : lTotalPre.get();

                // Surcharge rounded down to cents, e.g. 333.33 at 3% gives 9.9999, shown as 9.99.
                return value.multiply((formaPag1.get().getPercentagemAumento().divide(bigDecimal100))).setScale(2, RoundingMode.FLOOR);
            }

            final BigDecimal juros = tableViewParcelas.getSelectionModel().getSelectedItem().getJuros();

            // With a row selected, the unrounded surcharge is added to the row's interest; without
            // a surcharge only the interest is returned.
            if (formaPag1.isPresent() && formaPag1.get().getPercentagemAumento() != null && !BigDecimalUtils.isZero(formaPag1.get().getPercentagemAumento())) {

                final BigDecimal value = StringUtils.equals(usuarioSessao.getD2DSTA(), "N") ? txtTotal.getValue() : lTotalPre.get();
                final BigDecimal percentagemAumento = value.multiply(formaPag1.get().getPercentagemAumento().divide(bigDecimal100));

                return percentagemAumento.add(juros);
            }

            return juros;

        }, tableViewParcelas.getSelectionModel().selectedItemProperty(), cmbFormaPag1.valueProperty());

        txtOutros.valueProperty().bind(bindingOutros);

        // On focus gained, an empty first amount is filled with txtTotal, or txtTotal minus the
        // second amount; e.g. 100.00 with 30.00 in the second gives 70.00.
        final ChangeListener<Boolean> changeListenerValor1Focus = (observable, oldValue, newValue) -> {

            if (newValue) {

                if (BigDecimalUtils.isZeroOrNull(txtValorReal1.getValue())) {

                    if (BigDecimalUtils.isZeroOrNull(txtValorReal2.getValue())) {
                        txtValorReal1.setValue(txtTotal.getValue());
                    } else {
                        txtValorReal1.setValue(txtTotal.getValue().subtract(txtValorReal2.getValue()));
                    }
                }
                // The selection is cleared first, so selecting row 0 below is seen as a change and
                // bindingOutros is recomputed.
                selectionModel.clearSelection();

                // When rows exist, the amount becomes row 0's total and row 0 is selected, which
                // puts the single-installment total in place.
                if (!tableViewParcelas.getItems().isEmpty()) {
                    final Pagamento pagamento = tableViewParcelas.getItems().get(0);
                    txtValorReal1.setValue(pagamento.getTotal());
                    tableViewParcelas.getSelectionModel().select(0);
                }

            }
        };

        txtValorReal1.focusedProperty().addListener(changeListenerValor1Focus);
        // Focusing the percentage field runs the same prefill.
        txtValorPorcento1.focusedProperty().addListener(changeListenerValor1Focus);

        final ObjectBinding<BigDecimal> bindingTotalPagar = Bindings.createObjectBinding(() -> {
            // Total to pay is the base plus the extra charge, e.g. 200.00 + 9.99 = 209.99.
            return txtTotal.getValue().add(txtOutros.getValue());
        }, txtOutros.valueProperty(), txtTotal.valueProperty());

        txtTotalPagar.valueProperty().bind(bindingTotalPagar);
    }

    /**
     * Mantém valor e percentual de cada forma de pagamento sincronizados.
     */
    private void configureFormaPagtotBinding() {

        // Each listener sets its partner field inside a changing flag. The partner's listener then
        // updates this field, this listener sees the flag and skips, so each edit makes one round
        // trip and does not loop.
        txtValorPorcento1.valueProperty().addListener(new ChangeListener<BigDecimal>() {

            private boolean changing;

            @Override
            public void changed(final ObservableValue<? extends BigDecimal> observable, final BigDecimal oldValue, BigDecimal newValue) {
                if (!changing) {

                    try {
                        changing = true;
                        // A cleared percentage counts as zero, so the amount becomes 0.00 instead
                        // of failing on null.
                        newValue = newValue == null ? new BigDecimal("0.00") : newValue;
                        // Amount = total × percentage / 100, keeping the product's scale; e.g.
                        // 200.00 × 25 gives 5000.00, and dividing by 100.00 gives 50.00.
                        txtValorReal1.setValue(txtTotalPagar.getValue().multiply(newValue).divide(por100, RoundingMode.HALF_EVEN));

                        // Keeps the two percentages within 100: with 70 here and 40 in the second,
                        // the second is set to 30, which also updates the second amount.
                        if (cmbFormaPag2.getValue().isPresent() && txtValorPorcento2.getValue() != null && txtValorPorcento2.getValue().add(newValue).compareTo(por100) > 0) {
                            txtValorPorcento2.setValue(por100.subtract(newValue));
                        }
                    } finally {
                        changing = false;
                    }
                }
                // Runs outside the guard, so the table is refreshed even on the nested call made
                // by the other listener.
                recalcularTable();
            }
        });

        txtValorReal1.valueProperty().addListener(new ChangeListener<BigDecimal>() {

            private boolean changing;

            @Override
            public void changed(final ObservableValue<? extends BigDecimal> observable, final BigDecimal oldValue, BigDecimal newValue) {
                if (!changing) {
                    try {
                        changing = true;
                        newValue = newValue == null ? new BigDecimal("0.00") : newValue;
                        // Percentage = amount / total, rounded to the amount's scale and then
                        // multiplied by 100; e.g. 33.33 / 100.00 gives 0.33, that is 33.0000. A
                        // zero total to pay throws ArithmeticException.
                        txtValorPorcento1.setValue(newValue.divide(txtTotalPagar.getValue(), RoundingMode.HALF_EVEN).multiply(por100));

                    } finally {
                        changing = false;
                    }
                }
            }
        });

        txtValorPorcento2.valueProperty().addListener(new ChangeListener<BigDecimal>() {

            private boolean changing;

            @Override
            public void changed(final ObservableValue<? extends BigDecimal> observable, final BigDecimal oldValue, BigDecimal newValue) {
                if (!changing) {
                    try {
                        changing = true;
                        newValue = newValue == null ? new BigDecimal("0.00") : newValue;
                        // Same conversion for the second method; e.g. 209.99 × 10 gives 2099.90,
                        // divided by 100.00 gives 21.00.
                        txtValorReal2.setValue(txtTotalPagar.getValue().multiply(newValue).divide(por100, RoundingMode.HALF_EVEN));

                        // Lowers the first percentage when the two together would exceed 100; this
                        // runs that listener too, which changes the first amount and the table.
                        if (txtValorPorcento1.getValue() != null && txtValorPorcento1.getValue().add(newValue).compareTo(por100) > 0) {
                            txtValorPorcento1.setValue(por100.subtract(newValue));
                        }
                    } finally {
                        changing = false;
                    }
                }
                // Refreshes the table, since the first percentage may have changed above.
                recalcularTable();
            }
        });

        txtValorReal2.valueProperty().addListener(new ChangeListener<BigDecimal>() {

            private boolean changing;

            @Override
            public void changed(final ObservableValue<? extends BigDecimal> observable, final BigDecimal oldValue, BigDecimal newValue) {
                if (!changing) {
                    try {
                        changing = true;
                        newValue = newValue == null ? new BigDecimal("0.00") : newValue;
                        // Same half-even conversion as for the first amount, with the same
                        // zero-total condition.
                        txtValorPorcento2.setValue(newValue.divide(txtTotalPagar.getValue(), RoundingMode.HALF_EVEN).multiply(por100));

                    } finally {

                        changing = false;
                    }
                }
            }

        });
    }

    /**
     * @param present
     */
    private void alterVisibleFormaPag2(final boolean present) {
        // Hiding the boxes also clears every second-method field.
        hboxValor2.setVisible(present);
        hboxEntidade2.setVisible(present);
        hboxDocumento2.setVisible(present);
        if (!present) {
            clearFormaPag2();
        }
    }

    private void clearFormaPag2() {
        txtValorPorcento2.setValue(null);
        txtValorReal2.setValue(null);
        txtEntidade2.clear();
        txtAgencia2.clear();
        cmbPessoa2.setValue(Optional.empty());
        txtNumeroDocumento2.clear();
        // The date resets to today rather than to null.
        dpDataPreda2.setValue(LocalDate.now());
    }

    /**
     * @param visible
     */
    private void alterVisibleFormaPag1(final boolean visible) {
        // The table is cleared before clearFormaPag1, so recalcularTable builds it fresh for the
        // new method.
        hboxValor1.setVisible(visible);
        hboxEntidade.setVisible(visible);
        hboxDocumento1.setVisible(visible);
        tableViewParcelas.getItems().clear();
        clearFormaPag1();
    }

    private void clearFormaPag1() {
        txtValorPorcento1.setValue(null);
        txtValorReal1.setValue(null);
        txtEntidade1.clear();
        txtAgencia1.clear();
        cmbPessoa1.setValue(Optional.empty());
        txtNumeroDocumento1.clear();
        dpDataPreda1.setValue(LocalDate.now());
        txtSerie.clear();
        txtSubSerie.clear();
        // Clearing the first method also clears the second one, through the second combo's
        // listener.
        cmbFormaPag2.setValue(Optional.empty());
    }

    @Override
    protected Button getSairButton() {
        // Returns null, so no exit button is registered for this view.
        return null;
    }

    @Override
    public Pane getRoot() {
        // The root is the split pane's parent, cast to Pane.
        return (Pane) splitPaneFormaPag.getParent();
    }

    /**
     * @param comboFormaPagamento
     * @param formasPagamento
     * @param isTroca
     */
    private void carregarFormaPagamento(final ComboBox<Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento>> comboFormaPagamento, final Collection<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento> formasPagamento, final boolean isTroca) {
        // Compared by identity to apply the second-combo rules.
        final boolean cmbFormaPagamento2 = comboFormaPagamento == cmbFormaPag2;

        // The filter keeps the collection's encounter order; it also records the "TP" method as a
        // side effect.
        final List<Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento>> listFormaPagamento = formasPagamento.parallelStream().filter(formaPagamento -> {

            // Only methods whose isBilheteiroNaoPodeUtilizar flag is true are kept.
            if (!formaPagamento.isBilheteiroNaoPodeUtilizar()) {
                return false;
            }

            // "TP" is remembered in every case but listed only in exchange mode.
            if (COD_TP.equals(formaPagamento.getCodigo())) {

                tpExistente.set(Optional.of(formaPagamento));
                return isTroca;
            }

            // The second combo leaves out type-3 methods and methods with a non-zero surcharge, so
            // only the first method can carry a surcharge or the type-3 behaviour.
            if (cmbFormaPagamento2 && (formaPagamento.getTipoInformacao() != null && formaPagamento.getTipoInformacao().equals(3)//
                || (formaPagamento.getPercentagemAumento() != null && !(BigDecimalUtils.isZero(formaPagamento.getPercentagemAumento()))))) {

                return false;
            }

            return true;
        }).map(formaPagamento -> Optional.of(formaPagamento))//
            .collect(Collectors.toList());

        // The empty choice is put first, so clearAndSelect(0) means no method.
        listFormaPagamento.add(0, Optional.empty());

        comboFormaPagamento.setConverter(formaPagamentoStringConverter);

        comboFormaPagamento.setItems(FXCollections.observableList(listFormaPagamento));

        // In exchange mode, "TP" is selected on a later FX pulse, after the new items are in
        // place; otherwise the empty choice is selected at once.
        if (isTroca) {
            Platform.runLater(() -> comboFormaPagamento.setValue(tpExistente.getValue()));
        } else {
            comboFormaPagamento.setValue(Optional.empty());
        }
        // The combo is locked while in exchange mode.
        comboFormaPagamento.setDisable(isTroca);
    }

    @FXML
    private void handleTrocaPassagens() {
        // Needs a "TP" method already seen by carregarFormaPagamento, since the last get() below
        // reads it; the item is added even if it is already listed.
        this.cmbFormaPag1.getItems().add(tpExistente.get());
        this.cmbFormaPag1.setValue(tpExistente.get());
        // Passes the current total to pay, the exchange method, the principal data and the cart
        // state to the exchange view.
        trocaPassagensEvent.fire(new RJParameterEvent<>(new TrocaPassagemParameter(txtTotalPagar.getValue(), tpExistente.get().get(), principalVO, this.isCesta, this.countItensCesta)));
    }

    public void cancelaTrocaPassagens() {
        // Removes one occurrence of the exchange item and returns to no selection.
        this.cmbFormaPag1.getItems().remove(tpExistente.get());
        cmbFormaPag1.setValue(Optional.empty());
    }

    /**
     * Valida as formas de pagamento informadas.
     */
    private void formaPagamentoF1() {

        final Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento> formaPagamento1 = cmbFormaPag1.getValue();

        BigDecimal aumento, desconto;
        String entidade, agencia, docSerie, docSubSerie, voucher, documento;
        LocalDate data;
        aumento = desconto = BigDecimal.ZERO;
        // Discount read from the shared property; a null value skips the check below.
        final BigDecimal descontoValue = this.desconto.get();

        // Desconto informado nao pode ser combinado com forma de pagamento com aumento, salvo permissao do usuario.
        if (formaPagamento1.isPresent() && descontoValue != null
                && !BigDecimalUtils.isZero(descontoValue)
                && !BigDecimalUtils.isZero(formaPagamento1.get().getPercentagemAumento()) && !"S".equals(usuarioSessao.getD2D32())) {
            // Aborts on the first problem and shows an error, leaving the form as it is.
            showMessageError(getMessageControl().getString("formapagamento.msg_desconto_invalido"));
            return;
        }

        final Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento> formaPagamento2 = cmbFormaPag2.getValue();
        if (formaPagamento1.isPresent()) {
            final BigDecimal valorPorcentagem1 = txtValorPorcento1.getValue();
            final BigDecimal valorReal1 = txtValorReal1.getValue();
            entidade = txtEntidade1.getText();
            agencia = txtAgencia1.getText();
            documento = txtNumeroDocumento1.getText();
            data = dpDataPreda1.getValue();
            final Optional<TipoPessoa> tipoPessoa = cmbPessoa1.getValue();
            final TipoPessoa tipoPessoa1 = tipoPessoa.isPresent() ? tipoPessoa.get() : null;
            docSerie = txtSerie.getText();
            docSubSerie = txtSubSerie.getText();

            // From here the local desconto holds the method's surcharge percentage.
            desconto = formaPagamento1.get().getPercentagemAumento();
            if (new Integer(1).equals(formaPagamento1.get().getTipoInformacao())) {
                final String docSerieCompleta = (docSerie + docSubSerie).toUpperCase();
            } else if (new Integer(2).equals(formaPagamento1.get().getTipoInformacao())) {
                voucher = txtVoucher.getText();
            }
            // A zero amount for a chosen method stops the check with an error.
            if (BigDecimalUtils.isZero(valorReal1)) {
                showMessageError(getMessageControl().getString("formapagamento.msg_valor_nao_informado"));
                return;
            }
            if (!BigDecimalUtils.isZero(aumento) && !BigDecimalUtils.isZero(desconto) && !"N".equals(usuarioSessao.getD2D32())) {
                showMessageInfo(getMessageControl().getString("formapagamento.msg_desconto_cancelado"));
                desconto = BigDecimal.ZERO;
            }

            /**
             * Valida % inferior fixo
             */
            if (BigDecimalUtils.maior(valorPorcentagem1, BigDecimal.ZERO)) {
                // A share above 0 and below 10% asks for confirmation; closing the dialog or
                // answering No aborts.
                if (BigDecimalUtils.menor(valorPorcentagem1, new BigDecimal(10))) {
                    final Optional<ButtonType> confirmationMessageResposta = showConfirmationMessage("formapagamento.percent_menor_10");
                    if (!confirmationMessageResposta.isPresent() || ButtonType.NO.equals(confirmationMessageResposta.get())) {
                        return;
                    }
                }
            }
        }
        if (formaPagamento2.isPresent()) {
            final BigDecimal valorPorcentagem2 = txtValorPorcento2.getValue();
            final BigDecimal valorReal2 = txtValorReal2.getValue();
            entidade = txtEntidade2.getText();
            agencia = txtAgencia2.getText();
            documento = txtNumeroDocumento2.getText();
            data = dpDataPreda2.getValue();
            final Optional<TipoPessoa> tipoPessoa = cmbPessoa2.getValue();
            final TipoPessoa tipoPessoa2 = tipoPessoa.isPresent() ? tipoPessoa.get() : null;

            // The second method needs a non-zero amount too.
            if (BigDecimalUtils.isZero(valorReal2)) {
                showMessageError(getMessageControl().getString("formapagamento.msg_valor_nao_informado"));
                return;
            }

            if (BigDecimalUtils.maior(valorPorcentagem2, BigDecimal.ZERO)) {
                if (BigDecimalUtils.menor(valorPorcentagem2, new BigDecimal(10))) {
                    final Optional<ButtonType> confirmationMessageResposta = showConfirmationMessage("formapagamento.percent_menor_10");
                    if (!confirmationMessageResposta.isPresent() || ButtonType.NO.equals(confirmationMessageResposta.get())) {
                        return;
                    }
                }
            }
        }
        // Auto change for "DI" as first method: the change window gets the remainder plus the
        // first amount, e.g. 20.00 + 50.00 = 70.00, plus the second amount when it is "DI" too.
        if (global.getDesdeAsiRet() && configuracaoVO.getCalculoTrocoAuto()) {
            if (cmbFormaPag1.getValue().isPresent() && "DI".equals(cmbFormaPag1.getValue().get().getCodigo())) {
                if (cmbFormaPag2.getValue().isPresent() && "DI".equals(cmbFormaPag2.getValue().get().getCodigo())) {
                    eventTroco.fire(new ParameterWindowEvent<>(new TrocoParameter(txtDinheiro.getValue().add(txtFormaPag1.getValue().add(txtFormaPag2.getValue())), true), getWindow()));
                } else {
                    eventTroco.fire(new ParameterWindowEvent<>(new TrocoParameter(txtDinheiro.getValue().add(txtFormaPag1.getValue()), true), getWindow()));
                }
            }
        }

        final Integer quantidadeParcelas = quantidadePassagens;
        final boolean haTeff = false;

    }

    @FXML
    private void validarVoucher() {
        try {
            // The service returns the voucher for the entered text, or null when it gives none.
            final Voucher voucher = formaPagamentoService.validarFormaPagamento(Optional.ofNullable(txtVoucher.getText()));
            if (voucher != null) {
                // The voucher covers at most the total to pay; a larger voucher is capped at that
                // total.
                if (BigDecimalUtils.maior(voucher.getValor(), txtTotalPagar.getValue())) {
                    txtValorReal1.setValue(txtTotalPagar.getValue());

                } else {
                    txtValorReal1.setValue(voucher.getValor());
                }
                // The amount is locked to the voucher's value and focus moves to confirm.
                txtValorReal1.setDisable(true);
                txtValorPorcento1.setDisable(true);
                btnConfirmar.requestFocus();
            } else {
                // Without a voucher the amount fields stay editable.
                txtValorReal1.setDisable(false);
                txtValorPorcento1.setDisable(false);
            }
        } catch (final ComunicacaoAS400Exception e) {
            // The communication error is passed to the shared handler instead of being thrown.
            trataExcecao(e);
        }

    }

    private void nomeCupomFormaPagamento() {

    }

    /**
     * Abre a tela de troco com o valor em dinheiro.
     */
    @FXML
    private void handleTroco() {

        // Opens the change window with the current remainder, owned by this dialog's window.
        eventTroco.fire(new ParameterWindowEvent<>(new TrocoParameter(txtDinheiro.getValue()), getRoot().getScene().getWindow()));
    }

    /******************************************************
     * Evento disparado da tela de troco, guarda o troco informado.
     *
     * @param event evento observado
     */

    private void troco(@Observes(notifyObserver = Reception.IF_EXISTS) @RetornoTroco ParameterWindowEvent<InformacaoTroco> event) {
        // Delivered only to an existing instance; the change stored here is attached to the event
        // by handleConfirmar when a remainder exists.
        getLogger().info(event.getTypeParameter());
        troco = event.getTypeParameter().getTroco();
    }

    @FXML
    void handleImpTela(final ActionEvent event) {
        // Only shows a fixed message.
        showMessageInfo("Em desenvolvimento");

    }

    /**
     * Valida as formas de pagamento informadas, completa com dinheiro o valor restante, processa cada forma de pagamento e dispara o evento de confirmação.
     */
    @FXML
    private void handleConfirmar() {

        // Any exception in the confirm flow, including from card processing, goes to trataExcecao
        // and leaves the dialog open.
        try {
            final Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento> formaPagamento1 = cmbFormaPag1.getValue();

            final Optional<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento> formaPagamento2 = cmbFormaPag2.getValue();

            BigDecimal //
                aumento, //
                desconto;

            // A null discount counts as zero.
            final BigDecimal descontoValue = this.desconto.get() != null ? this.desconto.get() : BigDecimal.ZERO;

            // Desconto informado nao pode ser combinado com forma de pagamento com aumento, salvo permissao do usuario.
            if (formaPagamento1.isPresent()) {
                // Same surcharge/discount rule as the existing comment, shown as an info message;
                // the event is not changed.
                if (descontoValue != null && !BigDecimalUtils.isZero(descontoValue) &&
                    !BigDecimalUtils.isZero(formaPagamento1.get().getPercentagemAumento())
                    && !"S".equals(usuarioSessao.getD2D32())) {
                    showMessageInfo(getMessageControl().getString("formapagamento.msg_desconto_invalido"));
                    return;
                }
            }

            if (formaPagamento1.isPresent()) {
                // An existing fp1 object is reused, so a finalizada flag from an earlier attempt
                // survives and that entry is not processed twice.
                if (event.getFp1() == null) {
                    event.setFp1(new TransacaoFormaPagamento());
                }
                final Optional<TipoPessoa> tipoPessoa1 = cmbPessoa1.getValue();
                final BigDecimal valorReal1 = txtValorReal1.getValue();

                aumento = BigDecimal.ZERO;
                // A null percentage is sent as zero.
                BigDecimal valorPorcentagem1 = txtValorPorcento1.getValue() == null ? BigDecimal.ZERO : txtValorPorcento1.getValue();
                // Holds the method's surcharge, which is stored below as
                // percentualAumentoDesconto.
                desconto = formaPagamento1.get().getPercentagemAumento() == null ? BigDecimal.ZERO : formaPagamento1.get().getPercentagemAumento();

                // Only both fields being null counts as missing; a zero amount passes here.
                if (txtValorPorcento1.getValue() == null && valorReal1 == null) {
                    showMessageInfo(getMessageControl().getString("formapagamento.msg_valor_nao_informado"));
                    return;
                }
                if (!BigDecimalUtils.isZero(aumento) && !BigDecimalUtils.isZero(desconto) && !"N".equals(usuarioSessao.getD2D32())) {
                    showMessageInfo(getMessageControl().getString("formapagamento.msg_desconto_cancelado"));
                    desconto = BigDecimal.ZERO;
                }

                // Valida % inferior fixo
                if (BigDecimalUtils.maior(valorPorcentagem1, BigDecimal.ZERO)) {
                    // Same below-10% confirmation as in formaPagamentoF1, using BigDecimal.TEN.
                    if (BigDecimalUtils.menor(valorPorcentagem1, BigDecimal.TEN)) {
                        final Optional<ButtonType> confirmationMessageResposta = showConfirmationMessage("formapagamento.percent_menor_10");
                        if (!confirmationMessageResposta.isPresent() || ButtonType.NO.equals(confirmationMessageResposta.get())) {
                            return;
                        }
                    }

                }

                // Copies the form into fp1; amounts and percentages are converted to double.
                event.getFp1().setCodigo(formaPagamento1.get().getCodigo());
                event.getFp1().setDescricao(formaPagamento1.get().getDescription());
                event.getFp1().setPorcentagem(valorPorcentagem1.doubleValue());
                event.getFp1().setValor(txtValorReal1.getValue() == null ? 0d : txtValorReal1.getValue().doubleValue());
                event.getFp1().setEntidade(txtEntidade1.getText());
                event.getFp1().setAgencia(txtAgencia1.getText());
                event.getFp1().setPessoa(tipoPessoa1 != null && tipoPessoa1.isPresent() ? tipoPessoa1.get() : null);
                event.getFp1().setNumeroDocumento(txtNumeroDocumento1.getText());
                // The date goes through a Calendar to become a Date; a null date stays null.
                event.getFp1().setData(dpDataPreda1.getValue() == null ? null : rjTimeUtils.toCalendar(dpDataPreda1.getValue()).getTime());
                event.getFp1().setPercentualAumentoDesconto(desconto.doubleValue());
            }
            if (formaPagamento2.isPresent()) {
                // fp2 is reused the same way as fp1.
                if (event.getFp2() == null) {
                    event.setFp2(new TransacaoFormaPagamento());
                }
                final Optional<TipoPessoa> tipoPessoa2 = cmbPessoa2.getValue();
                final BigDecimal valorReal2 = txtValorReal2.getValue();

                aumento = BigDecimal.ZERO;
                BigDecimal valorPorcentagem2 = txtValorPorcento2.getValue() == null ? BigDecimal.ZERO : txtValorPorcento2.getValue();
                desconto = formaPagamento2.get().getPercentagemAumento() == null ? BigDecimal.ZERO : formaPagamento2.get().getPercentagemAumento();

                if (txtValorPorcento2.getValue() == null && valorReal2 == null) {
                    showMessageInfo(getMessageControl().getString("formapagamento.msg_valor_nao_informado"));
                    return;
                }
                if (!BigDecimalUtils.isZero(aumento) && !BigDecimalUtils.isZero(desconto) && !"N".equals(usuarioSessao.getD2D32())) {
                    showMessageInfo(getMessageControl().getString("formapagamento.msg_desconto_cancelado"));
                    desconto = BigDecimal.ZERO;
                }

                // Valida % inferior fixo
                if (BigDecimalUtils.maior(valorPorcentagem2, BigDecimal.ZERO)) {
                    if (BigDecimalUtils.menor(valorPorcentagem2, BigDecimal.TEN)) {
                        final Optional<ButtonType> confirmationMessageResposta = showConfirmationMessage("formapagamento.percent_menor_10");
                        if (!confirmationMessageResposta.isPresent() || ButtonType.NO.equals(confirmationMessageResposta.get())) {
                            return;
                        }
                    }

                }

                event.getFp2().setCodigo(formaPagamento2.get().getCodigo());
                event.getFp2().setDescricao(formaPagamento2.get().getDescription());
                event.getFp2().setPorcentagem(txtValorPorcento2.getValue() == null ? 0d : txtValorPorcento2.getValue().doubleValue());
                event.getFp2().setValor(txtValorReal2.getValue() == null ? 0d : txtValorReal2.getValue().doubleValue());
                event.getFp2().setEntidade(txtEntidade2.getText());
                event.getFp2().setAgencia(txtAgencia2.getText());
                event.getFp2().setPessoa(tipoPessoa2 != null && tipoPessoa2.isPresent() ? tipoPessoa2.get() : null);
                event.getFp2().setNumeroDocumento(txtNumeroDocumento2.getText());
                event.getFp2().setData(dpDataPreda2.getValue() == null ? null : rjTimeUtils.toCalendar(dpDataPreda2.getValue()).getTime());
                // The second method's surcharge is copied directly, with null as 0.
                event.getFp2().setPercentualAumentoDesconto(formaPagamento2.get().getPercentagemAumento() == null ? 0d : formaPagamento2.get().getPercentagemAumento().doubleValue());
            } else if (event.getFp2() != null && BooleanUtils.isNotTrue(event.getFp2().getFinalizada())) {
                event.setFp2(null);
            }
            // fp3 is rebuilt on each attempt and only ever holds the automatic remainder entry.
            event.setFp3(null);

            if (!BigDecimalUtils.isZero(txtDinheiro.getValue())) {

                // Remainder share is 100 minus the chosen percentages, e.g. 100 − 60 − 25 = 15.
                BigDecimal porcDinheiro = new BigDecimal("100");

                if (formaPagamento1.isPresent()) {
                    porcDinheiro = porcDinheiro.subtract(txtValorPorcento1.getValue());
                }

                if (formaPagamento2.isPresent()) {
                    porcDinheiro = porcDinheiro.subtract(txtValorPorcento2.getValue());
                }

                final TransacaoFormaPagamento dinheiroTransacao = new TransacaoFormaPagamento();
                dinheiroTransacao.setCodigo("DI");
                dinheiroTransacao.setDescricao("Dinheiro");
                dinheiroTransacao.setPorcentagem(porcDinheiro.doubleValue());
                dinheiroTransacao.setValor(txtDinheiro.getValue().doubleValue());
                // Flagged as automatic because the user did not enter it.
                dinheiroTransacao.setAutomatico(Boolean.TRUE);

                // Goes into the first free slot: fp2 when only the first method was chosen, fp3
                // when both were.
                if (event.getFp1() == null) {
                    event.setFp1(dinheiroTransacao);
                } else if (event.getFp2() == null) {
                    event.setFp2(dinheiroTransacao);
                } else if (event.getFp3() == null) {
                    event.setFp3(dinheiroTransacao);
                }

                // Change is attached only when a remainder exists.
                event.setTroco(troco);
            }

            // Unfinished entries go through defineFormaPagamento; a failure returns with the
            // window open and the event kept, so the next confirm starts from the unfinished
            // entry.
            if (event.getFp1() != null && BooleanUtils.isNotTrue(event.getFp1().getFinalizada())) {
                final Boolean isOk = defineFormaPagamento(event.getFp1());
                if (!isOk) {
                    return;
                }

                // Marked finished only after success, which is what lets later attempts skip it.
                event.getFp1().setFinalizada(Boolean.TRUE);
            }
            // fp3 is not processed here; it only holds the "DI" entry, which defineFormaPagamento
            // would accept without any processing.
            if (event.getFp2() != null && BooleanUtils.isNotTrue(event.getFp2().getFinalizada())) {
                final Boolean isOk = defineFormaPagamento(event.getFp2());
                if (!isOk) {
                    return;
                }

                event.getFp2().setFinalizada(Boolean.TRUE);
            }

            // Same auto change as formaPagamentoF1, run after the card steps succeed and before
            // the window is hidden.
            if (global.getDesdeAsiRet() && configuracaoVO.getCalculoTrocoAuto()) {
                if (cmbFormaPag1.getValue().isPresent() && "DI".equals(cmbFormaPag1.getValue().get().getCodigo())) {
                    if (cmbFormaPag2.getValue().isPresent() && "DI".equals(cmbFormaPag2.getValue().get().getCodigo())) {
                        eventTroco.fire(new ParameterWindowEvent<>(new TrocoParameter(txtDinheiro.getValue().add(txtFormaPag1.getValue().add(txtFormaPag2.getValue())), true), getWindow()));
                    } else {
                        eventTroco.fire(new ParameterWindowEvent<>(new TrocoParameter(txtDinheiro.getValue().add(txtFormaPag1.getValue()), true), getWindow()));
                    }
                }
            }
            finaliza();

        } catch (final Exception e) {
            trataExcecao(e);
        }
    }

    public void finaliza() {
        // Hides first, then fires, then starts a new event so the next dialog begins with empty
        // entries.
        getWindow().hide();
        eventConfirmacao.fire(event);
        event = new ConfirmarFormaPagamentoEvent();
    }

    /**
     * Recebe o retorno da transacao de cartao e atualiza o dialogo de espera; o resultado fica em isfpOK.
     *
     * @param pagEvent
     */
    public void retornaStatusCartao(@Observes(notifyObserver = Reception.IF_EXISTS) @FormaPagamentoCartao PagamentoMsgEvent pagEvent) {
        // Runs on the FX thread; during aguardaTransacaoCartao the showAndWait nested loop still
        // runs these updates.
        Platform.runLater(() -> {
            isfpOK = pagEvent.getSucesso();
            msgFp = pagEvent.getMensagem();

            // Picked up by vendaCartaoSitef once the dialog closes.
            cartaoAtual = pagEvent.getCartao();

            dialogoInfo.setContentText(msgFp);
            // A failure turns the wait dialog into an error dialog and leaves it open for the user
            // to close.
            if (!pagEvent.getSucesso()) {
                dialogoInfo.setAlertType(Alert.AlertType.ERROR);
            } else if (pagEvent.getMostrarRecibo() != null && pagEvent.getMostrarRecibo()) {
                // A success that asks for a receipt fires the receipt view and closes the wait
                // dialog, which lets vendaCartaoSitef go on; a success without a receipt leaves
                // the dialog open.
                showRecibo(pagEvent.getRecibo());
                dialogoInfo.close();
            }
        });

    }

    /******************************************************
     * Atualiza a tela com o valor recebido; valor diferente de zero ativa a troca de passagem.
     *
     * @param valor
     */

    public void atualizaValor(@Observes(notifyObserver = Reception.IF_EXISTS) @FormaPagamento BigDecimal valor) {

        // equals also compares scale, so only null or a scale-0 zero takes this branch; e.g. 0.00
        // goes to the exchange branch.
        if (valor == null || valor.equals(BigDecimal.ZERO)) {

            btnTrocaPassagem.getStyleClass().remove("button_formapagamento_selecionada");

            // Reloads the first combo without "TP" and unlocks both combos.
            final Collection<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento> formasPagamento = dadosSessao.getFormasPagamento().values();
            carregarFormaPagamento(cmbFormaPag1, formasPagamento, false);

            cmbFormaPag1.setDisable(false);
            cmbFormaPag2.setDisable(false);

        } else {

            // The style class is added only once, so repeated events do not stack it.
            if (!btnTrocaPassagem.getStyleClass().contains("button_formapagamento_selecionada")) {
                btnTrocaPassagem.getStyleClass().add("button_formapagamento_selecionada");
            }

            final Collection<com.lanbemex.srvp.comm.returns.transporte.FormaPagamento> formasPagamento = dadosSessao.getFormasPagamento().values();
            // Reloads with "TP" listed; "TP" is selected on a later pulse and the first combo is
            // locked.
            carregarFormaPagamento(cmbFormaPag1, formasPagamento, true);
        }

        // runLater keeps submission order, so the "TP" selection queued above runs first and
        // clears the fields, and then this sets the value.
        Platform.runLater(() -> changeValor(valor, null));
    }

    @FXML
    private void handleCancelar() {
        // Removes the exchange highlight, tells observers the dialog was cancelled, and hides the
        // window.
        btnTrocaPassagem.getStyleClass().remove("button_formapagamento_selecionada");
        eventCancelar.fire(true);
        getWindow().hide();

    }

    @Override
    protected MenuBar getMenuBar() {
        return menuBarOpcoes;
    }

    private void setStyleComponents() {
        // The remainder is shown bold in red and the total to pay in bold.
        txtDinheiro.setStyle("-fx-text-inner-color: red;-fx-font-weight: bold;");
        txtTotalPagar.setStyle("-fx-font-weight: bold;");
    }

    /**
     * @param transacaoFP
     */
    private Boolean defineFormaPagamento(final TransacaoFormaPagamento transacaoFP) throws Exception {

        // Returns whether the entry may be marked finished; handleConfirmar stops at the first
        // false.
        CodigoFormaPagamentoEnum fpEnum = null;

        Boolean isOk = Boolean.FALSE;

        try {
            // An unknown code makes valueOf throw IllegalArgumentException; that is logged and
            // counted as success, so such entries are accepted without processing.
            fpEnum = CodigoFormaPagamentoEnum.valueOf(transacaoFP.getCodigo());
        } catch (final Exception e) {
            getLogger().warn(getMessageControl().getString("formapagamento.msg_forma_nao_configurada") + " - Cod: " + transacaoFP.getCodigo());
            return true;
        }

        switch (fpEnum) {
            // These codes need no processing here and are accepted at once.
            case DI:
                isOk = true;
                break;
            case CC:
                isOk = true;
                break;
            case CH:
                isOk = true;
                break;
            case I0:
                isOk = true;
                break;
            case I1:
                isOk = true;
                break;
            case I3:
                isOk = true;
                break;
            case I5:
                isOk = true;
                break;
            case I6:
                isOk = true;
                break;
            case I7:
                isOk = true;
                break;
            case I8:
                isOk = true;
                break;
            case I9:
                isOk = true;
                break;
            case IB:
                isOk = true;
                break;
            case J0:
                isOk = true;
                break;
            case J1:
                isOk = true;
                break;
            case MI:
                isOk = true;
                break;
            case NP:
                isOk = true;
                break;
            case PT:
                isOk = true;
                break;
            case RC:
                isOk = true;
                break;
            case S0:
                // S0, S2, S3 and S5 go through the card flow as credit, and S1 as debit; the card
                // result decides the return value.
                isOk = vendaCartaoSitef(transacaoFP, FormaPagamentoEnum.FORMA_PAGO_CREDITO);

                break;
            case S1:
                isOk = vendaCartaoSitef(transacaoFP, FormaPagamentoEnum.FORMA_PAGO_DEBITO);

                break;
            case S2:
                isOk = vendaCartaoSitef(transacaoFP, FormaPagamentoEnum.FORMA_PAGO_CREDITO);
                break;
            case S3:
                isOk = vendaCartaoSitef(transacaoFP, FormaPagamentoEnum.FORMA_PAGO_CREDITO);
                break;
            case S5:
                isOk = vendaCartaoSitef(transacaoFP, FormaPagamentoEnum.FORMA_PAGO_CREDITO);
                break;
            case S6:
                isOk = true;
                break;
            case S7:
                isOk = true;
                break;
            case S8:
                isOk = true;
                break;
            case S9:
                isOk = true;
                break;
            case SB:
                isOk = true;
                break;
            case SD:
                isOk = true;
                break;
            case TT:
                isOk = true;
                break;
            case TP:
                isOk = true;
                break;
            // Enum constants not listed keep isOk false, which stops the confirmation.
            default:
                break;
        }
        return isOk;
    }

    private Boolean vendaCartaoSitef(final TransacaoFormaPagamento fp, final FormaPagamentoEnum fpEnum) {

        final CartaoSitef dadosCartao = new CartaoSitef();

        // The value is rebuilt from the transaction's double amount.
        dadosCartao.setValor(BigDecimal.valueOf(fp.getValor().doubleValue()));

        dadosCartao.setCodFormaPago(fpEnum.getCodigo());

        dadosCartao.setDescFormaPago(fpEnum.getDescription());

        dadosCartao.setAutorizacao("123456");

        // With no installment table or no selected row, one installment is sent. Otherwise the
        // selected row's count is sent.
        if (tableViewParcelas.getItems().isEmpty() || tableViewParcelas.getSelectionModel().getSelectedItem() == null) {
            dadosCartao.setQuantParcelas("1");

        } else {
            // Sends the selected row's installment count, e.g. "3" for the third row; the table
            // always belongs to the first method.
            dadosCartao.setQuantParcelas(tableViewParcelas.getSelectionModel().getSelectedItem().getCuotas().toString());
        }

        // The qualifier and the type literal select the observers of
        // ParameterWindowEvent<CartaoSitef> qualified with FormaPagamentoCartao, since the
        // injected event has a raw type.
        final AnnotationLiteral<FormaPagamentoCartao> annotationFormaPagamentoCartao = new AnnotationLiteral<FormaPagamentoCartao>() {
            private static final long serialVersionUID = 1L;
        };

        final TypeLiteral<ParameterWindowEvent<CartaoSitef>> typeFormaPagamentoCartao = new TypeLiteral<ParameterWindowEvent<CartaoSitef>>() {
            private static final long serialVersionUID = 1L;
        };

        // Observers are notified synchronously; the result arrives later through
        // retornaStatusCartao.
        pagamentoCartao.select(typeFormaPagamentoCartao, annotationFormaPagamentoCartao).fire(new ParameterWindowEvent<CartaoSitef>(dadosCartao, getWindow()));

        // bloqueia ate o dialogo ser fechado pelo retorno da transacao
        aguardaTransacaoCartao(fp);

        // Attaches the card from the last status, which is null when none arrived, then resets it
        // so the next transaction cannot reuse it.
        fp.setCartao(cartaoAtual);

        cartaoAtual = null;

        // Reflects the last status received before the wait dialog closed.
        return isfpOK;
    }

    /***
     * Alert para aguardar transacao SITEF
     *
     * @param fp
     *
     */
    private void aguardaTransacaoCartao(final TransacaoFormaPagamento fp) {

        // Header is the title, the entry code and its description, separated by spaces.
        final StringBuilder builder = new StringBuilder();
        builder.append(getMessageControl().getString("formapagamento.alertFp.titulo"));
        builder.append(" ");
        builder.append(fp.getCodigo());
        builder.append(" ");
        builder.append(fp.getDescricao());

        // Kept in a field so retornaStatusCartao can change its text and type or close it.
        dialogoInfo = new Alert(Alert.AlertType.INFORMATION);
        dialogoInfo.setTitle(getMessageControl().getString("formapagamento.alertFp.titulo"));
        dialogoInfo.setHeaderText(builder.toString());
        dialogoInfo.setContentText(getMessageControl().getString("formapagamento.alert.msg"));
        dialogoInfo.getDialogPane().setPrefSize(425d, 168d);
        // showAndWait blocks the caller and runs a nested event loop, so the runLater status
        // updates still reach the dialog before it closes.
        dialogoInfo.showAndWait();

    }

    /**
     * @param msgRecibo
     */
    private void showRecibo(final String msgRecibo) {
        // The receipt text is wrapped in a new string property and shown over this window.
        impressaoReciboDialogView.fire(new ParameterWindowEvent<StringProperty>(new SimpleStringProperty(msgRecibo), getWindow()));
    }

    private void setActionMenuTroco() {

        // The click handler on the label graphic lets a click on the menu title open the change
        // window directly.
        final Label menuLabel = new Label(getMessageControl().getString("formapagamento.menu_troco"));
        // With mnemonic parsing on, an underscore in the message text marks the mnemonic key.
        menuLabel.setMnemonicParsing(Boolean.TRUE);
        menuLabel.setOnMouseClicked(event -> {
            handleTroco();
        });

        menuTroco.setGraphic(menuLabel);

    }

}
