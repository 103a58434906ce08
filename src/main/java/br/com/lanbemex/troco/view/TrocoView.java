/*
 * A scene-scoped view for TrocoViewController: its title comes from "troco.titulo", and its
 * TrocoParameter goes to initializeTroco, which seeds the amount to pay and the amount received.
 */
package br.com.lanbemex.troco.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.troco.bean.TrocoParameter;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

@RJSceneScope
public class TrocoView extends FXViewBaseAnchorPane<TrocoViewController> implements InitializerView<TrocoParameter> {

    @Override
    public String getTitulo() {
	return getMessageControl().getString("troco.titulo");
    }

    @Override
    public void initializeParameter(TrocoParameter parameter) {
	getController().initializeTroco(parameter);
    }

}
