/*
 * JavaFX view that takes a date as its start-up parameter and hands it to its controller, which
 * uses it to pre-fill the form.
 */
package br.com.lanbemex.regresso.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import java.time.LocalDate;

@RJSceneScope
public class RegressoView extends FXViewBaseAnchorPane<RegressoViewController>
		implements InitializerView<LocalDate> {

	/**
	 * The window title comes from the message bundle under the key "regresso.titulo".
	 */
	public String getTitulo() {
		return getMessageControl().getString("regresso.titulo");
	}

	/**
	 * Goes through the controller because the date picker lives there, and setting the picker also
	 * updates the bound form state.
	 */
	@Override
	public void initializeParameter(final LocalDate typeParameter) {
		getController().initializeRegresso(typeParameter);
	}

}
