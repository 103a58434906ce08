/*
 * Keeps only the FXML-injected root VBox and exit button, and its setup runs nothing but
 * initializeAtalhos, with the getters below returning those two nodes.
 */
package br.com.lanbemex.ecf.atocotepe.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXController;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

/**
 * Controller of the Ato COTEPE file (ECF): title and close.
 */
@RJSceneScope
public class AtoCotepViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private Button btnSair;

	@Override
	protected void initBusinessLogic() {
		initializeAtalhos();
	}

	protected Pane getRoot() {
		return root;
	}

	protected Button getSairButton() {
		return btnSair;
	}

	/**
	 * No menu bar exists on this screen, hence null.
	 */
	protected MenuBar getMenuBar() {
		return null;
	}
}
