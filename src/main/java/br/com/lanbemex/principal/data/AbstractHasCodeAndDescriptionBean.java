/*
 * Observable holder of a code and a description that satisfies IHasCodeAndDescription. Each value
 * lives in a StringProperty created once per instance, so the getters, setters and exposed
 * properties all read and write the same state. Listeners or bindings on a property therefore see
 * every change made through the setters.
 */
package br.com.lanbemex.principal.data;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class AbstractHasCodeAndDescriptionBean implements IHasCodeAndDescription {

	private static final long serialVersionUID = 1L;
	
	private final StringProperty codigo = new SimpleStringProperty(this, "codigo");
	private final StringProperty description = new SimpleStringProperty(this, "description");
	
	public AbstractHasCodeAndDescriptionBean() {
		super();
	}
	
	/**
	 * Null arguments are stored as given, and the getters then return null.
	 */
	public AbstractHasCodeAndDescriptionBean(String codigo, String description) {
		super();
		setCodigo(codigo);
		setDescription(description);
	}

	public final StringProperty codigoProperty() {
		return this.codigo;
	}
	
	@Override
	public final String getCodigo() {
		return this.codigoProperty().get();
	}
	
	public final void setCodigo(final String codigo) {
		this.codigoProperty().set(codigo);
	}
	
	public final StringProperty descriptionProperty() {
		return this.description;
	}
	
	public final String getDescription() {
		return this.descriptionProperty().get();
	}
	
	public final void setDescription(final String description) {
		this.descriptionProperty().set(description);
	}

}
