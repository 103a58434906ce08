/*
 * Scene-scoped ticket search screen backed by ConsultaPassagemViewController; its window title
 * comes from the consultaPassagem.titulo message key.
 */
package br.com.lanbemex.consultapassagens.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class ConsultaPassagemView extends FXViewBaseAnchorPane<ConsultaPassagemViewController> {

    public String getTitulo() {
        return getMessageControl().getString("consultaPassagem.titulo");
    }

}
