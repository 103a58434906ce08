/*
 * Drives the taxa-embarque report form. initializeFX binds the controls to a
 * RelatorioTaxaEmbarqueVOBean, and initBusinessLogic loads localities in the background and sets
 * both dates to today. On confirm, the two dates are converted to Calendar, the request is built
 * from the bean, and the service returns the report lines. Those lines are then fired in a
 * RelatorioActionEvent along with the current window. The radio selection sets the bean's
 * date-type code and also decides whether the agency field can be edited.
 */
package br.com.lanbemex.reltaxaembarque.view;

import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.fx.components.RJAutoCompleteBox;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.principal.view.event.RelatorioActionEvent;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.reltaxaembarque.data.RelatorioTaxaEmbarqueVOBean;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.service.services.RelatorioTaxaDeEmbarqueService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

public class RelatorioTaxaEmbarqueViewController extends FXController {

	@FXML
	private VBox rootRelTaxaEmbarque;

	@FXML
	private DatePicker dpDataDe;

	@FXML
	private DatePicker dpDataAte;

	@FXML
	private ToggleGroup tgTipoData;

	@FXML
	private RadioButton rbViagem;

	@FXML
	private RadioButton rbVenda;

	@FXML
	private CheckBox ckbSubtrairICMS;

	@FXML
	private RJAutoCompleteBox<Localidade> cmbLocalidade;

	@FXML
	private TextField tfAgencia;

	@FXML
	private MenuBar menuBarOpcoes;

	@Inject
	@Relatorio
	private Event<RelatorioActionEvent> eventAction;
	
	@Inject @RJTimeUtilsQualifier private RJTimeUtils rjTimeUtils;
	
	@Inject
	private RelatorioTaxaDeEmbarqueService relatorioTaxaDeEmbarqueService;

	/**
	 * One bean per controller; the bindings keep it in step with the controls, so handleConfirmar
	 * reads the current input from it.
	 */
	private final RelatorioTaxaEmbarqueVOBean relatorioTaxaEmbarqueVOBean = new RelatorioTaxaEmbarqueVOBean();

	@Override
	protected void initializeFX(URL location, ResourceBundle resources) {
		this.initializeBindingProperties();
	}

	@Override
	public void initBusinessLogic() {
		this.initializeCombos();
		this.initializeValues();
		// Passing null works because handleRbButton ignores its event; the call sets the agency
		// field's starting enabled state from the current radio selection.
		this.handleRbButton(null);
	}

	private void initializeCombos() {
		// The service call runs through RJExecuterService with the root pane; results and errors
		// come back through the two callbacks below.
		@SuppressWarnings("unchecked")
		RJTask<Future<List<Localidade>>> lugarVOTask = new RJTask<Future<List<Localidade>>>() {
			@Override
			public void executedWithSuccess(Future<List<Localidade>> lugares)
					throws InterruptedException, ExecutionException {
				// get() waits for the Future; its InterruptedException or ExecutionException
				// propagates out of this callback. The list is copied into a new ArrayList before
				// wrapping, so the combo does not hold the service's own list.
				List<Localidade> lugarVOs = lugares.get();
				ObservableList<Localidade> observableList = FXCollections.observableList(new ArrayList<>(lugarVOs));
				cmbLocalidade.setItems(observableList);
			}

			@Override
			public void executedWithException(Throwable e) {
				trataExcecao(e);
			}

			@Override
			public Future<List<Localidade>> call() throws Exception {
				return relatorioTaxaDeEmbarqueService.carregarLocalidade();
			}
		};
		RJExecuterService.submit(lugarVOTask, this.getRoot());
	}

	private void initializeValues() {
		// Both dates default to today; through the bidirectional binding this also sets the bean's
		// date properties.
		this.dpDataDe.setValue(LocalDate.now());
		this.dpDataAte.setValue(LocalDate.now());
	}

	@SuppressWarnings("unchecked")
	private void initializeBindingProperties() {
		// Bidirectional, so values written to the pickers and values set on the bean each show up
		// on the other side.
		this.dpDataDe.valueProperty().bindBidirectional(relatorioTaxaEmbarqueVOBean.dpDataDeProperty());
		this.dpDataAte.valueProperty().bindBidirectional(relatorioTaxaEmbarqueVOBean.dpDataAteProperty());
		// "1" = data de viagem, "2" = data de venda
		this.relatorioTaxaEmbarqueVOBean.tgTipoDataProperty()
				.bind(Bindings.createStringBinding(
						() -> this.rbViagem.isSelected() == true ? "1" : "2", this.tgTipoData.selectedToggleProperty()));
		this.ckbSubtrairICMS.selectedProperty().bindBidirectional(relatorioTaxaEmbarqueVOBean.ckbSubtrairICMSProperty());
		this.cmbLocalidade.valueProperty().bindBidirectional(relatorioTaxaEmbarqueVOBean.cmbLocalidadeProperty());
		this.tfAgencia.textProperty().bindBidirectional(relatorioTaxaEmbarqueVOBean.tfAgenciaProperty());
	}

	@FXML
	void handleConfirmar(ActionEvent event) {
		try {
		// Both pickers' dates are converted with rjTimeUtils before the request is built; only
		// ComunicacaoAS400Exception is caught here and passed to trataExcecao.
		this.chamaRelatorio(relatorioTaxaEmbarqueVOBean.getRelatorioTaxaEmbarque(rjTimeUtils.toCalendar(dpDataDe.getValue()), rjTimeUtils.toCalendar(dpDataAte.getValue())));
		} catch (ComunicacaoAS400Exception e) {
			this.trataExcecao(e);
		}
	}

	public void chamaRelatorio(com.lanbemex.srvp.comm.returns.transporte.RelatorioTaxaEmbarque relatorioTaxaEmbarque) throws ComunicacaoAS400Exception {
		Map<Integer, String> retornoRel = this.relatorioTaxaDeEmbarqueService.gerarRelatorio(relatorioTaxaEmbarque);
		// Each key is used as the insert index, so keys must run 0, 1, 2 and so on in the order
		// the map returns them. For example, keys {0,1,2} give three lines in order, while a first
		// key of 1 throws IndexOutOfBoundsException on the empty list.
		List<String> toRelatorio = new ArrayList<>(0);
		for (Integer lineNumber : retornoRel.keySet()) {
			toRelatorio.add(lineNumber, retornoRel.get(lineNumber));
		}
		// Observers of the @Relatorio-qualified event receive the lines with the key
		// relatorioTaxaEmbarque.relatorio and this controller's window.
		this.eventAction.fire(new RelatorioActionEvent("relatorioTaxaEmbarque.relatorio", this.getWindow(), toRelatorio));
	}

	@FXML
	void handleRbButton(ActionEvent event) {
		// The agency field is editable only while rbVenda, the sales-date option, is selected.
		this.tfAgencia.setDisable(!this.rbVenda.isSelected());
	}

	@FXML
	void handleSair(ActionEvent event) {
		this.closeWindow();
	}

	@Override
	public Pane getRoot() {
		return this.rootRelTaxaEmbarque;
	}
	
	/**
	 * Returns null; leaving the screen goes through handleSair, which calls closeWindow.
	 */
	@Override
	protected Button getSairButton() {
		return null;
	}

	@Override
	protected MenuBar getMenuBar() {
		return this.menuBarOpcoes;
	}

}
