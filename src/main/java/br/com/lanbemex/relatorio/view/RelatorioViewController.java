/*
 * Shows report rows in a list. initializeParameter turns the parameter's text list or numbered map
 * into rows of cells. The cell factory draws each row either joined into one string or, when
 * column widths are given, as labels sized per column. Double click or ENTER hands the selected
 * row to the select callback. imprimir, which the drill-down report also uses, pages the joined
 * rows kept in texto onto the printer.
 */
package br.com.lanbemex.relatorio.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXController;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javafx.fxml.FXML;
import javafx.print.PrinterJob;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Window;
import javafx.util.Callback;

import javax.enterprise.event.Event;
import javax.inject.Inject;

/**
 * Controller of the report window: the rows in a monospaced list, Print and Sair. A row picked
 * with a double click or ENTER goes to the parameter's select callback.
 */
@RJSceneScope
public class RelatorioViewController extends FXController {

	@FXML
	private VBox vboxRoot;

	@FXML
	private HBox hboxCabecalho;

	@FXML
	private ListView<List<String>> listRelatorio;

	@FXML
	private Button buttonSair;

	/**
	 * TRUE asks the main window to close (after the cash-closing report).
	 */
	@Inject
	@Relatorio
	private Event<Boolean> eventFechar;

	private List<Double> prefSize;
	private Callback<List<String>, Boolean> callbackSelect;
	private boolean fechamento;
	private List<String> texto;

	@Override
	protected void initializeFX(URL url, ResourceBundle resourceBundle) {
		// With column widths each cell gets its own label; otherwise the cells are joined.
		listRelatorio.setCellFactory(list -> new ListCell<List<String>>() {
			@Override
			protected void updateItem(List<String> item, boolean empty) {
				// super.updateItem runs first so the cell's item and empty state are current. An
				// empty cell gets both text and graphic cleared, so a reused cell keeps nothing
				// from its old row.
				super.updateItem(item, empty);
				setText(empty || prefSize != null ? null : String.join(" ", item));
				setGraphic(empty || prefSize == null ? null : linha(item));
			}
		});
		initializeAtalhos();
	}

	@SuppressWarnings("unchecked")
	void initializeParameter(RelatorioParameter<?> parameter) {
		prefSize = parameter.getPrefSize();
		// The cast is unchecked, so a callback built for another row type fails only when it is
		// called.
		callbackSelect = (Callback<List<String>, Boolean>) parameter.getCallbackSelect();
		fechamento = parameter.isFechamento();
		List<List<String>> linhas = new ArrayList<>();
		if (parameter.getParameter() instanceof Map) {
			// TreeMap orders the rows by their numbers: keys 2, 0, 1 give rows 0, 1, 2 whatever
			// the map's own order. Any non-Map parameter is read as a List<String>, and each line
			// becomes a one-cell row.
			linhas.addAll(new TreeMap<>((Map<Integer, List<String>>) parameter.getParameter()).values());
		} else {
			((List<String>) parameter.getParameter()).forEach(linha -> linhas.add(Collections.singletonList(linha)));
		}
		// texto is built before the header is removed, so the printout still includes the header
		// row.
		texto = linhas.stream().map(linha -> String.join(" ", linha)).collect(Collectors.toList());
		// With column widths the first row (number 0) is the header.
		if (prefSize != null && !linhas.isEmpty()) {
			hboxCabecalho.getChildren().setAll(linha(linhas.remove(0)));
			// Width is the sum of the column widths plus 40: widths 100, 200 and 50 give 390.
			listRelatorio.setPrefWidth(prefSize.stream().mapToDouble(Double::doubleValue).sum() + 40);
		}
		listRelatorio.getItems().setAll(linhas);
	}

	private HBox linha(List<String> celulas) {
		HBox box = new HBox();
		for (int i = 0; i < celulas.size(); i++) {
			Label celula = new Label(celulas.get(i));
			// Cells beyond the number of widths keep their natural width. prefSize is non-null
			// here because linha is only called when widths exist.
			if (i < prefSize.size()) {
				celula.setPrefWidth(prefSize.get(i));
			}
			box.getChildren().add(celula);
		}
		return box;
	}

	@FXML
	private void handleListaClicada(MouseEvent event) {
		if (event.getClickCount() > 1) {
			selecionar();
		}
	}

	@FXML
	private void handleListaTecla(KeyEvent event) {
		if (KeyCode.ENTER.equals(event.getCode())) {
			selecionar();
		}
	}

	private void selecionar() {
		List<String> linha = listRelatorio.getSelectionModel().getSelectedItem();
		// With no callback or no selected row nothing happens, and a null or FALSE answer keeps
		// the window open.
		if (callbackSelect != null && linha != null && Boolean.TRUE.equals(callbackSelect.call(linha))) {
			closeWindow();
		}
	}

	@FXML
	private void handleImprimir() {
		imprimir(getWindow(), texto);
	}

	/**
	 * Prints the lines in a monospaced font on as many pages as they need, after the print dialog.
	 */
	public static void imprimir(Window owner, List<String> linhas) {
		PrinterJob job = PrinterJob.createPrinterJob();
		if (job == null || !job.showPrintDialog(owner)) {
			return;
		}
		Text pagina = new Text("X");
		pagina.setFont(Font.font("Monospaced", 9));
		int porPagina = Math.max(1, (int) (job.getJobSettings().getPageLayout().getPrintableHeight() / pagina.getLayoutBounds().getHeight()));
		for (int i = 0; i < linhas.size(); i += porPagina) {
			pagina.setText(String.join("\n", linhas.subList(i, Math.min(linhas.size(), i + porPagina))));
			// A page that fails to print cancels the whole job instead of ending it.
			if (!job.printPage(pagina)) {
				job.cancelJob();
				return;
			}
		}
		job.endJob();
	}

	@FXML
	private void handleSair() {
		closeWindow();
	}

	/**
	 * Closing the cash-closing report also closes the main window.
	 */
	@Override
	protected void closeWindow() {
		super.closeWindow();
		if (fechamento) {
			eventFechar.fire(Boolean.TRUE);
		}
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
