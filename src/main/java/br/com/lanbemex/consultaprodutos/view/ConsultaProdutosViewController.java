/*
 * Drives the product table screen: initializeParameter fills the list with the given lines, and
 * the overrides hand the base controller the root pane, the exit button and no menu bar.
 */
package br.com.lanbemex.consultaprodutos.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXController;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuBar;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

/**
 * Controller of the product table: lists its lines and closes.
 */
@RJSceneScope
public class ConsultaProdutosViewController extends FXController {

	@FXML
	private VBox root;

	@FXML
	private ListView<String> lvProdutos;

	@FXML
	private Button btnSair;

	@Override
	protected void initBusinessLogic() {
		initializeAtalhos();
	}

	public void initializeParameter(List<String> linhas) {
		// Each call replaces the items with a new observable copy of linhas, so later changes to
		// the caller's list do not show.
		lvProdutos.setItems(FXCollections.observableArrayList(linhas));
	}

	protected Pane getRoot() {
		return root;
	}

	protected Button getSairButton() {
		return btnSair;
	}

	/**
	 * This screen has no menu bar, so null is what the base controller gets.
	 */
	protected MenuBar getMenuBar() {
		return null;
	}
}
