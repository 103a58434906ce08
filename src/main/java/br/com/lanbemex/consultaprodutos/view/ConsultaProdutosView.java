package br.com.lanbemex.consultaprodutos.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import java.util.List;

/**
 * View of the product table (fiscal menu): shows the table's lines it is opened with.
 */
@RJSceneScope
public class ConsultaProdutosView extends FXViewBaseAnchorPane<ConsultaProdutosViewController>
		implements InitializerView<List<String>> {

	/**
	 * Window title, read from the message bundle under the key consultaprodutos.titulo.
	 */
	public String getTitulo() {
		return getMessageControl().getString("consultaprodutos.titulo");
	}

	/**
	 * Passes the lines straight to the controller, so its FXML fields must already be injected.
	 */
	@Override
	public void initializeParameter(List<String> linhas) {
		getController().initializeParameter(linhas);
	}
}
