/*
 * Scene-scoped dialog view with a fixed title. On initialisation it passes its parameter, the
 * receipt text property, straight to the controller.
 */
package br.com.lanbemex.pagotarjeta.sitef;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import javafx.beans.property.StringProperty;

/**
 * Shows the card terminal's receipt and lets the clerk print it.
 */
@RJSceneScope
public class ImpressaoReciboDialogView extends FXViewBaseAnchorPane<ImpressaoReciboDialogViewController> implements InitializerView<StringProperty> {

	@Override
	public String getTitulo() {
		return "Comprovante do cartao";
	}

	@Override
	public void initializeParameter(StringProperty recibo) {
		// The controller binds its text area to this property, so the dialog shows later changes
		// to the receipt.
		getController().setRecibo(recibo);
	}
}
