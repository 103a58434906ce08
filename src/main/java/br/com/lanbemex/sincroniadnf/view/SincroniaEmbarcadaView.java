/*
 * Scene-scoped JavaFX view driven by SincroniaEmbarcadaViewController; its title is the text
 * stored under the login.titulo message key.
 */
package br.com.lanbemex.sincroniadnf.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class SincroniaEmbarcadaView extends FXViewBaseAnchorPane<SincroniaEmbarcadaViewController> {

    public String getTitulo() {
        return getMessageControl().getString("login.titulo");
    }

}
