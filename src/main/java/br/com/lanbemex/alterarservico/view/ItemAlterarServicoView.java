/*
 * Shows the item-change scene as an anchor-pane view with ItemAlterarServicoViewController, takes
 * its title from the message bundle and passes the scene's ItemAlterarServico parameter to the
 * controller, which fills the form.
 */
package br.com.lanbemex.alterarservico.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import com.lanbemex.srvp.comm.returns.transporte.ItemAlterarServico;

@RJSceneScope
public class ItemAlterarServicoView extends FXViewBaseAnchorPane<ItemAlterarServicoViewController>
	implements InitializerView<ItemAlterarServico> {

    public String getTitulo() {
	return getMessageControl().getString("alterarServico.item.titulo");
    }

    @Override
    public void initializeParameter(ItemAlterarServico parameter) {
	getController().initBusinessLogic(parameter);
    }

}
