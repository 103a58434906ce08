/*
 * Drives a JavaFX screen that shows one ticket's data and, depending on the TipoTelaDadosConsulta
 * mode held in the caller's event, lets the user only view it, print it, annul it or confirm a
 * reservation. initializeFX binds every field two-way to a DadosPassagemVOBean and adds listeners
 * that keep the total recomputed. initializeTela must then be called, because it stores the event
 * that configurarLayout, carregarItem, validator and handleConfirmar all read. Confirmation runs
 * in a background RJTask that fires CDI events to open seat selection or the annulment return
 * window. CDI observers feed back the chosen agency, the payment forms, the user name, messages
 * and close requests.
 */
package br.com.lanbemex.consultapassagens.view;

import br.com.lanbemex.cdi.javafx.RJNumberFormat;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.consultaagencia.view.ConsultaAgencia;
import br.com.lanbemex.consultaagencia.view.ConsultaAgenciaView;
import br.com.lanbemex.consultabilheteiro.view.ConsultaBilheteiro;
import br.com.lanbemex.consultapassagens.constante.TipoTelaDadosConsulta;
import br.com.lanbemex.consultapassagens.data.DadosPassagemVOBean;
import br.com.lanbemex.consultapassagens.event.DadosPassagemActionEvent;
import br.com.lanbemex.consultapassagens.util.Conversor;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.formapagamento.FormaPagamentoParameter;
import br.com.lanbemex.formapagamento.event.ConfirmarFormaPagamentoEvent;
import br.com.lanbemex.formapagamento.view.ConfirmarFormaPagamento;
import br.com.lanbemex.formapagamento.view.FormaPagamento;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.fx.fields.BigDecimalValueField;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.fx.fields.StringValueTextField;
import br.com.lanbemex.fx.fields.converters.CurrencyStringConverter;
import br.com.lanbemex.fx.fields.converters.CurrencyUnaryOperator;
import br.com.lanbemex.impressaopassagem.view.ImpressaoPassagem;
import br.com.lanbemex.model.cdi.event.RJEvent;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.data.ModalEvent;
import br.com.lanbemex.principal.event.ParameterWindowEvent;
import br.com.lanbemex.principal.view.event.ModalActionEvent;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.service.domain.vo.VendaPassagemVO;
import br.com.lanbemex.service.services.ConsultaPassagemService;
import br.com.lanbemex.util.calculos.CPF_CNPJ_Validador;
import br.com.lanbemex.vendafiscal.service.CentralEmissaoService;
import br.com.lanbemex.vendapassagens.service.VendaPassagensService;
import br.com.lanbemex.vendapassagens.view.MensagemValidacaoVendaPassagem;
import br.com.lanbemex.vendapassagens.view.RetornoAnularDevolverPassagem;
import br.com.lanbemex.vendapassagens.view.SelecionarPoltrona;
import br.com.lanbemex.vendapassagens.view.VendaPassagens;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.enums.Modalidade;
import com.lanbemex.srvp.comm.enums.Pais;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;
import com.lanbemex.srvp.comm.returns.transporte.ConsultaPassagemVO;
import com.lanbemex.srvp.comm.returns.transporte.InformacaoDevolucaoPassagem;
import com.lanbemex.srvp.comm.returns.transporte.ItemConsultaAgencia;
import com.lanbemex.srvp.comm.returns.transporte.MotivoDevolucao;
import com.lanbemex.srvp.comm.returns.transporte.ServicoDetalhado;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.enterprise.event.TransactionPhase;
import javax.inject.Inject;

/**
 * Scene-scoped controller. Every observer below uses Reception.IF_EXISTS, so an event reaches it
 * only while an instance of this controller already exists; no instance is created just to handle
 * the event.
 */
@RJSceneScope
public class DadosPassagemViewController extends FXController{

	@FXML
	private VBox root;

	@FXML
	private TextField fxServico;

	@FXML
	private TextField fxData;

	@FXML
	private TextField fxHora;

	@FXML
	private TextField fxPoltrona;

	@FXML
	private TextField fxDe;

	@FXML
	private TextField fxAte;

	@FXML
	private TextField fxDataViagem;

	@FXML
	private TextField fxPrefixo1;

	@FXML
	private TextField fxPrefixo2; 

	@FXML
	private TextField fxPrepro;

	@FXML
	private TextField fxFormaPagto1;

	@FXML
	private TextField fxFormaPagto2;

	@FXML
	private TextField fxVendido;

	@FXML
	private TextField fxPreco;

	@FXML
	private TextField fxDesconto1;

	@FXML
	private TextField fxDesconto2;

	@FXML
	private TextField fxAgencia;

	@FXML
	private Button btAgencia;
	
	@FXML
	private Label lbSeguro;

	@FXML
	private TextField fxSeguro;

	@FXML
	private TextField fxTipoVenda;

	@FXML
	private Label lbTaxa;

	@FXML
	private TextField fxTaxa;

	@FXML
	private TextField fxPassPreImpresso1;

	@FXML
	private TextField fxPassPreImpresso2; 

	@FXML
	private TextField fxPedagio;

	@FXML
	private TextField fxOutros;

	@FXML
	private BigDecimalValueField fxDescontoP;

	@FXML
	private TextField fxDescontoD;

	@FXML
	private CheckBox ckSeguro;

	@FXML
	private CheckBox ckTaxa;

	@FXML
	private TextField fxValor;

	@FXML
	private Label lbPlataforma;

	@FXML
	private TextField fxPlataforma;

	@FXML
	private Label lbMotivo;

	@FXML
	private RJAutoCompleteBox<MotivoDevolucao> cmbMotivo;

	@FXML
	private Label lbCodCliente;

	@FXML
	private TextField fxCodCliente;

	@FXML
	private IntegerValueTextField fxAgenciaImp;

	@FXML
	private TextField fxSerie; 

	@FXML
	private TextField fxSubSerie; 

	@FXML
	private TextField fxSerieDv; 

	@FXML
	private TextField fxNumero; 

	@FXML
	private TextField fxNumeroDv; 

	@FXML
	private CheckBox fxImpressaoPost; 

	@FXML
	private CheckBox fxSeguroOpcional; 

	@FXML
	private TextField fxSobeOnde; 

	@FXML
	private TextField fxNome; 

	@FXML
	private Label lbUsuario;

	@FXML
	private TextField fxUsuario; 

	@FXML
	private TextField fxDoc1; 

	@FXML
	private StringValueTextField fxDoc2; 

	@FXML
	private TextField fxDoc3; 

	@FXML
	private ComboBox<Pais> fxDoc4; 

	@FXML
	private Label fxClaseam;

	@FXML
	private Label lbAgecniaImp;

	@FXML
	private Label lbSerieImp;

	@FXML
	private Label lbNroPass;

	@FXML
	private Button btConfirmar;

	@FXML
	private Button btImprimir;

	@FXML
	private Button btFormaPag;

	@FXML
	private Button btSair;

	@FXML
	private MenuBar menuBarOpcao;


	/**
	 * Session data that supplies the logged user, agency, modalidade, devolution motives,
	 * localities, companies and group used throughout loading and confirmation.
	 */
	@Inject @RJDadosSessao private DadosSessao dadosSessao;

	/**
	 * Formatter for the injected number locale, used only to build the currency converter for the
	 * percent-discount field.
	 */
	@Inject @RJNumberFormat private NumberFormat numberFormat;

	/**
	 * Fired to open the agency query as a modal; the chosen agency comes back through
	 * recebeRetorno.
	 */
	@Inject @ModalEvent private Event<RJEvent> modalEventAction;

	/**
	 * Carries the sale VO to the seat-selection window, from both the print and the reservation
	 * confirmations.
	 */
	@Inject @SelecionarPoltrona private Event<ParameterWindowEvent<VendaPassagemVO>> eventSelecionarPoltrona;

	/**
	 * Carries the devolution information returned by the annulment service call.
	 */
	@Inject @RetornoAnularDevolverPassagem private Event<ParameterWindowEvent<InformacaoDevolucaoPassagem>> eventRetornoAnularDevolverPassagem;

	/**
	 * Opens the payment-form window with the current total; its answer arrives in
	 * confirmarFormaPagamento.
	 */
	@Inject @FormaPagamento private Event<ParameterWindowEvent<FormaPagamentoParameter>> eventFormaPagamento;

	/**
	 * Fired with TRUE after a confirmation task succeeds and this window has closed.
	 */
	@Inject @ImpressaoPassagem private Event<Boolean> eventReloadPai;

	@Inject private ConsultaPassagemService consultaPassagemService;

	@Inject private VendaPassagensService vendaPassagensService;

	@Inject private CentralEmissaoService centralEmissaoService;

	/**
	 * Backing bean for every bound field, so replacing its ticket data through setDadospassagem
	 * refreshes the whole screen.
	 */
	private final DadosPassagemVOBean dadosPassagemVOBean = new DadosPassagemVOBean();

	/**
	 * Stays null until the payment-form window answers; only when set are its two transactions
	 * copied into a reservation.
	 */
	private ConfirmarFormaPagamentoEvent confirmarFormaPagamentoEvent;

	/**
	 * Null until initializeTela runs; any path that reads the mode before then would fail on it.
	 */
	private DadosPassagemActionEvent eventCaller = null;

	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		super.initializeFX(url, resourceBundle);

		// The converter formats with the injected NumberFormat, and the unary operator uses ',' as
		// the decimal separator while the percent discount is being typed.
		CurrencyStringConverter numberStringConverter = new CurrencyStringConverter(numberFormat);
		CurrencyUnaryOperator currencyUnaryOperator = new CurrencyUnaryOperator(numberStringConverter, ',');

		//Bind bidirecional
		fxServico.textProperty().bindBidirectional(dadosPassagemVOBean.fxServicoProperty());
		fxData.textProperty().bindBidirectional(dadosPassagemVOBean.fxDataProperty());
		fxHora.textProperty().bindBidirectional(dadosPassagemVOBean.fxHoraProperty());
		fxPoltrona.textProperty().bindBidirectional(dadosPassagemVOBean.fxPoltronaProperty());
		fxDe.textProperty().bindBidirectional(dadosPassagemVOBean.fxDeProperty());
		fxAte.textProperty().bindBidirectional(dadosPassagemVOBean.fxAteProperty());
		fxDataViagem.textProperty().bindBidirectional(dadosPassagemVOBean.fxDataViagemProperty());
		fxPrefixo1.textProperty().bindBidirectional(dadosPassagemVOBean.fxPrefixo1Property());
		fxPrefixo2.textProperty().bindBidirectional(dadosPassagemVOBean.fxPrefixo2Property());
		fxPrepro.textProperty().bindBidirectional(dadosPassagemVOBean.fxPreproProperty());
		fxFormaPagto1.textProperty().bindBidirectional(dadosPassagemVOBean.fxFormaPagto1Property());
		fxFormaPagto2.textProperty().bindBidirectional(dadosPassagemVOBean.fxFormaPagto2Property());
		fxVendido.textProperty().bindBidirectional(dadosPassagemVOBean.fxVendidoProperty());
		fxPreco.textProperty().bindBidirectional(dadosPassagemVOBean.fxPrecoProperty());
		fxDesconto1.textProperty().bindBidirectional(dadosPassagemVOBean.fxDesconto1Property());
		fxDesconto2.textProperty().bindBidirectional(dadosPassagemVOBean.fxDesconto2Property());
		fxAgencia.textProperty().bindBidirectional(dadosPassagemVOBean.fxAgenciaProperty());
		fxSeguro.textProperty().bindBidirectional(dadosPassagemVOBean.fxSeguroProperty());
		fxTipoVenda.textProperty().bindBidirectional(dadosPassagemVOBean.fxTipoVendaProperty());
		fxTaxa.textProperty().bindBidirectional(dadosPassagemVOBean.fxTaxaProperty());
		fxPassPreImpresso1.textProperty().bindBidirectional(dadosPassagemVOBean.fxPassPreImpresso1Property());
		fxPassPreImpresso2.textProperty().bindBidirectional(dadosPassagemVOBean.fxPassPreImpresso2Property());
		fxPedagio.textProperty().bindBidirectional(dadosPassagemVOBean.fxPedagioProperty());
		fxOutros.textProperty().bindBidirectional(dadosPassagemVOBean.fxOutrosProperty());

		// The percent-discount field holds a BigDecimal that starts at ZERO. The raw cast only
		// adapts the converter's generic type to what the field expects.
		fxDescontoP.initValueTextField((StringConverter) numberStringConverter, BigDecimal.ZERO, currencyUnaryOperator);
		fxDescontoP.valueProperty().bindBidirectional(dadosPassagemVOBean.fxDescontoPProperty());
		fxDescontoD.textProperty().bindBidirectional(dadosPassagemVOBean.fxDescontoDProperty());
		ckSeguro.selectedProperty().bindBidirectional(dadosPassagemVOBean.fxPossuiSeguroProperty());
		ckTaxa.selectedProperty().bindBidirectional(dadosPassagemVOBean.fxPossuiTaxaProperty());
		fxValor.textProperty().bindBidirectional(dadosPassagemVOBean.fxValorProperty());
		fxPlataforma.textProperty().bindBidirectional(dadosPassagemVOBean.fxPlataformaProperty());
		fxCodCliente.textProperty().bindBidirectional(dadosPassagemVOBean.fxCodClienteProperty());
		fxAgenciaImp.valueProperty().bindBidirectional(dadosPassagemVOBean.fxAgenciaImpProperty());
		fxSerie.textProperty().bindBidirectional(dadosPassagemVOBean.fxSerieProperty());
		fxSubSerie.textProperty().bindBidirectional(dadosPassagemVOBean.fxSubSerieProperty());
		fxSerieDv.textProperty().bindBidirectional(dadosPassagemVOBean.fxSerieDvProperty());
		fxNumero.textProperty().bindBidirectional(dadosPassagemVOBean.fxNumeroProperty());
		fxNumeroDv.textProperty().bindBidirectional(dadosPassagemVOBean.fxNumeroDvProperty());
		fxImpressaoPost.selectedProperty().bindBidirectional(dadosPassagemVOBean.fxImpressaoPostProperty());
		fxSobeOnde.textProperty().bindBidirectional(dadosPassagemVOBean.fxSobeOndeProperty());
		fxNome.textProperty().bindBidirectional(dadosPassagemVOBean.fxNomeProperty());
		fxUsuario.textProperty().bindBidirectional(dadosPassagemVOBean.fxUsuarioProperty());
		fxDoc1.textProperty().bindBidirectional(dadosPassagemVOBean.fxDoc1Property());
		fxDoc2.textProperty().bindBidirectional(dadosPassagemVOBean.fxDoc2Property());
		fxDoc3.textProperty().bindBidirectional(dadosPassagemVOBean.fxDoc3Property());
		fxDoc4.valueProperty().bindBidirectional(dadosPassagemVOBean.fxDoc4Property());
		// The country combo shows each Pais by its codigo. fromString throws, so a value can come
		// only from selecting an item.
		fxDoc4.setConverter(new StringConverter<Pais>() {
			@Override
			public String toString(Pais object) {
				return object.getCodigo();
			}

			@Override
			public Pais fromString(String string) {
				throw new UnsupportedOperationException();
			}
		});
		fxClaseam.textProperty().bindBidirectional(dadosPassagemVOBean.fxClaseamProperty());

		// recalculaValorTotal decides whether to add insurance by checking whether fxSeguro is
		// visible, so the visibility has to change before the recalculation.
		ckSeguro.selectedProperty().addListener((observable, oldValue, newValue) -> {
			lbSeguro.setVisible(newValue);
			fxSeguro.setVisible(newValue);
			recalculaValorTotal();
		});

		// Same pattern for the fee: visibility first, so the recalculation sees whether fxTaxa
		// counts.
		ckTaxa.selectedProperty().addListener((observable, oldValue, newValue) -> {
			lbTaxa.setVisible(newValue);
			fxTaxa.setVisible(newValue);
			recalculaValorTotal();
		});

		// Ticking the optional insurance hides and unticks the regular insurance box. If that box
		// was ticked, its own listener hides fxSeguro, and the total then takes the optional
		// insurance value from the ticket data instead.
		fxSeguroOpcional.selectedProperty().addListener((observable, oldValue, newValue) -> {
			ckSeguro.setVisible(!newValue);
			ckSeguro.setSelected(false);
			recalculaValorTotal();
		});

		fxDescontoP.valueProperty().addListener((observable, oldValue, newValue) -> {
			recalculaValorTotal();
		});

		// Documento aceita somente digitos ASCII
		fxDoc2.setTextFormatter(new TextFormatter<String>(new StringConverter<String>() {
			@Override
			public String toString(String object) {
				return object;
			}

			@Override
			public String fromString(String string) {
				// Keeps only the characters 0 to 9, so a typed "123.456.789-09" commits as
				// "12345678909".
				return string.replaceAll("[^0-9]", "").replaceAll("[^\\p{ASCII}]", "");
			}
		}, "", t -> {return t;}));
		// Reformats the document only when the committed value really changes, ignoring case. When
		// the old value is null, equalsIgnoreCase throws and the empty catch skips the call.
		fxDoc2.valueProperty().addListener((observable, oldValue, newValue) -> {
			try {
				if(!oldValue.equalsIgnoreCase(newValue)) {
					txtDocumentofocusLost();
				}
			} catch (Exception e) {

			}
		});
	}

	/**
	 * Acts only when the document-type field reads CPF, after trimming and in any case. The
	 * reformatting is deferred with runLater so the value is not replaced from inside its own
	 * change listener.
	 */
	private void txtDocumentofocusLost() {
		if (fxDoc1.getText().trim().equalsIgnoreCase("CPF")) {
			Platform.runLater(() -> {
				try {
					fxDoc2.setValue(CPF_CNPJ_Validador.convertToCPF(fxDoc2.getValue()));
				} catch (Exception e) {
					// The exception message is used as a message-bundle key, formatted with the
					// rejected value, and focus goes back to the field so the user can correct it.
					showMessageError(getMessageControl().getString(e.getMessage(), fxDoc2.getValue()));
					fxDoc2.requestFocus();
				}
			});
		}
	}

	/**
	 * Rebuilds the total from the displayed texts, converting ',' to '.' before parsing, so an
	 * empty or non-numeric field throws NumberFormatException. Insurance counts when fxSeguro is
	 * visible, otherwise the optional insurance counts when it is ticked; the fee counts only when
	 * fxTaxa is visible. Example: price 50,00, insurance 2,50, toll 3,00 and other 0,00 give
	 * 55.50; a 10% discount yields 5.550, shown as "5,55", and the total shows "49,95".
	 */
	private void recalculaValorTotal() {
		BigDecimal valorTotal = BigDecimal.ZERO;
		valorTotal = valorTotal.add(new BigDecimal(fxPreco.getText().replaceAll(",", ".")));
		if(fxSeguro.isVisible()) {
			valorTotal = valorTotal.add(new BigDecimal(fxSeguro.getText().replaceAll(",", ".")));
		} else if (fxSeguroOpcional.isSelected()) {
			valorTotal = valorTotal.add(new BigDecimal(dadosPassagemVOBean.getDadosPassagem().getFxValorSeguroOpcional().replaceAll(",", ".")));
		}

		if(fxTaxa.isVisible()) {
			valorTotal = valorTotal.add(new BigDecimal(fxTaxa.getText().replaceAll(",", ".")));
		}
		valorTotal = valorTotal.add(new BigDecimal(fxPedagio.getText().replaceAll(",", ".")));
		valorTotal = valorTotal.add(new BigDecimal(fxOutros.getText().replaceAll(",", ".")));

		BigDecimal descontoDinheiro = BigDecimal.ZERO;
		// A missing or negative percent shows a zero cash discount and leaves the total
		// undiscounted.
		if(fxDescontoP.getValue() == null || fxDescontoP.getValue().doubleValue() < 0) {
			fxDescontoD.setText("0,00");
		} else {
			// Dividing by 100 always gives a terminating decimal, so divide needs no rounding mode
			// here.
			descontoDinheiro = valorTotal.divide(new BigDecimal("100")).multiply(fxDescontoP.getValue());
			valorTotal = valorTotal.subtract(descontoDinheiro);
			fxDescontoD.setText(descontoDinheiro.setScale(2, RoundingMode.HALF_UP).toString().replaceAll("\\.", ","));
		}
		// BigDecimal.equals also compares scale, so a zero such as 0.00 takes the first branch.
		// Both branches then show "0,00" for a zero total.
		if(!valorTotal.equals(BigDecimal.ZERO)) {
			fxValor.setText(valorTotal.setScale(2, RoundingMode.HALF_UP).toString().replaceAll("\\.", ","));
		} else {
			fxValor.setText("0,00");
		}
	}

	@Override
	public void initBusinessLogic() {
		initializeAtalhos();
	}

	/**
	 * eventCaller must be stored first, because carregarItem reads the mode from it. The motive
	 * list comes from the values of the session's devolution-motive map, and the country combo
	 * offers every Pais constant.
	 */
	public void initializeTela(DadosPassagemActionEvent event) {
		this.eventCaller = event;
		configurarLayout(eventCaller.getTipoTela());
		carregarItem(eventCaller.getConsultaPassagemVO());

		cmbMotivo.setItems(FXCollections.observableArrayList(dadosSessao.getMotivosDevolucao().values()));

		fxDoc4.setItems(FXCollections.observableArrayList(Pais.values()));
	}

	/**
	 * CONSULTA only hides the confirm button. The print and reservation modes make the agency,
	 * series, number and user fields editable only in their agency variant. ANULACAO reveals the
	 * motive picker and hides the print fields. Any state this method does not touch keeps its
	 * value from the FXML.
	 */
	private void configurarLayout(TipoTelaDadosConsulta tipoTela) {

		if(tipoTela.equals(TipoTelaDadosConsulta.CONSULTA)) {
			btConfirmar.setVisible(false);
		} else {
			if(tipoTela.equals(TipoTelaDadosConsulta.IMPRESSAO) || tipoTela.equals(TipoTelaDadosConsulta.IMPRESSAO_AGENCIA)) {
				fxPlataforma.setDisable(false);

				fxAgenciaImp.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.IMPRESSAO_AGENCIA));
				fxSerie.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.IMPRESSAO_AGENCIA));
				fxSubSerie.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.IMPRESSAO_AGENCIA));
				fxNumero.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.IMPRESSAO_AGENCIA));
				fxUsuario.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.IMPRESSAO_AGENCIA));
				btAgencia.setVisible(tipoTela.equals(TipoTelaDadosConsulta.IMPRESSAO_AGENCIA));
				// Setting managed to false also removes the button from layout, so it takes no
				// space when hidden.
				btAgencia.setManaged(tipoTela.equals(TipoTelaDadosConsulta.IMPRESSAO_AGENCIA));

				lbCodCliente.setVisible(false);
				fxCodCliente.setVisible(false);
			} else if(tipoTela.equals(TipoTelaDadosConsulta.ANULACAO)) {
				lbMotivo.setVisible(true);
				cmbMotivo.setVisible(true);

				lbPlataforma.setVisible(false);
				fxPlataforma.setVisible(false);
				lbAgecniaImp.setVisible(false);
				fxAgenciaImp.setVisible(false);
				lbSerieImp.setVisible(false);
				fxSerie.setVisible(false);
				fxSubSerie.setVisible(false);
				fxSerieDv.setVisible(false);
				lbNroPass.setVisible(false);
				lbNroPass.setVisible(false);
				fxNumero.setVisible(false);
				fxNumeroDv.setVisible(false);
				fxImpressaoPost.setVisible(false);
				lbUsuario.setVisible(false);
				fxUsuario.setVisible(false);
			} else if (tipoTela.equals(TipoTelaDadosConsulta.RESERVA) || tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA)) {

				fxPlataforma.setDisable(false);
				fxAgenciaImp.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA));
				fxSerie.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA));
				fxSubSerie.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA));
				fxNumero.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA));
				fxUsuario.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA));
				btAgencia.setVisible(tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA));
				// Post-printing can be used only in plain RESERVA, while the passenger name and
				// document fields below can be edited only in RESERVA_AGENCIA.
				fxImpressaoPost.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.RESERVA));
				fxImpressaoPost.setVisible(tipoTela.equals(TipoTelaDadosConsulta.RESERVA));
				fxSeguroOpcional.setDisable(false);
				fxSeguroOpcional.setVisible(true);

				fxNome.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA));
				fxDoc1.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA));
				fxDoc2.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA));
				fxDoc3.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA));
				fxDoc4.setDisable(!tipoTela.equals(TipoTelaDadosConsulta.RESERVA_AGENCIA));

				ckSeguro.setDisable(false);
				ckTaxa.setDisable(false);
				fxDescontoP.setDisable(false);
			} 
		}
	}

	/**
	 * Modes are compared by key, and each mode uses its own service call. A mode whose key matches
	 * none of the four branches loads no ticket data but still gets the modalidade, the zero
	 * discount and the recalculation below.
	 */
	private void carregarItem(ConsultaPassagemVO consultaPassagemVO) {

		try {
			if(eventCaller.getTipoTela().getKey().equals(TipoTelaDadosConsulta.CONSULTA.getKey())) {
				// In consultation mode the query is marked as ConsultarPassagem before it is sent.
				consultaPassagemVO.setModalidade(Modalidade.ConsultarPassagem);
				dadosPassagemVOBean.setDadospassagem(consultaPassagemService.getDadosPassagem(consultaPassagemVO));
			} else if(eventCaller.getTipoTela().getKey().equals(TipoTelaDadosConsulta.IMPRESSAO.getKey())) {
				// In print mode the session user's name and agency are stored in the bean before
				// the ticket data is loaded.
				dadosPassagemVOBean.setFxUsuario(dadosSessao.getUsuarioSessao().getNome());
				dadosPassagemVOBean.setFxAgenciaImp(dadosSessao.getUsuarioSessao().getAgencia());
				dadosPassagemVOBean.setDadospassagem(consultaPassagemService.getDadosPassagemImpressao(consultaPassagemVO));
			} else if(eventCaller.getTipoTela().getKey().equals(TipoTelaDadosConsulta.ANULACAO.getKey())) {
				dadosPassagemVOBean.setDadospassagem(consultaPassagemService.getDadosPassagem(consultaPassagemVO));
			} else if(eventCaller.getTipoTela().getKey().equals(TipoTelaDadosConsulta.RESERVA.getKey())) {
				dadosPassagemVOBean.setFxUsuario(dadosSessao.getUsuarioSessao().getNome());
				dadosPassagemVOBean.setFxAgenciaImp(dadosSessao.getUsuarioSessao().getAgencia());
				dadosPassagemVOBean.setDadospassagem(consultaPassagemService.getDadosPassagemReserva(consultaPassagemVO));
				// The payment-form button appears only when the server returned a blank first
				// payment form for the reservation.
				if(dadosPassagemVOBean.getDadosPassagem().getFxFormaPagto1_fp().trim().isEmpty()){
					btFormaPag.setVisible(Boolean.TRUE);
				}else {
					btFormaPag.setVisible(Boolean.FALSE);
				}
			}
			dadosPassagemVOBean.setModalidade(dadosSessao.getModalidade());
			// Every load starts with a zero percent (scale 2) and "0,00" cash discount before the
			// first total is computed.
			dadosPassagemVOBean.setFxDescontoP(BigDecimal.ZERO.setScale(2));
			dadosPassagemVOBean.setFxDescontoD("0,00");
			recalculaValorTotal();

		} catch (Exception e) {
			// A message with a colon first shows the segment after the first colon, so "E1:sem
			// dados:x" shows "sem dados". The full message is shown next, and the window closes
			// because no valid data is loaded.
			if(e.getMessage().contains(":")) {
				showMessageError(e.getMessage().split(":")[1]);
			} 
			showMessageError(e.getMessage());
			closeWindow();
		}
	}

	@FXML
	private void hanbleCallTelaConsultaAgencia(ActionEvent event) {
		// Opens the agency query with this window as owner.
		modalEventAction.fire(new ModalActionEvent(ConsultaAgenciaView.class, getWindow()));
	}

	@FXML
	void handleConfirmar(ActionEvent event) {

		if(!validator()) {
			return;
		}

		RJTask<Void> task = new RJTask<Void>() {

			@Override
			protected void executedWithSuccess(Void result) throws Exception {
				closeWindow();
				eventReloadPai.fire(Boolean.TRUE);
			}

			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			protected Void call() throws Exception {
				if(eventCaller.getTipoTela().getKey().equals(TipoTelaDadosConsulta.IMPRESSAO.getKey())) {
					try {
						// For print, the service returns a confirmation. That confirmation and the
						// ticket data are turned into a sale VO that opens seat selection.
						ConfirmacaoVendaReservaPassagem confirmacaoVendaReservaPassagem = consultaPassagemService.imprimirBoleto(dadosPassagemVOBean.getDadosPassagem());
						VendaPassagemVO mock = new VendaPassagemVO();
						dadosPassagemToVendasPassagem(dadosPassagemVOBean.getDadosPassagem(), confirmacaoVendaReservaPassagem, mock);
						mock.setDadosPassagem(dadosPassagemVOBean.getDadosPassagem());
						mock.setConfirmacaoVendaReservaPassagem(confirmacaoVendaReservaPassagem);
						mock.setModalidade(dadosSessao.getModalidade().getTipo());
						eventSelecionarPoltrona.fire(new ParameterWindowEvent<VendaPassagemVO>(mock, getWindow() ));
					} catch (ComunicacaoAS400Exception e) {
						showMessageError(e.getMessage());
					}

				} else if(eventCaller.getTipoTela().getKey().equals(TipoTelaDadosConsulta.ANULACAO.getKey())) {
					try {
						// A missing motive raises an exception whose text comes from the message
						// bundle. The local catch shows it, so nothing is fired and the window
						// stays open.
						if(cmbMotivo.getSelectionModel().getSelectedItem() == null) {
							throw new Exception(getMessageControl().getString("dadosPassagem.erro.motivo.vazio"));
						}
						eventRetornoAnularDevolverPassagem.fire(new ParameterWindowEvent<InformacaoDevolucaoPassagem>(consultaPassagemService.anularPoltronaOcupadaComandoG(cmbMotivo.getSelectionModel().getSelectedItem()), getWindow() ));
						closeWindow();
					} catch (Exception e) {
						showMessageError(e.getMessage());
					}

				} else if(eventCaller.getTipoTela().getKey().equals(TipoTelaDadosConsulta.RESERVA.getKey())) {

					com.lanbemex.srvp.comm.returns.transporte.DadosPassagem p = dadosPassagemVOBean.getDadosPassagem();
					// The server data expects "S" or "N" flags, so each checkbox state is copied
					// in just before conversion.
					p.setFxPossuiSeguro(ckSeguro.isSelected() ? "S" : "N");
					p.setFxPossuiTaxa(ckTaxa.isSelected() ? "S" : "N");
					p.setFxPossuiSeguroOpcional(fxSeguroOpcional.isSelected() ? "S" : "N");
					p.setFxImpressaoPost(fxImpressaoPost.isSelected() ? "S" : "N");
					if(confirmarFormaPagamentoEvent != null){
						p.setTransacaoFormaPagamento1(confirmarFormaPagamentoEvent.getFp1());
						p.setTransacaoFormaPagamento2(confirmarFormaPagamentoEvent.getFp2());
					}

					// Integer.valueOf throws NumberFormatException for non-numeric service text,
					// which ends the task in executedWithException.
					int servico = Integer.valueOf(p.getFxServico());

					// Calendar.MONTH comeca em zero
					LocalDate dataViagem = LocalDate.of(p.getFxDataCal().get(Calendar.YEAR),
							p.getFxDataCal().get(Calendar.MONTH) + 1,
							p.getFxDataCal().get(Calendar.DATE));

					// The departure time comes from the same calendar as the date, at minute
					// precision.
					LocalTime horarioViagem = LocalTime.of(p.getFxDataCal().get(Calendar.HOUR_OF_DAY),
									p.getFxDataCal().get(Calendar.MINUTE));
					
					// The origin, destination, date, time, session group and service number
					// identify the trip whose detailed service is fetched for the sale VO.
					PrincipalVO principalVO = new PrincipalVO(
							p.getOrigem(),
							p.getDestino(),
							dataViagem,
							horarioViagem,
							dadosSessao.getGrupo(),
							servico);

					// get() unwraps the result of getInitializeVendaPassagensVO before its
					// detailed service is read.
					ServicoDetalhado servicoDetalhado = vendaPassagensService.getInitializeVendaPassagensVO(principalVO).get().getServicoDetalhado();
					VendaPassagemVO vendaPassagemVO = Conversor.dadosPassagemToVendaPassagemVO(p);
					vendaPassagemVO.setServicoDetalhado(servicoDetalhado);

					eventSelecionarPoltrona.fire(new ParameterWindowEvent<VendaPassagemVO>(vendaPassagemVO, getWindow()));
				}
				return null;
			}
		};
		RJExecuterService.submit(task, getRoot());
	}

	/**
	 * Only the two agency modes require a print agency; every other mode passes.
	 */
	private boolean validator() {
		if(eventCaller.getTipoTela().equals(TipoTelaDadosConsulta.IMPRESSAO_AGENCIA) ||
				eventCaller.getTipoTela().equals(TipoTelaDadosConsulta.RESERVA_AGENCIA)) {
			if(fxAgenciaImp.getValue() == null) {
				showMessageError(getMessageControl().getString("dadosPassagem.erro.agencia.vazio"));
				return false;
			}
		} 
		return true;
	}

	@FXML
	void handleFormaDePagamento(ActionEvent event) {
		FormaPagamentoParameter formaPagamentoParameter = new FormaPagamentoParameter();
		formaPagamentoParameter.setTotalGral(new BigDecimal(fxValor.getText().replaceAll(",", ".")));
		formaPagamentoParameter.setTotalLpre(BigDecimal.ZERO);
		eventFormaPagamento.fire(new ParameterWindowEvent<FormaPagamentoParameter>(formaPagamentoParameter, getWindow()));
	}

	@FXML
	void handleImprimir(ActionEvent event) {

	}

	@FXML
	void handleSair(ActionEvent event) {
		closeWindow();
	}

	/**
	 * In consultation mode the confirm button is hidden, so the print button is returned instead.
	 */
	protected Button getOkButton() {
		if(btConfirmar.isVisible()) {
			return btConfirmar;
		} else {
			return btImprimir;
		}
	}

	protected Button getSairButton() {
		return btSair;
	}

	public Pane getRoot() {
		return root;
	}

	protected MenuBar getMenuBar() {
		return menuBarOpcao;
	}

	/**
	 * The agency code is applied on the FX thread because the bean update changes bound controls;
	 * the code is cast to Integer.
	 */
	private void recebeRetorno(@Observes(notifyObserver = Reception.IF_EXISTS) @ConsultaAgencia RJParameterEvent<ItemConsultaAgencia> param) {
		Platform.runLater(()->{
			dadosPassagemVOBean.setFxAgenciaImp((Integer)param.getParameter().getCodigo());
		});
	}

	/**
	 * Sets the session's global payment flag and keeps the event for the next reservation
	 * confirmation. The contains check keeps the highlight style from being added twice.
	 */
	private void confirmarFormaPagamento(@Observes(notifyObserver = Reception.IF_EXISTS) @ConfirmarFormaPagamento ConfirmarFormaPagamentoEvent event) throws Exception {
		dadosSessao.getGlobal().setHayforpag(true);
		this.confirmarFormaPagamentoEvent = event;
		if(!btFormaPag.getStyleClass().contains("button_formapagamento_selecionada")) {
			btFormaPag.getStyleClass().add("button_formapagamento_selecionada");
		}
	}

	/**
	 * The message is shown only after the firing transaction completes successfully.
	 */
	private void mensagemValidacaoVendaPassagem(@Observes(during = TransactionPhase.AFTER_SUCCESS, notifyObserver = Reception.IF_EXISTS) @MensagemValidacaoVendaPassagem String mensagem) throws Exception {
		showMessageInfo(mensagem);
	}

	/**
	 * Any VendaPassagens event closes this window, whatever the Boolean value.
	 */
	private void fechar(@Observes(notifyObserver = Reception.IF_EXISTS) @VendaPassagens Boolean event) {
		super.closeWindow();
	}

	/**
	 * The chosen user name is written on the FX thread, and any failure while setting it is
	 * ignored.
	 */
	private void recebeUsuarioRetorno(@Observes(notifyObserver = Reception.IF_EXISTS) @ConsultaBilheteiro String param) {
		Platform.runLater(()->{
			try {
				fxUsuario.setText(param);
			} catch (Exception e) {

			}
		});
	}

	/**
	 * Fills the sale VO from the ticket data and the print confirmation, and also rewrites the
	 * confirmation's origin and destination from codes to locality descriptions. The sale VO gets
	 * a fresh, empty ServicoDetalhado of which only the destination time is set.
	 */
	private void dadosPassagemToVendasPassagem(com.lanbemex.srvp.comm.returns.transporte.DadosPassagem dados, ConfirmacaoVendaReservaPassagem confirmacaoVendaReservaPassagem, VendaPassagemVO venda) {

		ServicoDetalhado detalhado = new ServicoDetalhado();
		venda.setServicoDetalhado(detalhado);
		// The company name is looked up in the session company map by the ticket's company key.
		venda.setNomeEmpresa(dadosSessao.getEmpresas().get(dados.getFxEmpresa()).getDescription());
		venda.setDescFormaPagoPtaAtendido("Pta.Atendido");
		venda.setValorFormaPagoPtaAtendido(dados.getFxValor());

		venda.setFp1(dados.getTransacaoFormaPagamento1());
		venda.setFp2(dados.getTransacaoFormaPagamento2());
		venda.setPaisResidencia(dados.getFxDoc4());
		venda.setNumeroDocumento(dados.getFxDoc2());
		venda.setNumeroDocumento2(dados.getFxDoc3());
		venda.setLocalEmbarque(dados.getFxSobeOnde());
		venda.setQuantidadeIda(1);
		venda.setUsuario(dados.getFxUsuario());
		venda.setNacionalidade(dados.getFxDoc4());
		venda.setCodigoCliente(dados.getFxCodCliente());
		venda.setTipoDocumento(dados.getFxDoc1());
		venda.setTipoVenda(dados.getTipoVenda());

		// When the confirmation has an origin, the sale keeps that raw value and the confirmation
		// receives its description. For example, "15" leaves the sale at "15" and replaces the
		// confirmation's origin with locality 15's description. A parse failure or unknown code
		// falls back to the ticket's own origin code for both.
		if(confirmacaoVendaReservaPassagem.getOrigem() != null && !confirmacaoVendaReservaPassagem.getOrigem().isEmpty()){
			venda.setOrigem(confirmacaoVendaReservaPassagem.getOrigem());
			try {
				confirmacaoVendaReservaPassagem.setOrigem(dadosSessao.getLocalidades().get(Integer.valueOf(confirmacaoVendaReservaPassagem.getOrigem())).getDescription());
			} catch (Exception e) {
				venda.setOrigem(dados.getOrigem().getCodigo().toString());
				confirmacaoVendaReservaPassagem.setOrigem(dadosSessao.getLocalidades().get(dados.getOrigem().getCodigo()).getDescription());
			}
		} else {
			venda.setOrigem(dados.getOrigem().getCodigo().toString());
			confirmacaoVendaReservaPassagem.setOrigem(dadosSessao.getLocalidades().get(dados.getOrigem().getCodigo()).getDescription());
		}

		if(confirmacaoVendaReservaPassagem.getOrigem() != null && !confirmacaoVendaReservaPassagem.getOrigem().isEmpty()){
			// The destination is resolved the same way: the raw value goes to the sale, the
			// description to the confirmation, and any failure falls back to the ticket's
			// destination code.
			venda.setDestino(confirmacaoVendaReservaPassagem.getDestino());
			try {
				confirmacaoVendaReservaPassagem.setDestino(dadosSessao.getLocalidades().get(Integer.valueOf(confirmacaoVendaReservaPassagem.getDestino())).getDescription());
			} catch (Exception e) {
				venda.setDestino(dados.getDestino().getCodigo().toString());
				confirmacaoVendaReservaPassagem.setDestino(dadosSessao.getLocalidades().get(dados.getDestino().getCodigo()).getDescription());
			}
		} else {
			venda.setDestino(dados.getDestino().getCodigo().toString());
			confirmacaoVendaReservaPassagem.setDestino(dadosSessao.getLocalidades().get(dados.getDestino().getCodigo()).getDescription());
		}
		venda.setCategoria(dados.getCategoriaVO());

		venda.setAgencia(Integer.valueOf(dados.getFxAgenciaImp()));
		venda.setModalidade(dadosSessao.getModalidade().getCodigo());
		venda.setPoltrona(dados.getFxPoltrona());
		venda.setServico(dados.getFxServico());
		venda.setSerie(dados.getFxSerie());
		venda.setNome(dados.getFxNome());
		venda.setParaHora(dados.getFxHora());
		// Only the text before the first '/' is kept, so "3/B" becomes "3".
		venda.setPlataforma(dados.getFxPlataforma1().split("/")[0]);
		venda.setFolioPreimpreso(dados.getFxPassPreImpresso1());
		venda.setSubSerie(dados.getFxSubSerie());

		// With a value present, the price, the attended amount (with a dot decimal) and the total
		// all come from it. Without one, only the attended amount is set, to "0.00".
		if(dados.getFxValor() != null) {
			venda.setPreco(new BigDecimal(dados.getFxValor().replaceAll(",", ".")).doubleValue());
			venda.setValorFormaPagoPtaAtendido(dados.getFxValor().replaceAll(",", "."));
			venda.setPTotal(new BigDecimal(dados.getFxValor().replaceAll(",", ".")));
		} else {
			venda.setValorFormaPagoPtaAtendido("0.00");
		}
		// Each amount is parsed from comma-decimal text, so a null or empty field throws here.
		venda.setPTarifa(new BigDecimal(dados.getFxPreco().replaceAll(",", ".")));
		venda.setPSeguro(new BigDecimal(dados.getFxSeguro().replaceAll(",", ".")));
		venda.setPTaxa(new BigDecimal(dados.getFxTaxa().replaceAll(",", ".")));
		venda.setPPedagio(new BigDecimal(dados.getFxPedagio().replaceAll(",", ".")));
		venda.setPOutros(new BigDecimal(dados.getFxOutros().replaceAll(",", ".")));
		// A missing percent is recorded as 0.0, and a missing cash discount as zero.
		venda.setPercentualDesconto(dados.getFxDescontoP() == null ? 0.0 : dados.getFxDescontoP().doubleValue());
		venda.setPDescontoValor(new BigDecimal(dados.getFxDescontoD() == null ? "0" : dados.getFxDescontoD().replaceAll(",", ".")));
		// The same nominal fare fills both nominal-fare fields, and the same nominal other-charges
		// value fills both fields below.
		venda.setPlTarifaNominal(new BigDecimal(dados.getFxPrecoN().replaceAll(",", ".")));
		venda.setPnTarifaNominal(new BigDecimal(dados.getFxPrecoN().replaceAll(",", ".")));
		venda.setPlOutrasNominal(new BigDecimal(dados.getFxOutrosN().replaceAll(",", ".")));
		venda.setPnOutrasNominal(new BigDecimal(dados.getFxOutrosN().replaceAll(",", ".")));
		venda.setPAumentoValor(BigDecimal.ZERO);
		venda.setPoltrona(dados.getFxPoltrona());
		venda.setDataViagem(dados.getFxDataViagemCal());
		if(dados.getFxDataViagemCal() != null) {
			// Formats only the time of the travel calendar, so a departure at 14:05 gives "14:05".
			DateFormat df = new SimpleDateFormat("HH:mm");  
			venda.setHoraViagem(df.format(dados.getFxDataViagemCal().getTime()));
		}
		detalhado.setBuscaDestinoHora(dados.getFxHoraH());
		venda.setDestinoLugar(dados.getFxTcltt());
		venda.setNome(dados.getFxNome());
		venda.setNumeroDocumento(dados.getFxDoc2());
		venda.setTipoDocumento(dados.getFxDoc1());
		venda.setLocalEmbarque(dados.getFxSobeOnde());

		// The override runs only when fxDesconto2 is non-null and not empty, and it replaces the
		// discount value set above.
		if(dados.getFxDesconto2() != null && !dados.getFxDesconto2().isEmpty()) {
			venda.setPDescontoValor(new BigDecimal(dados.getFxDesconto2().replaceAll(",", ".")));
		}
	}
}
