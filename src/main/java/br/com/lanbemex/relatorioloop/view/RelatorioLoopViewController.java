/*
 * Shows one level of a drill-down report at a time, with the map's values ordered by key and each
 * item written through the converter. Opening a line asks the callback for the level below. The
 * current items are pushed onto niveis before the new ones replace them, and Voltar pops the last
 * pushed level back. Printing sends only the shown level's lines to
 * RelatorioViewController.imprimir.
 */
package br.com.lanbemex.relatorioloop.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.relatorio.view.RelatorioViewController;
import br.com.lanbemex.view.FXController;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * Controller of the drill-down report: a line picked with a double click or ENTER is replaced by
 * the lines the callback gives for it, and Voltar goes back up one level.
 */
@RJSceneScope
public class RelatorioLoopViewController extends FXController {

	@FXML
	private VBox vboxRoot;

	@FXML
	private ListView<Object> listRelatorio;

	@FXML
	private Button buttonVoltar;

	@FXML
	private Button buttonSair;

	/**
	 * The lines of the levels above the one shown, the nearest last.
	 */
	private final ObservableList<List<Object>> niveis = FXCollections.observableArrayList();
	private Callback<Object, Map<Integer, Object>> callback;
	private StringConverter<Object> converter;

	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		listRelatorio.setCellFactory(list -> new ListCell<Object>() {
			@Override
			protected void updateItem(Object item, boolean empty) {
				super.updateItem(item, empty);
				// initializeParameter must set the converter before any non-empty item is drawn.
				setText(empty ? null : converter.toString(item));
			}
		});
		buttonVoltar.disableProperty().bind(Bindings.isEmpty(niveis));
		initializeAtalhos();
	}

	@SuppressWarnings("unchecked")
	void initializeParameter(RelatorioLoopParameter<?> parameter) {
		// These casts are unchecked, so a callback or converter for another item type fails only
		// when it runs.
		callback = (Callback<Object, Map<Integer, Object>>) (Callback<?, ?>) parameter.getCallback();
		converter = (StringConverter<Object>) parameter.getConverter();
		// Clearing the stack makes a new parameter start at the top level with Voltar disabled.
		niveis.clear();
		mostrar(parameter.getRelatorio());
	}

	private void mostrar(Map<Integer, ?> relatorio) {
		// TreeMap orders the lines by their keys: keys 3, 1, 2 show as 1, 2, 3.
		listRelatorio.getItems().setAll(new TreeMap<>(relatorio).values());
	}

	@FXML
	private void handleListaClicada(MouseEvent event) {
		if (event.getClickCount() > 1) {
			abrir();
		}
	}

	@FXML
	private void handleListaTecla(KeyEvent event) {
		if (KeyCode.ENTER.equals(event.getCode())) {
			abrir();
		}
	}

	/**
	 * An empty answer from the callback leaves the lines as they are.
	 */
	private void abrir() {
		Object linha = listRelatorio.getSelectionModel().getSelectedItem();
		if (linha == null || callback == null) {
			return;
		}
		Map<Integer, Object> detalhe = callback.call(linha);
		if (detalhe != null && !detalhe.isEmpty()) {
			// A copy of the current items is pushed, since mostrar then replaces the list's
			// contents in place.
			niveis.add(new ArrayList<>(listRelatorio.getItems()));
			mostrar(detalhe);
		}
	}

	@FXML
	private void handleVoltar() {
		// Voltar is only enabled while niveis is non-empty, through the binding. Popping the last
		// level re-disables it.
		listRelatorio.getItems().setAll(niveis.remove(niveis.size() - 1));
	}

	@FXML
	private void handleImprimir() {
		RelatorioViewController.imprimir(getWindow(), listRelatorio.getItems().stream().map(converter::toString).collect(Collectors.toList()));
	}

	@FXML
	private void handleSair() {
		closeWindow();
	}

	@Override
	protected Pane getRoot() {
		return vboxRoot;
	}

	@Override
	protected Button getSairButton() {
		return buttonSair;
	}

	@Override
	protected MenuBar getMenuBar() {
		return null;
	}
}
