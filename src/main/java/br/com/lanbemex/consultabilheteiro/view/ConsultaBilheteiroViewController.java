/*
 * Backs a JavaFX screen that lists bilheteiro items for one header, shows balance fields and
 * produces two kinds of report for a selected row. The caller supplies data through initParam,
 * which fills a shared value bean whose item list becomes the table's items, and the balance text
 * fields are two-way bound to that same bean. Recalculating balances goes through an RJTask
 * submitted to RJExecuterService, and its result is written back into the bean. The two report
 * buttons call the service directly and publish the returned lines as a report event. Row
 * selection drives whether those buttons are enabled, and a double click fires CDI events carrying
 * the selected row's bilheteiro value.
 */
package br.com.lanbemex.consultabilheteiro.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.consultaagencia.view.ConsultaAgencia;
import br.com.lanbemex.consultabilheteiro.data.ItemBilheteiroAgenciaTableViewVOBean;
import br.com.lanbemex.consultabilheteiro.data.ItemBilheteiroAgenciaVOBean;
import br.com.lanbemex.exception.ComunicacaoAS400Exception;
import br.com.lanbemex.model.cdi.event.RJEvent;
import br.com.lanbemex.principal.view.event.RelatorioActionEvent;
import br.com.lanbemex.relatorio.view.Relatorio;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.services.BilheteiroService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.CabecalhoBilheteiroAgencia;
import com.lanbemex.srvp.comm.returns.transporte.ItemBilheteiroAgencia;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.Future;

import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class ConsultaBilheteiroViewController extends FXController {

	@FXML
	private VBox root;
	@FXML
	private Button btVerCaixa;
	@FXML
	private Button btFecharCaixa;

	@FXML
	private TextField tfSaldo1;
	@FXML
	private TextField tfSaldo2;
	@FXML
	private TextField tfTotal;

	@FXML
	private Label lbItemTitulo;

	@FXML
	private TableView<ItemBilheteiroAgenciaTableViewVOBean> tvResultado;
	@FXML
	private TableColumn<ItemBilheteiroAgenciaTableViewVOBean, String> tcUsuario;
	@FXML
	private TableColumn<ItemBilheteiroAgenciaTableViewVOBean, String> tcEst;
	@FXML
	private TableColumn<ItemBilheteiroAgenciaTableViewVOBean, String> tcNome;
	@FXML
	private TableColumn<ItemBilheteiroAgenciaTableViewVOBean, String> tcSessao;
	@FXML
	private TableColumn<ItemBilheteiroAgenciaTableViewVOBean, String> tcDataSessao;
	@FXML
	private TableColumn<ItemBilheteiroAgenciaTableViewVOBean, String> tcContPass;
	@FXML
	private TableColumn<ItemBilheteiroAgenciaTableViewVOBean, String> tcValor;
	@FXML
	private TableColumn<ItemBilheteiroAgenciaTableViewVOBean, String> tcDataUltPass;
	@FXML
	private TableColumn<ItemBilheteiroAgenciaTableViewVOBean, String> tcHoraUltPass;

	@FXML
	private MenuBar menuBarOpcoes;

	@Inject
	private BilheteiroService bilheteiroService;

	@Inject
	@Relatorio
	private Event<RJEvent> relatorioEventAction;

	@Inject
	@ConsultaBilheteiro
	private Event<String> eventSelecionadoAction;

	@Inject
	@ConsultaAgencia
	private Event<Boolean> eventSelecionadoAction2;

	/**
	 * Shared screen state holding the current header, the item list and the three balance strings;
	 * it is created with an empty observable list so the bindings made in initBindingComponents
	 * have a target before any data arrives.
	 */
	private final ItemBilheteiroAgenciaVOBean itemBilheteiroAgenciaVOBean = new ItemBilheteiroAgenciaVOBean(FXCollections.observableArrayList());

	@Override
	protected void initializeFX(final URL url, final ResourceBundle resourceBundle) {
		super.initializeFX(url, resourceBundle);

		initBindingComponents();
	}

	@Override
	protected void initBusinessLogic() {
		super.initBusinessLogic();
		// Nothing is selected when the screen starts, so both report buttons begin disabled;
		// handleDoubleClickTableView re-evaluates them on later clicks.
		btVerCaixa.setDisable(tvResultado.getSelectionModel().isEmpty());
		btFecharCaixa.setDisable(tvResultado.getSelectionModel().isEmpty());
	}

	private void initBindingComponents() {
		// Each column reads a property of the row bean, so a cell follows later changes to that
		// property; tcUsuario shows the bilheteiro property and tcValor shows the saldo property.
		tcUsuario.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcBilheteiroProperty());
		tcNome.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcNomeProperty());
		tcEst.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcEstProperty());
		tcSessao.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcSessaoProperty());
		tcDataSessao.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcDataProperty());
		tcContPass.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcQtdPessoasProperty());
		tcValor.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcSaldoProperty());
		tcDataUltPass.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcDataUltPassagemProperty());
		tcHoraUltPass.setCellValueFactory(cellDataFeatures -> cellDataFeatures.getValue().tcHoraUltPassagemProperty());

		// Two-way bindings: typing in a field writes into the bean, and setting the bean's value
		// updates the field.
		tfSaldo1.textProperty().bindBidirectional(itemBilheteiroAgenciaVOBean.tfSaldo1Property());
		tfSaldo2.textProperty().bindBidirectional(itemBilheteiroAgenciaVOBean.tfSaldo2Property());
		tfTotal.textProperty().bindBidirectional(itemBilheteiroAgenciaVOBean.tfTotalProperty());
	}

	// Only the first header of the map is shown.
	protected void initParam(final Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>> map) {
		// The loop handles one header and then breaks, so which header is shown depends on the
		// map's iteration order; an empty map leaves the label, the bean and the table unchanged.
		Set<CabecalhoBilheteiroAgencia> keys = map.keySet();
		for (Iterator<CabecalhoBilheteiroAgencia> iterator = keys.iterator(); iterator.hasNext();) {
			CabecalhoBilheteiroAgencia cabecalhoBilheteiroAgencia = iterator.next();
			lbItemTitulo.setText(cabecalhoBilheteiroAgencia.toString());

			itemBilheteiroAgenciaVOBean.setCabecalhoBilheteiroAgencia(cabecalhoBilheteiroAgencia);
			// The header's items are copied into a new observable list stored in the bean, and the
			// table is then given that same list object.
			itemBilheteiroAgenciaVOBean.setItemBilheteiroAgenciaTableViewVOBeans(FXCollections.observableArrayList(map.get(cabecalhoBilheteiroAgencia)));

			tvResultado.setItems(itemBilheteiroAgenciaVOBean.getItemBilheteiroAgenciaTableViewVOBeans());
			break;
		}
	}

	@FXML
	void handleCalcularSaldo(final ActionEvent event) {
		// call does the service work, and exactly one of the two callbacks below receives its
		// outcome.
		final RJTask<Future<List<ItemBilheteiroAgencia>>> task = new RJTask<Future<List<ItemBilheteiroAgencia>>>() {
			@Override
			protected Future<List<ItemBilheteiroAgencia>> call() throws Exception {
				// The bean's current item list is passed to carregarSaldo, and that same list
				// reference is wrapped as the result.
				final List<ItemBilheteiroAgencia> itens = itemBilheteiroAgenciaVOBean.getItemBilheteiroAgencia();
				bilheteiroService.carregarSaldo(itens);
				return new AsyncFutureResult<>(itens);
			}

			@Override
			protected void executedWithSuccess(final Future<List<ItemBilheteiroAgencia>> result) throws Exception {
				// The result is copied into a fresh ArrayList before wrapping, so the bean
				// receives a new list object rather than the one passed to the service.
				itemBilheteiroAgenciaVOBean.setItemBilheteiroAgenciaTableViewVOBeans(FXCollections.observableList(new ArrayList<>(result.get())));
			}

			@Override
			protected void executedWithException(final Throwable e) {
				// Any failure from call is routed to the shared exception handler instead of being
				// thrown.
				trataExcecao(e);
			}
		};
		RJExecuterService.submit(task, getRoot());
	}

	@FXML
	void handleDoubleClickTableView(final MouseEvent event) {
		// Every click, not only a double click, refreshes both buttons from the current selection.
		btVerCaixa.setDisable(tvResultado.getSelectionModel().isEmpty());
		btFecharCaixa.setDisable(tvResultado.getSelectionModel().isEmpty());
		// Needs a click count above one and a selected row; the first event carries the row's
		// bilheteiro value and the second carries a fixed true.
		if (event.getClickCount() > 1 && !tvResultado.getSelectionModel().isEmpty()) {
			eventSelecionadoAction.fire(tvResultado.getSelectionModel().getSelectedItem().getTcBilheteiro());
			eventSelecionadoAction2.fire(true);
		}
	}

	@FXML
	void handleFecharCaixa(final ActionEvent event) {
		List<String> toRelatorio = new ArrayList<>(0);
		try {
			// Expects a selected row, since getSelectedItem is dereferenced directly; the service
			// returns a map from line number to line text.
			final Map<Integer, String> retornoRel = bilheteiroService.relatorioFecharCaixa(tvResultado.getSelectionModel().getSelectedItem().getItemBilheteiroAgencia());

			// Lines are appended in the map's key iteration order, which becomes the report's line
			// order.
			for (Integer lineNumber : retornoRel.keySet()) {
				try {
					toRelatorio.add(retornoRel.get(lineNumber));
				} catch (final Exception e) {
					System.out.println("ERRO: " + retornoRel.get(lineNumber));
				}
			}

			// An empty report fires no event; otherwise the lines are sent with the fecharcaixa
			// message key and this screen's window.
			if (!toRelatorio.isEmpty()) {
				relatorioEventAction.fire(new
						RelatorioActionEvent("consultaBilheteiro.relatorio.fecharcaixa", getWindow(), toRelatorio));
			}
		} catch (final ComunicacaoAS400Exception e) {
			// Only ComunicacaoAS400Exception is caught here; other exceptions propagate to the
			// caller of the handler.
			trataExcecao(e);
		}
	}

	@FXML
	void handleImprimir(final ActionEvent event) {

	}

	@FXML
	void handleVerCaixa(final ActionEvent event) {
		List<String> toRelatorio = new ArrayList<>(0);
		try {
			// Same flow as handleFecharCaixa, but it uses relatorioVerCaixa and sends the lines
			// under the conferircaixa message key.
			final Map<Integer, String> retornoRel = bilheteiroService.relatorioVerCaixa(tvResultado.getSelectionModel().getSelectedItem().getItemBilheteiroAgencia());

			for (Integer lineNumber : retornoRel.keySet()) {
				try {
					toRelatorio.add(retornoRel.get(lineNumber));
				} catch (final Exception e) {
					System.out.println("ERRO: " + retornoRel.get(lineNumber));
				}
			}

			if (!toRelatorio.isEmpty()) {
				relatorioEventAction.fire(new RelatorioActionEvent("consultaBilheteiro.relatorio.conferircaixa", getWindow(), toRelatorio));
			}
		} catch (final ComunicacaoAS400Exception e) {
			trataExcecao(e);
		}
	}

	@Override
	protected Button getSairButton() {
		return null;
	}

	@Override
	protected Pane getRoot() {
		// This pane also serves as the target passed to RJExecuterService.submit in
		// handleCalcularSaldo.
		return root;
	}

	@Override
	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}

}
