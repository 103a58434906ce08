package br.com.lanbemex.ecf.cupomembarque.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXController;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

/**
 * Controller of the boarding coupon screen (ECF): the coupon's COO, read-only, and close.
 */
@RJSceneScope
public class CupomEmbarqueViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private TextField txtCoo;

	@FXML
	private Button btnSair;

	@Override
	protected void initBusinessLogic() {
		initializeAtalhos();
	}

	public void initializeParameter(CupomEmbarqueParameter parameter) {
		txtCoo.setText(String.valueOf(parameter.getCoo()));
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
