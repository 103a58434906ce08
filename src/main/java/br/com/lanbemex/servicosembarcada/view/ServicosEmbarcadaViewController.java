/*
 * Shows the embarked services in a table inside a scene-scoped JavaFX window. initializeFX binds
 * each column to a property of the row bean, and initBusinessLogic starts the first load through
 * initializeParameter. That method submits an RJTask that calls the embarcada web service. On
 * success the table is filled; on failure the window is closed and the error is passed on as a CDI
 * event. An AtualizarLista event reloads the list, and Escape or F3 closes the window.
 */
package br.com.lanbemex.servicosembarcada.view;

import br.com.rj.org.rapidpm.commons.fx.cell.CurrencyTableCellFactory;
import br.com.lanbemex.cdi.event.InitialExceptionEvent;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.habilitarembarcada.event.HabilitarServicoEmbarcadaEvent;
import br.com.lanbemex.habilitarembarcada.view.HabilitarServicoEmbarcada;
import br.com.lanbemex.model.cdi.qualifiers.DateFormatEnum;
import br.com.lanbemex.model.cdi.qualifiers.RJDadosSessao;
import br.com.lanbemex.model.cdi.qualifiers.RJDateFormat;
import br.com.lanbemex.model.cdi.qualifiers.RJTimeUtilsQualifier;
import br.com.lanbemex.model.sessao.DadosSessao;
import br.com.lanbemex.principal.event.ParameterEvent;
import br.com.lanbemex.principal.service.PrincipalService;
import br.com.lanbemex.principal.view.IncrementDate;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.rjfx.time.RJTimeUtils;
import br.com.lanbemex.server.rest.dto.EmbarcadaServicoDTO;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.servicosembarcada.data.ServicosEmbarcadaBean;
import br.com.lanbemex.servicosembarcada.data.ServicosEmbarcadaTableViewBean;
import br.com.lanbemex.servicosembarcada.event.AtualizarLista;
import br.com.lanbemex.vendapassagens.view.VendaPassagemParameter;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import java.net.URL;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

@RJSceneScope
public class ServicosEmbarcadaViewController extends FXController {

	/**
	 * Source of the rows: every load calls its buscaEmbarcadaServico.
	 */
	@Inject
	private EmbarcadaWS embarcadaServcoService;
	@FXML
	private TableColumn<ServicosEmbarcadaTableViewBean, Integer> tableColumnId;

	@FXML
	private TableColumn<ServicosEmbarcadaTableViewBean, String> tableColumnServico;


	@FXML
	private TableColumn<ServicosEmbarcadaTableViewBean, Long> tableColumnImpressora;


	@FXML
	private TableColumn<ServicosEmbarcadaTableViewBean, String> tableColumnUsuario;

	@FXML
	private TableColumn<ServicosEmbarcadaTableViewBean, Date> tableColumnData;

	@FXML
	private TableView<ServicosEmbarcadaTableViewBean> tableViewServicos;
	@FXML
	private VBox root;

	@Inject
	@HabilitarServicoEmbarcada
	private Event<HabilitarServicoEmbarcadaEvent> cadastroImpressoraEvent;

	@FXML
	private MenuBar menuBarOpcoes;

	@Inject
	@IncrementDate
	private Event<ParameterEvent<Integer>> parameterEvent;

	@Inject
	@InitialExceptionEvent
	private Event<Throwable> eventExceptionLoad;


	@Inject
	@ServicosEmbarcada
	private Event<PrincipalVO> eventServico;

	@Inject
	@ServicosEmbarcada
	private Event<VendaPassagemParameter> retornoEventServico;

	@Inject
	private PrincipalService principalService;

	@Inject
	@RJTimeUtilsQualifier
	private RJTimeUtils rJTimeUtils;
	@Inject
	@RJDateFormat(DateFormatEnum.PADRAO_HORA_HM)
	private DateFormat hourFormat;

	@Inject
	@RJDadosSessao
	private DadosSessao dadosSessao;

	@Inject
	private CurrencyTableCellFactory<ServicosEmbarcadaTableViewBean> currencyTableCellFactory;


	/**
	 * Each column reads one JavaFX property of ServicosEmbarcadaTableViewBean, so edits to a row
	 * bean show in the table without a refresh.
	 */
	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		tableColumnId.setCellValueFactory(cellData -> cellData.getValue().idProperty());

	    tableColumnImpressora.setCellValueFactory(cellData -> cellData.getValue().impressoraProperty());


	    tableColumnUsuario.setCellValueFactory(cellData -> cellData.getValue().usuarioProperty());
	    tableColumnData.setCellValueFactory(cellData -> cellData.getValue().dataProperty());

	    tableColumnServico.setCellValueFactory(cellData -> cellData.getValue().servicoProperty());

	}

	/**
	 * Opening the window runs the same load that a refresh runs.
	 */
	@Override
	public void initBusinessLogic() {
		initializeParameter();
	}

	/**
	 * Keeps the base focus handling from super and adds a handler, so Escape or F3 pressed while
	 * any of these buttons has focus closes the window.
	 */
	@Override
	protected void buttonFocusProperty(Button button) {
		super.buttonFocusProperty(button);
		button.addEventHandler(KeyEvent.KEY_PRESSED, (event) -> {

			if (KeyCode.ESCAPE.equals(event.getCode()) || KeyCode.F3.equals(event.getCode())) {
				closeWindow();
			}

		});
	}

	@FXML
	private void handleKeyPressed(KeyEvent keyEvent) {

		// Enter is left to other handlers; only Escape and F3 close the window here.
		if (!KeyCode.ENTER.equals(keyEvent.getCode())) {

			if (KeyCode.ESCAPE.equals(keyEvent.getCode()) || KeyCode.F3.equals(keyEvent.getCode())){
				closeWindow();
			}
		}
	}

	@FXML
	private void handleKeyReleased(KeyEvent keyEvent) {
		// Consuming the release of Enter, Escape and F3 stops it from reaching parent nodes after
		// the press has been handled; other keys pass through.
		if (KeyCode.ENTER.equals(keyEvent.getCode())
				|| KeyCode.ESCAPE.equals(keyEvent.getCode())
				|| KeyCode.F3.equals(keyEvent.getCode())) {

			keyEvent.consume();
		}
	}

	/**
	 * The VendaPassagemParameter is ignored, so this overload reloads exactly as the no-argument
	 * one does.
	 */
	public void initializeParameter(VendaPassagemParameter vendaPassagemParameter) {
		initializeParameter();
	}

	public void initializeParameter() {

		final RJTask<Future<Collection<EmbarcadaServicoDTO>>> taskRetornoConsulta = new RJTask<Future<Collection<EmbarcadaServicoDTO>>>() {
			@Override
			public Future<Collection<EmbarcadaServicoDTO>> call() throws Exception {

				// The service result is wrapped in AsyncFutureResult so the task's result type is
				// a Future; the success handler unwraps it with get().
				return new AsyncFutureResult<Collection<EmbarcadaServicoDTO>>(embarcadaServcoService.buscaEmbarcadaServico());
			}

			@Override
			public void executedWithSuccess(Future<Collection<EmbarcadaServicoDTO>> result) throws Exception {
				executeWithSuccess(result);
			}

			private void executeWithSuccess(Future<Collection<EmbarcadaServicoDTO>> result) throws InterruptedException, ExecutionException {

				// The raw cast requires the collection from the service to be a List.
				ServicosEmbarcadaBean servicosEmbarcadaBean = new ServicosEmbarcadaBean((List) result.get());

				tableViewServicos.setItems(servicosEmbarcadaBean.getServicosEmbarcadaTableViewBeans());

				// Focus comes before selectFirst so keyboard navigation starts on the first row;
				// on an empty list nothing is selected.
				tableViewServicos.requestFocus();

				tableViewServicos.getSelectionModel().selectFirst();
			}

			public void executedWithException(Throwable e) {

				// Calls FXController's closeWindow directly, skipping any override in this class,
				// and closes the window before the error event is fired.
				ServicosEmbarcadaViewController.super.closeWindow();

				eventExceptionLoad.fire(e);
			}
		};

		RJExecuterService.submit(taskRetornoConsulta, getRoot());
	}


	/**
	 * CDI observer: any AtualizarLista event reloads the list, and the Boolean payload is not
	 * read.
	 */
	private void actionAtualizaServicosEmbarcada(@Observes @AtualizarLista ParameterEvent<Boolean> parametro) {
		initializeParameter();
	}

	@FXML
	private void handleMenosUmDia() {
		// Fires an IncrementDate event of -1 day; runLater defers the firing until the current UI
		// event has finished.
		Platform.runLater(()-> parameterEvent.fire(new ParameterEvent<>(-1)));
	}

	@FXML
	private void handleMaisUmDia() {
		// Same as handleMenosUmDia but with +1 day.
		Platform.runLater(()-> parameterEvent.fire(new ParameterEvent<>(1)));
	}


	public Pane getRoot() {
		return root;
	}

	@FXML
	private void handleAdicionar() {

		// Passes the current window so the enabling dialog can attach to it.
		cadastroImpressoraEvent.fire(new HabilitarServicoEmbarcadaEvent(getWindow()));

	}

	protected Button getSairButton() {
		// No exit button is given to the base class.
		return null;
	}

	@FXML
	protected void handleImprimir() {
		// Prints the services table through the base print.
		print(tableViewServicos);
	}



	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}

	public void setIda(Integer qtdeRetorno) {

	}

}
