/*
 * Keeps the screen type it receives, refreshes the window title from it, and passes the same type
 * on to its controller.
 */
package br.com.lanbemex.esquemaoperacional.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

/**
 * Classe que ira controlar o fluxo da janela de demonstrar Esquema Operacional
 */
@RJSceneScope
public class EsquemaOperacionalView extends FXViewBaseAnchorPane<EsquemaOperacionalViewController>
		implements InitializerView<EsquemaOperacionalEnum> {

	private EsquemaOperacionalEnum tipoTela;

	/**
	 * The type's description is used as a message key; before initializeParameter runs there is no
	 * type and the title is empty.
	 */
	public String getTitulo() {
		return (this.tipoTela != null) ? getMessageControl().getString(this.tipoTela.getDescricao()) : "";
	}

	@Override
	public void initializeParameter(final EsquemaOperacionalEnum tipoTela) {
		this.tipoTela = tipoTela;
		refreshTitle();
		getController().initializeParameter(tipoTela);
	}
}
