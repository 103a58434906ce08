/*
 * Holds a form's state as two JavaFX properties, a date and an open flag, so controls can bind to
 * them, and turns their current values into an event object on demand.
 */
package br.com.lanbemex.regresso.data;

import java.time.LocalDate;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

public class RegresoVOBean {
	private final ObjectProperty<LocalDate> data;

	private final BooleanProperty regressoAberto;

	
	public RegresoVOBean() {
		data = new SimpleObjectProperty<LocalDate>(this, "data");
		regressoAberto = new SimpleBooleanProperty(this, "regressoAberto");
	}
	
	public final ObjectProperty<LocalDate> dataProperty() {
		return this.data;
	}
	

	public final LocalDate getData() {
		return this.dataProperty().get();
	}
	

	public final void setData(final LocalDate data) {
		this.dataProperty().set(data);
	}
	

	public final BooleanProperty regressoAbertoProperty() {
		return this.regressoAberto;
	}
	

	public final boolean isRegressoAberto() {
		return this.regressoAbertoProperty().get();
	}
	

	public final void setRegressoAberto(final boolean regressoAberto) {
		this.regressoAbertoProperty().set(regressoAberto);
	}
	
	/**
	 * Copies the values at call time into a new immutable event, so later edits to the properties
	 * do not reach an event already built.
	 */
	public RegressoVOEvent getRegressoVO() {
		return new RegressoVOEvent(getData(), isRegressoAberto());
	}
}
