/*
 * Scene-scoped view with a fixed title. It takes a CestaVOBean as its start parameter and passes
 * it directly to its controller's initializeParameter.
 */
package br.com.lanbemex.poltronasseguradas;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.service.domain.vo.CestaVOBean;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

@RJSceneScope
public class PoltronasSeguradasView extends FXViewBaseAnchorPane<PoltronasSeguradasViewController>
		implements InitializerView<CestaVOBean> {

	public String getTitulo() {
		return "Cesta de Compras";
	}

	@Override
	public void initializeParameter(CestaVOBean parameter) {
		getController().initializeParameter(parameter);
	}

}
