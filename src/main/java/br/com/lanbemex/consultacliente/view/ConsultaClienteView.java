/*
 * Client lookup screen scoped to its scene; its title comes from the message bundle under a fixed
 * key.
 */
package br.com.lanbemex.consultacliente.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

@RJSceneScope
public class ConsultaClienteView extends FXViewBaseAnchorPane<ConsultaClienteViewController> implements InitializerView<String> {

	@Override
	public void initializeParameter(String parameter) {
		// Hands the name to the controller, which starts the client query and fills the table.
		getController().carregarTela(parameter);
	}
	
	/**
	 * Retorna o título da tela.
	 */
	public String getTitulo() {
		return getMessageControl().getString("consultaClientes.titulo");
	}
}
