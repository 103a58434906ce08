/*
 * Lists the printers returned by PreImpressoService in a ListView and publishes the one the user
 * double-clicks as a @ConsultaPreImpresso event, then closes the window. The query runs as an
 * RJTask submitted against the root pane when business logic is initialized. On success its result
 * fills the list, and failures go to trataExcecao.
 */
package br.com.lanbemex.preimpresso.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.model.cdi.event.RJParameterEvent;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.trocapassagem.service.PreImpressoService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.ImpressorasItem;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuBar;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class ConsultaPreImpressoViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private ListView<ImpressorasItem> lvResultados;

	@FXML
	private MenuBar menuBar;

	@Override
	protected void initializeFX(URL location, ResourceBundle resources) {
		super.initializeFX(location, resources);
	}

	@Inject
	@ConsultaPreImpresso
	private Event<RJParameterEvent<ImpressorasItem>> eventEdit;

	@Inject
	private PreImpressoService preImpressoService;

	@Override
	protected void initBusinessLogic() {
		super.initBusinessLogic();
		// The service call runs in call(), and its result is wrapped in an AsyncFutureResult so
		// executedWithSuccess can read it with get().
		RJTask<Future<List<ImpressorasItem>>> taskImpressoras = new RJTask<Future<List<ImpressorasItem>>>() {
			@Override
			protected Future<List<ImpressorasItem>> call() throws Exception {
				return new AsyncFutureResult<List<ImpressorasItem>>(preImpressoService.consultarImpressoras());
			}

			@Override
			protected void executedWithSuccess(Future<List<ImpressorasItem>> result) throws Exception {
				// The returned list is copied into a new ArrayList before wrapping, so the
				// ListView's observable list does not share storage with the service's list.
				ObservableList<ImpressorasItem> list = FXCollections.observableList(new ArrayList<>(result.get()));
				lvResultados.setItems(list);
			}

			@Override
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};

		RJExecuterService.submit(taskImpressoras, getRoot());
	}

	@FXML
	void handleDoubleClickListView(MouseEvent event) {
		// A single click only selects; the event fires on a second click and only when an item is
		// selected, so double-clicking empty space does nothing.
		if (event.getClickCount() > 1 && lvResultados.getSelectionModel().getSelectedItem() != null) {
			eventEdit.fire(new RJParameterEvent<ImpressorasItem>(lvResultados.getSelectionModel().getSelectedItem()));
			closeWindow();
		}
	}

	@FXML
	void handleSair(ActionEvent event) {
		closeWindow();
	}

	@Override
	protected Button getSairButton() {
		return null;
	}

	@Override
	protected MenuBar getMenuBar() {
		return menuBar;
	}

	@Override
	protected Pane getRoot() {
		return root;
	}

}
