/*
 * Scene-scoped view for the cash closing query screen, handled by
 * ConsultaFechamentoDeCaixaViewController; its title is the localized text of
 * consultaFechamentoDeCaixa.titulo.
 */
package br.com.lanbemex.caixa.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;

@RJSceneScope
public class ConsultaFechamentoDeCaixaView extends FXViewBaseAnchorPane<ConsultaFechamentoDeCaixaViewController> {

    @Override
    public String getTitulo() {
        return getMessageControl().getString("consultaFechamentoDeCaixa.titulo");
    }

}
