/*
 * View whose title is read from the message key consultaBilheteiro.titulo. When it receives its
 * header-to-items map through initializeParameter, it passes the map unchanged to its controller's
 * initParam.
 */
package br.com.lanbemex.consultabilheteiro.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import com.lanbemex.srvp.comm.returns.transporte.CabecalhoBilheteiroAgencia;
import com.lanbemex.srvp.comm.returns.transporte.ItemBilheteiroAgencia;

import java.util.List;
import java.util.Map;

@RJSceneScope
public class ConsultaBilheteiroView extends FXViewBaseAnchorPane<ConsultaBilheteiroViewController>
		implements InitializerView<Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>>> {

	public String getTitulo() {
		return getMessageControl().getString("consultaBilheteiro.titulo");
	}

	/**
	 * The map is forwarded as it is; this view does no checking of its own.
	 */
	@Override
	public void initializeParameter(Map<CabecalhoBilheteiroAgencia, List<ItemBilheteiroAgencia>> parameter) {
		getController().initParam(parameter);
		
	}
}
