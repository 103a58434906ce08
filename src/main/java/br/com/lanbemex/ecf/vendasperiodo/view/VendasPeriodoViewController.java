package br.com.lanbemex.ecf.vendasperiodo.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.model.cdi.qualifiers.RJLocalDateFormat;
import br.com.lanbemex.view.FXController;

import java.time.format.DateTimeFormatter;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

/**
 * Controller of the sales-in-period report (ECF): the period, read-only, and close.
 */
@RJSceneScope
public class VendasPeriodoViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private TextField txtDataInicial;

	@FXML
	private TextField txtDataFinal;

	@FXML
	private Button btnSair;

	@Inject
	@RJLocalDateFormat
	private DateTimeFormatter formatoData;

	@Override
	protected void initBusinessLogic() {
		initializeAtalhos();
	}

	public void initializeParameter(VendasPeriodoParameter parameter) {
		txtDataInicial.setText(formatoData.format(parameter.getDataInicial()));
		txtDataFinal.setText(formatoData.format(parameter.getDataFinal()));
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
