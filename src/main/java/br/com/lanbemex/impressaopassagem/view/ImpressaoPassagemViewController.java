/*
 * Shows the reservations found for a search and sends the double-clicked one on with the matching
 * detail screen kind. setTipoTela must run first: it keeps the event and submits a task that calls
 * ImpressaoPassagemService, turns each returned ItemBuscaReserva into an ItemBuscaReservaVOBean
 * and replaces the table items. The stored event is shared state. The double-click handler reads
 * it again to pick the screen kind, and reloadTela reads it to repeat the same search. A failed
 * search shows the error message and closes the window.
 */
package br.com.lanbemex.impressaopassagem.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.consultapassagens.constante.TipoTelaDadosConsulta;
import br.com.lanbemex.consultapassagens.event.DadosPassagemActionEvent;
import br.com.lanbemex.consultapassagens.view.DadosPassagem;
import br.com.lanbemex.impressaopassagem.data.ItemBuscaReservaVOBean;
import br.com.lanbemex.impressaopassagem.event.ImpressaoPassagemEvent;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.services.ImpressaoPassagemService;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import com.lanbemex.srvp.comm.returns.transporte.ConsultaPassagemVO;
import com.lanbemex.srvp.comm.returns.transporte.ItemBuscaReserva;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Future;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

@RJSceneScope
public class ImpressaoPassagemViewController extends FXController {

	@FXML
    private VBox root;

    @FXML
    private Button btVoltar;

    @FXML
    private TableView<ItemBuscaReservaVOBean> tvResultado;

    @FXML
    private TableColumn<ItemBuscaReservaVOBean, String> tcNome;

    @FXML
    private TableColumn<ItemBuscaReservaVOBean, String> tcDocumento;

    @FXML
    private TableColumn<ItemBuscaReservaVOBean, String> tcGrupo;

    @FXML
    private TableColumn<ItemBuscaReservaVOBean, String> tcDataViagem;

    @FXML
    private TableColumn<ItemBuscaReservaVOBean, String> tcServico;

    @FXML
    private TableColumn<ItemBuscaReservaVOBean, String> tcPoltrona;

    @FXML
    private TableColumn<ItemBuscaReservaVOBean, String> tcOrigem;

    @FXML
    private TableColumn<ItemBuscaReservaVOBean, String> tcDestino;

    @FXML
    private TableColumn<ItemBuscaReservaVOBean, String> tcPassagem;
    
	@FXML
    private MenuBar menuBarOpcoes;

    @Inject
    private ImpressaoPassagemService impressaoPassagemService;
    
    @Inject @DadosPassagem
    private Event<DadosPassagemActionEvent> eventAction;
    
    /**
     * Last search request, null until setTipoTela runs; the click handler and reloadTela both read
     * it.
     */
    private ImpressaoPassagemEvent impressaoPassagemEvent;
    
    @Override
    protected void initializeFX(final URL url, final ResourceBundle resourceBundle) {
		super.initializeFX(url, resourceBundle);
    	initializeAtalhos();
    	initBindProperties();
    }
	
	/**
	 * Each column reads the matching bean property, so the cell shows the property's value and
	 * follows later changes to it.
	 */
	private void initBindProperties() {
		tcNome.setCellValueFactory(cellData -> cellData.getValue().tcNomeProperty());
		tcDocumento.setCellValueFactory(cellData -> cellData.getValue().tcDocumentoProperty());
		tcGrupo.setCellValueFactory(cellData -> cellData.getValue().tcGrupoProperty());
		tcDataViagem.setCellValueFactory(cellData -> cellData.getValue().tcDataViagemProperty());
		tcServico.setCellValueFactory(cellData -> cellData.getValue().tcServicoProperty());
		tcPoltrona.setCellValueFactory(cellData -> cellData.getValue().tcPoltronaProperty());
		tcOrigem.setCellValueFactory(cellData -> cellData.getValue().tcOrigemProperty());
		tcDestino.setCellValueFactory(cellData -> cellData.getValue().tcDestinoProperty());
		tcPassagem.setCellValueFactory(cellData -> cellData.getValue().tcPassagemProperty());
	}

    @FXML
    void handleImprimir(final ActionEvent event) {

    }

    @FXML
    void handleTableViewMouseClick(final MouseEvent event) {
    	// Only a double click (or more) with a row selected acts; single clicks and clicks on
    	// empty space are ignored.
    	if (event.getClickCount() > 1) {
    		if (tvResultado.getSelectionModel().getSelectedItem() != null) {
    			// The detail object pairs the row's original ItemBuscaReserva, not the displayed
    			// strings, with the current Modalidade.
    			final ConsultaPassagemVO consutaPassagemVO = new ConsultaPassagemVO(tvResultado.getSelectionModel().getSelectedItem().getItemBuscaReserva(), impressaoPassagemEvent.getTelaImpressaoPassagem());
    			TipoTelaDadosConsulta tipo = null;
    			// Maps the Modalidade to the detail screen kind, e.g. ReImpressaoPassagemAgencia
    			// gives IMPRESSAO_AGENCIA; any other Modalidade leaves tipo null and the event is
    			// still fired with it.
    			switch (impressaoPassagemEvent.getTelaImpressaoPassagem()) {
				case ReImpressaoPassagem:
					tipo = TipoTelaDadosConsulta.IMPRESSAO;
					break;
				case ReImpressaoPassagemAgencia:
					tipo = TipoTelaDadosConsulta.IMPRESSAO_AGENCIA;
					break;
				case ConfirmacaoReserva:
					tipo = TipoTelaDadosConsulta.RESERVA;
					break;
				case ConfirmacaoReservaAgencia:
					tipo = TipoTelaDadosConsulta.RESERVA_AGENCIA;
					break;
				default:
					break;
				}
    			eventAction.fire(new DadosPassagemActionEvent(getWindow(), tipo, consutaPassagemVO));
    		}
    	}
    }

    @FXML
    void handleVoltar(final ActionEvent event) {
    	closeWindow();
    }

	/**
	 * Returns the back button, whose handler closes this window.
	 */
	protected Button getSairButton() {
		return btVoltar;
	}

	protected Pane getRoot() {
		return root;
	}
	
	public void setTipoTela(final ImpressaoPassagemEvent parameter) {
		impressaoPassagemEvent = parameter;
		// The service call runs inside the task and its result is wrapped in AsyncFutureResult, so
		// executedWithSuccess reads it through Future.get.
		final RJTask<Future<List<ItemBuscaReserva>>> task = new RJTask<Future<List<ItemBuscaReserva>>>() {
			
			@Override
			protected Future<List<ItemBuscaReserva>> call() throws Exception {
				return new AsyncFutureResult<>(impressaoPassagemService.getReservas(parameter.getNome(), parameter.getNumDoc(), parameter.isNumDoc(), parameter.getTelaImpressaoPassagem().getTipo()));
			}
			
			@Override
			protected void executedWithSuccess(final Future<List<ItemBuscaReserva>> result) throws Exception {
				// A fresh list replaces the table items in one setItems call rather than adding to
				// the old list.
				final ObservableList<ItemBuscaReservaVOBean> reservas = FXCollections.observableArrayList();
				for (final ItemBuscaReserva itemBuscaReserva: result.get()) {
					reservas.add(new ItemBuscaReservaVOBean(itemBuscaReserva));
				}
				tvResultado.setItems(reservas);
			}
			
			// A search failure ends the screen: the exception's message is shown, then the window
			// closes.
			protected void executedWithException(final Throwable e) {
				showMessageError(e.getMessage());
				closeWindow();
			}
		};
		RJExecuterService.submit(task, getRoot());
	}
	
	// Reloads the reservations with the last search parameters
	private void reloadTela(@Observes @ImpressaoPassagem Boolean boo) {
		// Clearing first empties the table while the repeated search runs, since the new items
		// arrive only when the task succeeds.
		tvResultado.getItems().clear();
		setTipoTela(impressaoPassagemEvent);
	}

	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}

}
