package br.com.lanbemex.ecf.cupomembarque.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

/**
 * View of the boarding coupon screen (ECF): shows the coupon it is opened with.
 */
@RJSceneScope
public class CupomEmbarqueView extends FXViewBaseAnchorPane<CupomEmbarqueViewController>
		implements InitializerView<CupomEmbarqueParameter> {

	public String getTitulo() {
		return getMessageControl().getString("cupomembarque.titulo");
	}

	@Override
	public void initializeParameter(CupomEmbarqueParameter parameter) {
		getController().initializeParameter(parameter);
	}
}
