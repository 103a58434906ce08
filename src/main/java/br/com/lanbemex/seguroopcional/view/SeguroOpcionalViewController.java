/*
 * Drives the optional-insurance form. initializeFX binds each control bidirectionally to one
 * shared bean and installs the CPF formatting. initBusinessLogic loads the sex options and sets
 * both dates to today. initializeParameter builds a print record from the sale and its
 * confirmation, then loads that record into the bean on the FX thread. handleConfirmar, in a
 * background task, reads the record back from the bean, adds the dates, sets the session company
 * and submits the record through the service. On success it prints the insurance, fires the close
 * and cart events, and closes the window.
 */
package br.com.lanbemex.seguroopcional.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.fx.fields.LongValueTextField;
import br.com.lanbemex.fx.fields.RJDatePicker;
import br.com.lanbemex.fx.fields.StringValueTextField;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.poltronasseguradas.view.CestaRetorno;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.seguroopcional.data.SeguroOpcionalImprimirVOBean;
import br.com.lanbemex.service.services.SeguroOpcionalService;
import br.com.lanbemex.util.calculos.CPF_CNPJ_Validador;
import br.com.lanbemex.vendapassagens.view.VendaPassagens;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;
import br.com.rjconsutores.impressao.seguroopcional.ImprimirSeguroOpcional;

import com.lanbemex.srvp.comm.enums.Sexo;
import com.lanbemex.srvp.comm.returns.transporte.ConfirmacaoVendaReservaPassagem;
import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.SeguroOpcionalImprimir;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class SeguroOpcionalViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private MenuBar mbMenu;

	@FXML
	private StringValueTextField tfNome;

	@FXML
	private RJDatePicker dpDataNasc;

	@FXML
	private StringValueTextField tfRG;

	@FXML
	private StringValueTextField tfCPF;

	@FXML
	private ComboBox<Sexo> cbSexo;

	@FXML
	private LongValueTextField tfTelefone;

	@FXML
	private RJDatePicker dpDataChegada;

	@FXML
	private Button btConfirma;

	@Inject
	private ImprimirSeguroOpcional imprimirSeguroOpcional;

	@RJDadosSessao
	@Inject
	private DadosSessao dadosSessao;

	@Inject
	@RJTimeUtilsQualifier
	private RJTimeUtils rjTimeUtils;

	@Inject
	@VendaPassagens
	private Event<Boolean> closeEvent;

	@Inject
	@CestaRetorno
	private Event<String> cestaEvent;

	@Inject
	private SeguroOpcionalService seguroOpcionalService;

	/**
	 * This one bean lives as long as the controller. Because the controls are bound to its
	 * properties, writing to the bean updates the form and typing in the form updates the bean.
	 */
	private final SeguroOpcionalImprimirVOBean seguroOpcionalImprimirVOBean = new SeguroOpcionalImprimirVOBean();
	/**
	 * Set by initializeParameter and read in handleConfirmar, so confirming relies on the
	 * parameter having arrived first.
	 */
	private SeguroOpcionalEventParameter seguroOpcionalEventParameter;

	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		super.initializeFX(url, resourceBundle);
		bindingComponents();
	}

	private void bindingComponents() {
		tfNome.textProperty().bindBidirectional(seguroOpcionalImprimirVOBean.tfNomeProperty());
		dpDataNasc.valueProperty().bindBidirectional(seguroOpcionalImprimirVOBean.dpDataNascProperty());
		tfRG.textProperty().bindBidirectional(seguroOpcionalImprimirVOBean.tfRGProperty());
		tfCPF.textProperty().bindBidirectional(seguroOpcionalImprimirVOBean.tfCPFProperty());
		cbSexo.valueProperty().bindBidirectional(seguroOpcionalImprimirVOBean.cbSexoProperty());
		tfTelefone.valueProperty().bindBidirectional(seguroOpcionalImprimirVOBean.tfTelefoneProperty());
		dpDataChegada.valueProperty().bindBidirectional(seguroOpcionalImprimirVOBean.dpDataChegadaProperty());

		// Each sex is shown by its code. fromString throws, so text typed into the combo could not
		// be turned back into a value; the combo only works as a selector.
		cbSexo.setConverter(new StringConverter<Sexo>() {
			@Override
			public String toString(Sexo object) {
				return object.getCodigo();
			}

			@Override
			public Sexo fromString(String string) {
				throw new UnsupportedOperationException();
			}
		});

		// TextFormatter: keeps only digits in the CPF value
		tfCPF.setTextFormatter(new TextFormatter<String>(new StringConverter<String>() {
			@Override
			public String toString(String object) {
				return object;
			}

			@Override
			public String fromString(String string) {
				// Keeps only digits when text is committed to the value, so "123.456.789-09"
				// becomes "12345678909".
				return string.replaceAll("[^0-9]", "").replaceAll("[^\\p{ASCII}]", "");
			}
		}, "", c -> {
			// The filter accepts every edit as it is; digits are stripped only when the text is
			// committed to the value through fromString.
			return c;
		}));

		// Reformats whenever the committed value changes, comparing without regard to case. Any
		// exception is ignored, including the one thrown when the old value is null.
		tfCPF.valueProperty().addListener((observable, oldValue, newValue) -> {
			try {
				if (!oldValue.equalsIgnoreCase(newValue)) {
					txtDocumentofocusLost();
				}
			} catch (Exception e) {
			}
		});

	}

	/**
	 * Runs later on the FX thread so that the value is replaced after the current change
	 * notification has finished. Setting the value fires the listener again, and the chain stops
	 * once convertToCPF returns the same text it was given.
	 */
	private void txtDocumentofocusLost() {
		Platform.runLater(() -> {
			try {
				tfCPF.setValue(CPF_CNPJ_Validador.convertToCPF((String) tfCPF.getValue()));
			} catch (Exception e) {
				// On failure the exception message is used as a message key, with the CPF as its
				// argument, and focus goes back to the field. An empty field is not reported, so
				// clearing the CPF is accepted.
				if (tfCPF.getValue() != null && !((String) tfCPF.getValue()).isEmpty()) {
					showMessageError(getMessageControl().getString(e.getMessage(), new Object[] { tfCPF.getValue() }));
					tfCPF.requestFocus();
				}
			}
		});
	}

	@Override
	protected void initBusinessLogic() {
		super.initBusinessLogic();
		initializeAtalhos();

		carregarCombos();

		// Both dates start as today. initializeParameter may overwrite them later from the sale
		// inside its runLater block.
		dpDataNasc.setValue(LocalDate.now());
		dpDataChegada.setValue(LocalDate.now());

	}

	private void carregarCombos() {
		RJTask<Future<List<Sexo>>> taskSexo = new RJTask<Future<List<Sexo>>>() {
			@Override
			protected Future<List<Sexo>> call() throws Exception {
				// The options are every Sexo constant, copied into a new list and wrapped in
				// AsyncFutureResult to match the task's Future result type.
				return new AsyncFutureResult<>(new ArrayList<Sexo>(Arrays.asList(Sexo.values())));
			}

			@Override
			protected void executedWithSuccess(Future<List<Sexo>> result) throws Exception {
				List<Sexo> filtrada = result.get();
				ObservableList<Sexo> list = FXCollections.observableList(filtrada);
				cbSexo.setItems(list);
			}

			@Override
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};
		RJExecuterService.submit(taskSexo, getRoot());
	}

	@FXML
	void handleConfirmar(ActionEvent event) {

		RJTask<Future<SeguroOpcionalImprimir>> taskConfirma = new RJTask<Future<SeguroOpcionalImprimir>>() {
			@Override
			protected Future<SeguroOpcionalImprimir> call() throws Exception {
				// A missing birth date falls back to today instead of being sent as null.
				LocalDate datanasc = dpDataNasc.getValue();

				if (datanasc == null) {
					datanasc = LocalDate.now();
				}

				// Takes the record set in initializeParameter, refreshed with the current form
				// values. The dates are added next because the bean does not copy them.
				SeguroOpcionalImprimir seguroOpcionalImprimir = seguroOpcionalImprimirVOBean.getSeguroOpcionalImprimir();
				seguroOpcionalImprimir.setDataNascimento(rjTimeUtils.toCalendar(datanasc));
				// The end of coverage is the arrival picker's value, which is either today or the
				// destination date taken from the sale.
				seguroOpcionalImprimir.setDataFimVigencia(rjTimeUtils.toCalendar(dpDataChegada.getValue()));

				ConfirmacaoVendaReservaPassagem confirmacaoVendaReservaPassagem = seguroOpcionalEventParameter.getConfirmacaoVendaReservaPassagem();
				String codEmpresa = confirmacaoVendaReservaPassagem.getCodigoEmpresa();
				// Sets the session's current company from the confirmation's company code before
				// the service call runs.
				dadosSessao.getGlobal().setEmpresa((Empresa) dadosSessao.getEmpresas().get(codEmpresa));

				// The record returned by the service replaces the local one, and it is the one
				// printed on success.
				seguroOpcionalImprimir = seguroOpcionalService.addSeguroOpcional(seguroOpcionalEventParameter.getVendaPassagemVO(),
						seguroOpcionalImprimir);

				return new AsyncFutureResult<>(seguroOpcionalImprimir);
			}

			@Override
			protected void executedWithSuccess(Future<SeguroOpcionalImprimir> result) throws Exception {
				// imprimir
				imprimirSeguroOpcional.imprimirSeguroOpcionalVenta(tfNome.getText(), result.get(),
						dadosSessao.getConfiguracaoVO().getUsaImpFiscalBematech(),
						null, seguroOpcionalEventParameter.getVendaPassagemVO().getFormaPago1Desc());

				// After printing, this signals the sale screen with true and the cart with an
				// empty string, then closes this modal.
				closeEvent.fire(true);
				cestaEvent.fire("");
				closeWindow();
			}

			@Override
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};
		RJExecuterService.submit(taskConfirma, getRoot());
	}

	@Override
	protected Button getOkButton() {
		return btConfirma;
	}

	@Override
	protected Button getSairButton() {
		// No exit button is given to the base controller.
		return null;
	}

	@Override
	protected MenuBar getMenuBar() {
		return mbMenu;
	}

	@Override
	protected Pane getRoot() {
		return root;
	}

	/**
	 * Builds a new print record from the sale: name, document, sex, ticket number, series, trip
	 * date (used both as travel time and as coverage start), insurance value and company code.
	 */
	public void initializeParameter(SeguroOpcionalEventParameter seguroOpcionalEventParameter) {
		this.seguroOpcionalEventParameter = seguroOpcionalEventParameter;
		SeguroOpcionalImprimir seguroOpcionalImprimir = new SeguroOpcionalImprimir();

		// preenche dados que faltam a partir da venda.

		seguroOpcionalImprimir.setNomePassageiro(seguroOpcionalEventParameter.getVendaPassagemVO().getNome());
		// A CPF document type fills the CPF field; any other non-null type puts the document
		// number into RG. For example, type "RG" with number 12345 gives RG 12345 and no CPF.
		if ("CPF".equalsIgnoreCase(seguroOpcionalEventParameter.getVendaPassagemVO().getTipoDocumento())) {
			seguroOpcionalImprimir.setCpfPassageiro(seguroOpcionalEventParameter.getVendaPassagemVO().getNumeroDocumento());
		} else {
			if(seguroOpcionalEventParameter.getVendaPassagemVO().getTipoDocumento() != null)
			seguroOpcionalImprimir.setRgPassageiro(seguroOpcionalEventParameter.getVendaPassagemVO().getNumeroDocumento());
		}

		// When RG is still empty, the second document number fills it, so a sale paid with a CPF
		// can still carry an RG.
		if (seguroOpcionalImprimir.getRgPassageiro() == null)
			seguroOpcionalImprimir.setRgPassageiro(seguroOpcionalEventParameter.getVendaPassagemVO().getNumeroDocumento2());

		seguroOpcionalImprimir.setSexoPassageiro(seguroOpcionalEventParameter.getVendaPassagemVO().getSexo());
		seguroOpcionalImprimir
				.setNumeroBilhete(seguroOpcionalEventParameter.getConfirmacaoVendaReservaPassagem().getNumeroPassagemGeradoSRVP()); // Numero bilhete Tradicional
		seguroOpcionalImprimir.setSerie(seguroOpcionalEventParameter.getVendaPassagemVO().getSerie());
		seguroOpcionalImprimir.setDataHoraViagem(seguroOpcionalEventParameter.getVendaPassagemVO().getDataViagem());
		seguroOpcionalImprimir.setDataInicioVigencia(seguroOpcionalEventParameter.getVendaPassagemVO().getDataViagem());
		seguroOpcionalImprimir.setValorDoSeguro(seguroOpcionalEventParameter.getVendaPassagemVO().getServicoDetalhado().getValorSeguroOpcional());
		// preenche codigo empresa para impressao
		try {
			// Any exception here is ignored, and the company code is left unset.
			seguroOpcionalImprimir.setCodEmpresa(seguroOpcionalEventParameter.getConfirmacaoVendaReservaPassagem().getCodigoEmpresa());			
		} catch (Exception e) {
		}

		// The record is loaded into the bean on the FX thread because the bound controls change
		// with it. Each date is converted in its own try, so a failed conversion leaves only that
		// picker at its earlier value.
		Platform.runLater(() -> {
			seguroOpcionalImprimirVOBean.setSeguroOpcionalImprimir(seguroOpcionalImprimir);

			try {
				seguroOpcionalImprimirVOBean.setDpDataNasc(rjTimeUtils.toLocalDate(seguroOpcionalEventParameter.getVendaPassagemVO().getDataNascimento()));
			} catch (Exception e) {
			}

			try {
				seguroOpcionalImprimirVOBean
						.setDpDataChegada(rjTimeUtils.toLocalDate(seguroOpcionalEventParameter.getVendaPassagemVO().getServicoDetalhado().getBuscaDestinoData()));
			} catch (Exception e) {
			}
		});

	}
}
