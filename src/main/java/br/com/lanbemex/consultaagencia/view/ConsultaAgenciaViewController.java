/*
 * Drives an agency search screen: the filter fields are sent to agenciaService, and the returned
 * agencies are copied into a shared VO bean whose row list feeds the result table. Each action
 * (search, balance calculation, ticket-office lookup) is an RJTask submitted with the root pane.
 * call does the service work, executedWithSuccess applies the result, and executedWithException
 * hands failures to trataExcecao. Choosing a row fires the agency back through retornoEventAction
 * and closes the window. Opening the screen also runs a first search with whatever the filters
 * hold at that moment.
 */
package br.com.lanbemex.consultaagencia.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.consultaagencia.data.ItemConsultaAgenciaTableViewVOBean;
import br.com.lanbemex.consultaagencia.data.ItemConsultaAgenciaVOBean;
import br.com.lanbemex.consultabilheteiro.event.BilheteiroModalActionEvent;
import br.com.lanbemex.consultabilheteiro.view.ConsultaBilheteiro;
import br.com.lanbemex.consultabilheteiro.view.ConsultaBilheteiroView;
import br.com.lanbemex.fx.fields.IntegerValueTextField;
import br.com.lanbemex.fx.fields.StringValueTextField;
import br.com.lanbemex.model.cdi.event.RJEvent;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.services.AgenciaService;
import br.com.lanbemex.service.services.BilheteiroService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.CabecalhoBilheteiroAgencia;
import com.lanbemex.srvp.comm.returns.transporte.ItemBilheteiroAgencia;
import com.lanbemex.srvp.comm.returns.transporte.ItemConsultaAgencia;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.Future;

import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.inject.Inject;

@RJSceneScope
public class ConsultaAgenciaViewController extends FXController {

	/**
	 * Returned by getRoot, which every task submission passes to RJExecuterService.submit.
	 */
	@FXML private VBox root;
	
	@FXML private Button btBilheteiro;
	@FXML private IntegerValueTextField tfAgencia;
	@FXML private TextField tfNome;
	@FXML private StringValueTextField tfZona;
	@FXML private StringValueTextField tfGerer;
	@FXML private StringValueTextField tfCobranca;
	@FXML private TextField tfDirecao;
	@FXML private TableView<ItemConsultaAgenciaTableViewVOBean> tvResultado;
	@FXML private TableColumn<ItemConsultaAgenciaTableViewVOBean, String> tcCodigo;
	@FXML private TableColumn<ItemConsultaAgenciaTableViewVOBean, String> tcNome;
	@FXML private TableColumn<ItemConsultaAgenciaTableViewVOBean, String> tcCtlstk;
	@FXML private TableColumn<ItemConsultaAgenciaTableViewVOBean, String> tcZona;
	@FXML private TableColumn<ItemConsultaAgenciaTableViewVOBean, String> tcGerer;
	@FXML private TableColumn<ItemConsultaAgenciaTableViewVOBean, String> tcLimCred;
	@FXML private TableColumn<ItemConsultaAgenciaTableViewVOBean, String> tcSaldo;
	@FXML private TableColumn<ItemConsultaAgenciaTableViewVOBean, String> tcCobranca;
	@FXML private TableColumn<ItemConsultaAgenciaTableViewVOBean, String> tcDirecao;
	@FXML private TableColumn<ItemConsultaAgenciaTableViewVOBean, String> tcTelefone;

	@FXML private TextField tfSaldoGeral;
	@FXML private MenuBar menuBarOpcoes;

	@Inject private AgenciaService agenciaService;
	@Inject private BilheteiroService bilheteiroService;
	@Inject @ConsultaBilheteiro private Event<RJEvent> eventAction;
	@Inject @ConsultaAgencia private Event<RJParameterEvent<ItemConsultaAgencia>> retornoEventAction;
	@Inject @RJDadosSessao private DadosSessao dadosSessao;
	
	/**
	 * State shared by all handlers: both search and balance calculation replace its rows, and
	 * tfSaldoGeral is bound to one of its properties. It starts with an empty observable list.
	 */
	final ItemConsultaAgenciaVOBean itemConsultaAgenciaVOBean =
			new ItemConsultaAgenciaVOBean(FXCollections.<ItemConsultaAgencia>observableArrayList());
	
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		super.initializeFX(url, resourceBundle);
		initBindingComponents();
	}

	/**
	 * Each column reads a property of the row bean, so a cell follows later changes to that
	 * property without the table being reset.
	 */
	private void initBindingComponents() {
		tcCodigo.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcCodigoProperty());
		tcNome.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcNomeProperty());
		tcCtlstk.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcCtlstkProperty());
		tcZona.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcZonaProperty());
		tcGerer.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcGererProperty());
		tcLimCred.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcLimCredProperty());
		tcSaldo.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcSaldoProperty());
		tcCobranca.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcCobrancaProperty());
		tcDirecao.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcDirecaoProperty());
		tcTelefone.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcTelefoneProperty());

		// Bound both ways, so text typed in the field reaches the bean and values the bean sets
		// appear in the field.
		tfSaldoGeral.textProperty().bindBidirectional(itemConsultaAgenciaVOBean.tfSaldoGeralProperty());
	}
	
	@Override
	protected void initBusinessLogic() {
		super.initBusinessLogic();

		// The ticket-office button is enabled only when the user has getPermissaoBilheteiro37 and
		// a row is selected. Before any search fills the table, nothing is selected, so it starts
		// disabled.
		btBilheteiro.setDisable(!dadosSessao.getUsuarioSessao().getPermissaoBilheteiro37() ||
				tvResultado.getSelectionModel().isEmpty());
		
		// The event argument is unused, so null is passed to run the initial search with the
		// current filter values.
		handleConsultar(null);
	}
	
	@FXML
	void handleBilhereiros(ActionEvent event) {
		RJTask<Future<Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>>>> task =
				new RJTask<Future<Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>>>>() {

					@Override
					protected Future<Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>>> call()
							throws Exception {
						// Uses the agency code of the selected row, so a row must be selected. The
						// button only becomes enabled after a click leaves one selected.
						return new AsyncFutureResult<>(
								bilheteiroService.findBilheteiros(
										tvResultado.getSelectionModel().getSelectedItem().getItemConsultaAgencia().getCodigoString()));
					}
					
					@Override
					protected void executedWithSuccess(Future<Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>>> result) throws Exception {
						// result.get() unwraps the header-to-items map, which is sent with the
						// target view class and the current window so the modal can open over this
						// screen.
						eventAction.fire(new BilheteiroModalActionEvent(result.get(), ConsultaBilheteiroView.class, getWindow()));
					}
					
					protected void executedWithException(Throwable e) {
						trataExcecao(e);
					}
				};
		
		RJExecuterService.submit(task, getRoot());
	}
	
	@FXML
	void handleCalcularSaldo(ActionEvent event) {

		RJTask<Future<List<ItemConsultaAgencia>>> task =
				new RJTask<Future<List<ItemConsultaAgencia>>>() {

			@Override
			protected Future<List<ItemConsultaAgencia>> call() throws Exception {
				// Works on the agencies from the last search; if no search has returned yet, the
				// list is empty and nothing is loaded.
				List<ItemConsultaAgencia> itens = itemConsultaAgenciaVOBean.getItemConsultaAgencia();
				// The same list object is returned after carregarSaldo, so whatever that call
				// loads into its items reaches the rebuilt rows.
				agenciaService.carregarSaldo(itens);
				return new AsyncFutureResult<>(itens);
			}
			
			@Override
			protected void executedWithSuccess(
					Future<List<ItemConsultaAgencia>> result) throws Exception {

				// Rebuilds the row beans from a fresh ArrayList copy of the returned items.
				itemConsultaAgenciaVOBean.setItemConsultaAgenciaTableViewVOBeans(
						FXCollections.observableList(new ArrayList<>(result.get())));
			}

			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};
		
		RJExecuterService.submit(task, getRoot());
	}

	@FXML
	void handleConsultar(ActionEvent event) {

		RJTask<Future<Set<ItemConsultaAgencia>>> taskConsulta =
				new RJTask<Future<Set<ItemConsultaAgencia>>>() {

					@Override
					protected Future<Set<ItemConsultaAgencia>> call()
							throws Exception {
						// All six filters go to the service as they stand: the agency as the
						// integer field's value, and the rest as raw text.
						return new AsyncFutureResult<Set<ItemConsultaAgencia>>(
								agenciaService
										.getConsultaAgencias(tfAgencia.getValue(), tfNome.getText(), tfZona.getText(),
												tfGerer.getText(), tfCobranca.getText(), tfDirecao.getText()));
					}
					
					@Override
					protected void executedWithSuccess(
							Future<Set<ItemConsultaAgencia>> result) throws Exception {

						// The returned Set is copied into an ArrayList so it can back an
						// observable list. Row order therefore follows the set's iteration order.
						itemConsultaAgenciaVOBean.setItemConsultaAgenciaTableViewVOBeans(
								FXCollections.observableList(new ArrayList<>(result.get())));
						
						// Replaces the table's items with the bean's new row list, so each search
						// discards the rows shown by the previous one.
						tvResultado.setItems(itemConsultaAgenciaVOBean.getItemConsultaAgenciaTableViewVOBeans());
					}
					
					protected void executedWithException(Throwable e) {
						trataExcecao(e);
					}
				};
		
		RJExecuterService.submit(taskConsulta, getRoot());
	}
	
	@FXML
	void handleDoubleClickTableView(MouseEvent ev) {
		// Re-evaluated on every click, because a click may select or clear a row and that changes
		// whether the ticket-office action is allowed.
		btBilheteiro.setDisable(!dadosSessao.getUsuarioSessao().getPermissaoBilheteiro37() ||
				tvResultado.getSelectionModel().isEmpty());

		// A click count of 2 or more with a row selected acts like the Selecionar button; a single
		// click only refreshes the button state.
		if (ev.getClickCount() > 1) {
			if (!tvResultado.getSelectionModel().isEmpty()) {
				handleSelecionar(null);
			}
		}
	}
	
	@FXML
	void handleImprimir(ActionEvent event) {
		showMessageError("Não desenvolvido!");
	}
	
	@FXML
	void handleSelecionar(ActionEvent event) {
		// Expects a selected row. The double-click path checks for one first; the
		// closeSelecionando path does not check.
		ItemConsultaAgencia itemConsultaAgencia =
				tvResultado.getSelectionModel().getSelectedItem().getItemConsultaAgencia();

		// Observers receive the agency before the window closes.
		retornoEventAction.fire(new RJParameterEvent<>(itemConsultaAgencia));
		
		closeWindow();
	}
	
	/**
	 * Reception.IF_EXISTS delivers the event only to a controller instance that already exists in
	 * scope, so firing it never creates a new screen. A value of true selects the current row and
	 * closes the window; false does nothing.
	 */
	public void closeSelecionando(@Observes(notifyObserver=Reception.IF_EXISTS)@ConsultaAgencia Boolean passarAgenciaEscolhida){
		if (passarAgenciaEscolhida) {
			handleSelecionar(null);
		}
	}

	/**
	 * No exit button is handed to the base class.
	 */
	@Override
	protected Button getSairButton() {
		return null;
	}

	@Override
	protected Pane getRoot() {
		return root;
	}

	/**
	 * Gives the base class the options menu bar.
	 */
	@Override
	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}
	
}
