/*
 * A scene-scoped view that takes its title from the "trocapassagem.titulo" message key and hands
 * its TrocaPassagemParameter unchanged to its controller's initializeTrocaPassagens, so all screen
 * setup happens in that controller.
 */
package br.com.lanbemex.trocapassagens.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.trocapassagens.bean.TrocaPassagemParameter;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

@RJSceneScope
public class TrocaPassagensView extends FXViewBaseAnchorPane<TrocaPassagensViewController> implements InitializerView<TrocaPassagemParameter> {
    
    @Override
    public String getTitulo() {
	return getMessageControl().getString("trocapassagem.titulo");
    }
    
    @Override
    public void initializeParameter(TrocaPassagemParameter parameter) {
	getController().initializeTrocaPassagens(parameter);
    }
    
}
