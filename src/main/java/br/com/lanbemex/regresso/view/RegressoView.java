package br.com.lanbemex.regresso.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import java.time.LocalDate;

@RJSceneScope
public class RegressoView extends FXViewBaseAnchorPane<RegressoViewController>
		implements InitializerView<LocalDate> {

	/**
	 * Returns a message key, not display text.
	 */
	public String getTitulo() {
		return "regresso.titulo";
	}

	/**
	 * Pre-fills the date picker with the given date through the controller.
	 */
	@Override
	public void initializeParameter(final LocalDate typeParameter) {
		getController().initializeRegresso(typeParameter);
	}

}
