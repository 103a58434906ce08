package br.com.lanbemex.ecf.impressora.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

/**
 * View of the ECF configuration screen of the fiscal menu: title and close.
 */
@RJSceneScope
public class ConfiguracaoECFView extends FXViewBaseAnchorPane<ConfiguracaoECFViewController> {

	/**
	 * Title text comes from the message bundle by key; a renamed key must be renamed in the bundle
	 * too.
	 */
	public String getTitulo() {
		return getMessageControl().getString("configuracaoecf.titulo");
	}
}
