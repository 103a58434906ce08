/*
 * Scene-scoped view whose title is the localized "consultaAgencia.titulo" message from the base
 * class's message control.
 */
package br.com.lanbemex.consultaagencia.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class ConsultaAgenciaView extends
		FXViewBaseAnchorPane<ConsultaAgenciaViewController> {

	public String getTitulo() {
		return getMessageControl().getString("consultaAgencia.titulo");
	}
}
