/*
 * Scene-scoped view for editing one printer item; it receives the item as its parameter and uses
 * the item's company name as the window title.
 */
package br.com.lanbemex.preimpresso.view;

import br.com.lanbemex.cdi.scope.RJSceneScope;
import br.com.lanbemex.view.FXViewBaseAnchorPane;
import br.com.lanbemex.view.InitializerView;

import com.lanbemex.srvp.comm.returns.transporte.ImpressorasItem;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

@RJSceneScope
public class EditPreImpressoView extends FXViewBaseAnchorPane<EditPreImpressoViewController> implements InitializerView<ImpressorasItem> {

	private final StringProperty titulo = new SimpleStringProperty();

	@Override
	public String getTitulo() {
		return titulo.get();
	}

	/**
	 * The controller is loaded first, and refreshTitle runs last so getTitulo already returns the
	 * new name; before this call the title is null.
	 */
	@Override
	public void initializeParameter(ImpressorasItem parameter) {
		getController().initializeParameter(parameter);
		titulo.set(parameter.getNomeEmpresa());
		super.refreshTitle();
	}

}
