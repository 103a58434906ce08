/*
 * A scene-scoped view paired with TrocaSenhaViewController that only supplies its title, read from
 * the "trocasenha.titulo" message key.
 */
package br.com.lanbemex.trocasenha.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class TrocaSenhaView extends FXViewBaseAnchorPane<TrocaSenhaViewController> {

    @Override
    public String getTitulo() {
	return getMessageControl().getString("trocasenha.titulo");
    }

}
