/*
 * Scene-scoped anchor-pane view paired with TrocaAgenciaBilheteiroViewController; it adds only a
 * title read from the message bundle.
 */
package br.com.lanbemex.trovaagenciabilheteiro.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class TrocaAgenciaBilheteiroView extends FXViewBaseAnchorPane<TrocaAgenciaBilheteiroViewController> {

    public String getTitulo() {
        return getMessageControl().getString("trocaagenciabilheteiro.titulo");
    }

}
