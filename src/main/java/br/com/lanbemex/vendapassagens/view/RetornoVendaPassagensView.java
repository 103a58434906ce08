/*
 * Shows the sale result scene and forwards its VendaPassagemParameter to the controller's
 * initParameter.
 */
package br.com.lanbemex.vendapassagens.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

/**
 * Retorno ao realizar a Venda de Passagens
 * 
 */
@RJSceneScope
public class RetornoVendaPassagensView extends FXViewBaseAnchorPane<RetornoVendaPassagensViewController>
		implements InitializerView<VendaPassagemParameter> {

	public String getTitulo() {
		// The title comes from the message bundle key on each call rather than being stored.
		return getMessageControl().getString("retornoVendaPassagem.titulo");
	}

	@Override
	public void initializeParameter(VendaPassagemParameter parameter) {
		getController().initParameter(parameter);
	}

}
