package br.com.lanbemex.encerramentohorario.view;

import br.com.lanbemex.androidconnect.service.AndroidService;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.ecf.EmbarcadaWS;
import br.com.lanbemex.encerramentoembarcada.bs.EncerramentoEmbarcadaBS;
import br.com.lanbemex.server.rest.dto.EmbarcadaSincroniaDTO;
import br.com.lanbemex.view.FXController;
import br.com.lanbemex.view.concurrency.RJExecuterService;
import br.com.lanbemex.view.concurrency.RJTask;

import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

/**
 * Controller of the remote closing: lists the syncs (each a DIV opened for a service) that this
 * terminal's onboard device still has open on the server, and records the closing of the chosen
 * one there, as EncerramentoEmbarcadaBS does for a DIV closed by the emission centre.
 */
@RJSceneScope
public class EncerramentoHorarioViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private TableView<EmbarcadaSincroniaDTO> tvSincronias;

	@FXML
	private TableColumn<EmbarcadaSincroniaDTO, Integer> tcDiv;

	@FXML
	private TableColumn<EmbarcadaSincroniaDTO, String> tcServico;

	@FXML
	private Button btnEncerrar;

	@FXML
	private Button btnSair;

	@Inject
	private EmbarcadaWS serviceEmbarcada;

	@Inject
	private EncerramentoEmbarcadaBS encerramentoService;

	@Inject
	private AndroidService androidService;

	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		// The sync's id is its DIV number, the same value handleEncerrar sends to be closed.
		tcDiv.setCellValueFactory(c -> new ReadOnlyObjectWrapper<>(c.getValue().getId()));
		// A sync may come without its service.
		tcServico.setCellValueFactory(c -> new ReadOnlyObjectWrapper<>(c.getValue().getEmbarcadaServico() == null
				? null : c.getValue().getEmbarcadaServico().getCodigoServico()));
		// Closing needs a selection; while none exists the button stays disabled.
		btnEncerrar.disableProperty().bind(tvSincronias.getSelectionModel().selectedItemProperty().isNull());
		initializeAtalhos();
		// First load: no DIV to close, only the pending list.
		carregaSincronias(null);
	}

	@FXML
	private void handleEncerrar() {
		// Never null here: the button is disabled while nothing is selected.
		Integer div = tvSincronias.getSelectionModel().getSelectedItem().getId();
		Optional<ButtonType> resposta = showConfirmationMessage(
				getMessageControl().getString("encerramentohorario.confirma", String.valueOf(div)), ButtonType.YES, ButtonType.NO);
		// A dismissed dialog gives an empty Optional; it and NO both leave the DIV open.
		if (resposta.isPresent() && ButtonType.YES.equals(resposta.get())) {
			carregaSincronias(div);
		}
	}

	/**
	 * Closes the given DIV first, when there is one, then reloads the pending syncs; the same
	 * device code keys both, so every listed DIV can be closed.
	 */
	private void carregaSincronias(Integer div) {
		// Server calls run in the background task; the table is only touched in the success
		// callback.
		RJExecuterService.submit(new RJTask<List<EmbarcadaSincroniaDTO>>() {

			@Override
			protected List<EmbarcadaSincroniaDTO> call() throws Exception {
				// Close first, then query, so the reload is read after the closing.
				if (div != null) {
					// If this throws, the query is skipped and the table keeps its old rows.
					encerramentoService.confirmaEncerramentoDIV(div);
				}
				// Only syncs of this terminal's device code are listed.
				return serviceEmbarcada.buscarSincroniasPendentes(androidService.getCodigoDispositivo());
			}

			@Override
			protected void executedWithSuccess(List<EmbarcadaSincroniaDTO> sincronias) {
				// Replaces the whole list rather than merging with the old rows.
				tvSincronias.setItems(FXCollections.observableArrayList(sincronias));
			}

			@Override
			protected void executedWithException(Throwable e) {
				trataExcecao(e);
			}
		}, getRoot());
	}

	protected Pane getRoot() {
		return root;
	}

	protected Button getSairButton() {
		return btnSair;
	}

	protected MenuBar getMenuBar() {
		return null;
	}
}
