package br.com.lanbemex.encerramentohorario.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the remote closing (Fechamento remoto): the onboard device's pending syncs.
 */
@RJSceneScope
public class EncerramentoHorarioView extends FXViewBaseAnchorPane<EncerramentoHorarioViewController> {

	/**
	 * Key shares the encerramentohorario prefix with the screen's confirmation message.
	 */
	public String getTitulo() {
		return getMessageControl().getString("encerramentohorario.titulo");
	}
}
