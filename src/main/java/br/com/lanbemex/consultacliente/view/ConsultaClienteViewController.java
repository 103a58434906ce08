/*
 * Drives the client lookup table. carregarTela sends a name to clienteService.consultaClientes
 * inside an RJTask, then fills the table with the result or shows an error message and closes the
 * window. A double click on a selected row fires that client as a ConsultaCliente-qualified CDI
 * event and then closes the window, so observers get the choice before the screen goes away.
 */
package br.com.lanbemex.consultacliente.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.services.ClienteService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.Clientes;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.inject.Inject;

@RJSceneScope
public class ConsultaClienteViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private TableView<Clientes> tvClientes;

	@FXML
	private TableColumn<Clientes, String> tcNome;
	
	@FXML
	private TableColumn<Clientes, String> tcCodigo;
	
	@Inject
	private ClienteService clienteService;

	@Inject @ConsultaCliente
	private Event<Clientes> eventSelected;
	
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		super.initializeFX(url, resourceBundle);
		// The cells look up the nome and codigo properties of each Clientes by name, so a matching
		// property method or getter must exist.
		tcNome.setCellValueFactory(new PropertyValueFactory<>("nome"));
		tcCodigo.setCellValueFactory(new PropertyValueFactory<>("codigo"));
	}
	
	@Override
	protected void initBusinessLogic() {
		super.initBusinessLogic();
	}
	
	@FXML
	void handleTvClientesDoubleClick(MouseEvent event) {
		// A single click only changes the selection, and a double click with no row selected does
		// nothing.
		if (event.getClickCount() > 1 && tvClientes.getSelectionModel().getSelectedItem() != null) {
			eventSelected.fire(tvClientes.getSelectionModel().getSelectedItem());
			closeWindow();
		}
	}
	
	
	protected void carregarTela(final String nome) {

		RJTask<Future<List<Clientes>>> task = new RJTask<Future<List<Clientes>>>() {

			@Override
			protected Future<List<Clientes>> call() throws Exception {
				// Wraps the service result in a Future, which executedWithSuccess later unwraps
				// with get().
				return new AsyncFutureResult<>(clienteService.consultaClientes(nome));
			}

			@Override
			protected void executedWithSuccess(Future<List<Clientes>> result) throws Exception {
				List<Clientes> clientes = result.get();
				// An empty result is raised as an exception carrying a localized message, instead
				// of leaving the table empty.
				if(clientes.isEmpty()) {
					throw new Exception(getMessageControl().getString("consultaClientes.consulta.mensagem.erro"));
				}
				tvClientes.setItems(FXCollections.observableArrayList(clientes));
			}

			protected void executedWithException(Throwable e) {
				showMessageError(e.getMessage());
				closeWindow();
			}

		};

		RJExecuterService.submit(task, getRoot());

	}
	

	
	protected Button getSairButton() {
		return null;
	}

	protected MenuBar getMenuBar() {
		return null;
	}

	protected Pane getRoot() {
		return root;
	}

}
