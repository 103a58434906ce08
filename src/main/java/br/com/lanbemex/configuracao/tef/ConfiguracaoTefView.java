/*
 * Scene-scoped view for the TEF configuration screen. Its title comes from a message key, and its
 * Boolean parameter is passed to the controller as the SoftExpress flag.
 */
package br.com.lanbemex.configuracao.tef;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

@RJSceneScope
public class ConfiguracaoTefView
        extends FXViewBaseAnchorPane<ConfiguracaoTefViewController>
        implements InitializerView<Boolean> {

    public String getTitulo() {
        return getMessageControl().getString("configuracaotec.titulo");
    }

    @Override
    public void initializeParameter(Boolean softExpress) {        
        getController().initializerTefView(softExpress);
    }

}
