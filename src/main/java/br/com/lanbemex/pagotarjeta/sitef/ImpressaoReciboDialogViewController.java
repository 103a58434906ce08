/*
 * Shows a card receipt in a text area bound to a StringProperty. On Imprimir it splits the text
 * into lines, sends them to the fiscal printer as a report or to the document writer, and closes
 * the window only if no exception occurred. Fechar closes without printing. The getters give the
 * base FXController the root pane and the buttons it treats as OK and exit.
 */
package br.com.lanbemex.pagotarjeta.sitef;

import br.com.lanbemex.bematech.ImpressaoBematechFiscal;
import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.ecf.CtrlImpressaoFiscal;
import br.com.lanbemex.util.impressao.FiscalUtils;
import br.com.lanbemex.view.FXController;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextArea;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

/**
 * Receipt dialog: shows the text; Imprimir prints it on the fiscal printer, or as a text document
 * when the terminal has none, and closes.
 */
@RJSceneScope
public class ImpressaoReciboDialogViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private TextArea txtRecibo;

	@FXML
	private Button btnImprimir;

	@FXML
	private Button btnFechar;

	@Inject
	private CtrlImpressaoFiscal ctrlImpressaoFiscal;

	@Inject
	private ImpressaoBematechFiscal impressaoBematechFiscal;

	@Inject
	private FiscalUtils fiscalUtils;

	/**
	 * Must run before printing, since handleImprimir reads the bound text. Calling setText on the
	 * bound area would throw.
	 */
	void setRecibo(StringProperty recibo) {
		txtRecibo.textProperty().bind(recibo);
	}

	@FXML
	private void handleImprimir() {
		// Splits on \n only, so a receipt with \r\n endings keeps a trailing \r on each line. An
		// empty receipt yields one empty line.
		List<String> linhas = Arrays.asList(txtRecibo.getText().split("\n"));
		try {
			// The printer choice is made on each click, from the terminal's current fiscal printer
			// setting.
			if (ctrlImpressaoFiscal.usaImpressoraFiscal()) {
				impressaoBematechFiscal.relatorio("COMPROVANTE DO CARTAO", linhas);
			} else {
				fiscalUtils.gravarDocumento("COMPROVANTE DO CARTAO", linhas);
			}
			// Reached only if printing raised no exception, so a failed print leaves the dialog
			// open for another try.
			closeWindow();
		} catch (IOException | RuntimeException e) {
			// IOException and runtime failures both go to trataExcecao instead of propagating out
			// of the button handler.
			trataExcecao(e);
		}
	}

	@FXML
	private void handleFechar() {
		closeWindow();
	}

	@Override
	public Pane getRoot() {
		return root;
	}

	@Override
	protected Button getOkButton() {
		return btnImprimir;
	}

	@Override
	protected Button getSairButton() {
		return btnFechar;
	}

	@Override
	protected MenuBar getMenuBar() {
		// The dialog has no menu bar.
		return null;
	}
}
