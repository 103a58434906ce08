/*
 * Scene-scoped view reused for every TipoTelaCaixa variant, with an empty title until
 * initializeParameter sets the type. That method stores the type before refreshTitle so the new
 * title key is used, then passes the type to the controller.
 */
package br.com.lanbemex.caixa.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

@RJSceneScope
public class RecuperacaoDoFechamentoDeCaixaView extends FXViewBaseAnchorPane<RecuperacaoDoFechamentoDeCaixaViewController> implements InitializerView<TipoTelaCaixa> {

    private TipoTelaCaixa tipoTela;

    @Override
    public String getTitulo() {
        return tipoTela != null ? getMessageControl().getString(tipoTela.getTitulo()) : "";
    }

    @Override
    public void initializeParameter(TipoTelaCaixa tipoTela) {
        this.tipoTela = tipoTela;
        refreshTitle();
        getController().initializeParameter(tipoTela);
    }
}
