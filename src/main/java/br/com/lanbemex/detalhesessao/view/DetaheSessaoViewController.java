/*
 * Shows the stored session movement items in a table and keeps it current. The list is loaded
 * through the injected DadosSessaoItemMovimentacaoDB inside an RJTask, and the task's success
 * callback replaces the table items. A full reload runs on startup, whenever a CDI event qualified
 * with RJDetalheSessao arrives, and after the clear button empties the store. Each column is bound
 * by property name to DadosSessaoItemMovimentacaoVO, so the table shows whatever the last load
 * returned.
 */
package br.com.lanbemex.detalhesessao.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.model.cdi.qualifiers.RJDetalheSessao;
import br.com.lanbemex.result.AsyncFutureResult;
import br.com.lanbemex.service.domain.vo.DadosSessaoItemMovimentacaoVO;
import br.com.lanbemex.util.cache.db.load.DadosSessaoItemMovimentacaoDB;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Future;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.enterprise.event.Observes;
import javax.enterprise.event.Reception;
import javax.inject.Inject;

import org.apache.logging.log4j.Logger;
import org.rapidpm.commons.cdi.logger.CDILogger;

/**
 * 
 * Controller para a Detalhe Sessao
 * 
 * 
 */
@RJSceneScope
public class DetaheSessaoViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private TableView<DadosSessaoItemMovimentacaoVO> tableViewDetalheSessao;

	@FXML
	private TableColumn<DadosSessaoItemMovimentacaoVO, String> tableColumnOrigem;

	@FXML
	private TableColumn<DadosSessaoItemMovimentacaoVO, String> tableColumnDestino;

	@FXML
	private TableColumn<DadosSessaoItemMovimentacaoVO, String> tableColumnData;

	@FXML
	private TableColumn<DadosSessaoItemMovimentacaoVO, String> tableColumnServ;

	@FXML
	private TableColumn<DadosSessaoItemMovimentacaoVO, String> tableColumnPo;

	@FXML
	private TableColumn<DadosSessaoItemMovimentacaoVO, String> tableColumnPreco;

	@FXML
	private TableColumn<DadosSessaoItemMovimentacaoVO, String> tableColumnNroPassagem;

	@FXML
	private TableColumn<DadosSessaoItemMovimentacaoVO, String> tableColumnTipo;

	@FXML
	private Button buttonSaida;
	
	@FXML
	private Button buttonLimpar;

	@FXML
	private MenuBar menuBarOpcoes;

	@Inject
	@CDILogger
	private Logger log;

	@Inject
	private DadosSessaoItemMovimentacaoDB persistencia;

	/**
	 * Startup order: keyboard shortcuts first, then the column bindings, then the first
	 * asynchronous load.
	 */
	@Override
	public void initBusinessLogic() {
		initializeAtalhos();
		montarTable();
		loadItens();
	}

	/**
	 * PropertyValueFactory resolves each name reflectively on the VO, through a nameProperty()
	 * method or a getter. A name that matches neither leaves that column's cells empty and raises
	 * no error, so these strings must follow any rename in DadosSessaoItemMovimentacaoVO.
	 */
	private void montarTable() {
		tableColumnOrigem.setCellValueFactory(new PropertyValueFactory<>("origem"));
		tableColumnDestino.setCellValueFactory(new PropertyValueFactory<>("destino"));
		tableColumnData.setCellValueFactory(new PropertyValueFactory<>("data"));
		tableColumnServ.setCellValueFactory(new PropertyValueFactory<>("servico"));
		tableColumnPo.setCellValueFactory(new PropertyValueFactory<>("poltrona"));
		tableColumnPreco.setCellValueFactory(new PropertyValueFactory<>("preco"));
		tableColumnNroPassagem.setCellValueFactory(new PropertyValueFactory<>("numPassagem"));
		tableColumnTipo.setCellValueFactory(new PropertyValueFactory<>("tipo"));
	}

	/**
	 * Each call submits a new task that reads the whole list again. Callers never add single rows.
	 */
	private void loadItens() {
		RJTask<Future<List<DadosSessaoItemMovimentacaoVO>>> task = new RJTask<Future<List<DadosSessaoItemMovimentacaoVO>>>() {
			@Override
			protected Future<List<DadosSessaoItemMovimentacaoVO>> call() throws Exception {
				// The list is already fully read when it is wrapped, so the get() call in the
				// success callback returns it without waiting.
				return new AsyncFutureResult<>(persistencia.load());
			}

			@Override
			protected void executedWithSuccess(Future<List<DadosSessaoItemMovimentacaoVO>> result) throws Exception {
				// Replaces the table contents with a new observable copy of the result, so an
				// empty result clears the table.
				tableViewDetalheSessao.setItems(FXCollections.observableArrayList(result.get()));
			}

			// Load failures go to the inherited handler, and the table keeps its previous items.
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		};
		RJExecuterService.submit(task, getRoot());
	}

	/**
	 * With IF_EXISTS, CDI calls this only when an instance of the controller already exists in the
	 * current context and never creates one for the event. The payload is ignored, and the table
	 * is reloaded from the store.
	 */
	public void addItem(@Observes(notifyObserver = Reception.IF_EXISTS) @RJDetalheSessao DadosSessaoItemMovimentacaoVO param) {
		loadItens();
	}

	public Pane getRoot() {
		return root;
	}
	
	protected Button getSairButton() {
		return buttonSaida;
	}

	/**
	 * deleteAll runs synchronously in the handler. The reload happens only if the delete
	 * succeeded, and an SQLException skips it, so the table still shows the old rows.
	 */
	@FXML
	private void handleClear() {
		try {
			this.persistencia.deleteAll();
			loadItens();
		} catch (SQLException e) {
			trataExcecao(e);
		}
	}

	protected MenuBar getMenuBar() {
		return menuBarOpcoes;
	}

}
