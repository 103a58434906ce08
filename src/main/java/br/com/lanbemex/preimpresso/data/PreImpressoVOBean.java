/*
 * Holds the pre-printed form values edited on screen as JavaFX properties and converts them to and
 * from an ImpressorasItem. The two passage numbers are Integer properties and the series fields
 * are strings, so text fields can bind to them bidirectionally. setImpressorasItem loads an item
 * into the properties, and getImpressorasItem writes the current property values back into that
 * same item.
 */
package br.com.lanbemex.preimpresso.data;

import com.lanbemex.srvp.comm.returns.transporte.ImpressorasItem;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class PreImpressoVOBean {

	private final ObjectProperty<Integer> tfPxPassagem = new SimpleObjectProperty<>(this, "tfPxPassagem");

	public final ObjectProperty<Integer> tfPxPassagemProperty() {
		return tfPxPassagem;
	}

	public final java.lang.Integer getTfPxPassagem() {
		return tfPxPassagemProperty().get();
	}

	public final void setTfPxPassagem(final java.lang.Integer tfPxPassagem) {
		tfPxPassagemProperty().set(tfPxPassagem);
	}

	private final ObjectProperty<Integer> tfUltimaPassagem = new SimpleObjectProperty<>(this, "tfUltimaPassagem");

	public final ObjectProperty<Integer> tfUltimaPassagemProperty() {
		return tfUltimaPassagem;
	}

	public final java.lang.Integer getTfUltimaPassagem() {
		return tfUltimaPassagemProperty().get();
	}

	public final void setTfUltimaPassagem(final java.lang.Integer tfUltimaPassagem) {
		tfUltimaPassagemProperty().set(tfUltimaPassagem);
	}

	private final StringProperty tfSerie = new SimpleStringProperty(this, "tfSerie");

	public final StringProperty tfSerieProperty() {
		return tfSerie;
	}

	public final java.lang.String getTfSerie() {
		return tfSerieProperty().get();
	}

	public final void setTfSerie(final java.lang.String tfSerie) {
		tfSerieProperty().set(tfSerie);
	}

	private final StringProperty tfSubSerie = new SimpleStringProperty(this, "tfSubSerie");

	public final StringProperty tfSubSerieProperty() {
		return tfSubSerie;
	}

	public final java.lang.String getTfSubSerie() {
		return tfSubSerieProperty().get();
	}

	public final void setTfSubSerie(final java.lang.String tfSubSerie) {
		tfSubSerieProperty().set(tfSubSerie);
	}

	/**
	 * Item last loaded by setImpressorasItem, or created on first read; getImpressorasItem updates
	 * it in place, so the object the caller passed in is the one that gets modified.
	 */
	private ImpressorasItem impressorasItem;

	public ImpressorasItem getImpressorasItem() {
		if (impressorasItem == null) {
			impressorasItem = new ImpressorasItem();
		}
		// Null passage numbers are sent as the string "0": a field left empty gives numPassagem
		// "0", while 150 gives "150".
		if (getTfPxPassagem() != null) {
			impressorasItem.setNumPassagem(getTfPxPassagem().toString());
		} else {
			impressorasItem.setNumPassagem("0");
		}
		if (getTfUltimaPassagem() != null) {
			impressorasItem.setUltimaPassagem(getTfUltimaPassagem().toString());
		} else {
			impressorasItem.setUltimaPassagem("0");
		}
		impressorasItem.setSerie(getTfSerie());
		impressorasItem.setSubSerie(getTfSubSerie());

		return impressorasItem;
	}

	public void setImpressorasItem(ImpressorasItem impressorasItem) {
		this.impressorasItem = impressorasItem;
		// A missing or non-numeric passage number leaves tfPxPassagem at its previous value,
		// whereas the same failure for the last passage below sets it to 0.
		try {
			setTfPxPassagem(Integer.parseInt(impressorasItem.getNumPassagem()));
		} catch (Exception e) {
		}
		try {
			setTfUltimaPassagem(Integer.parseInt(impressorasItem.getUltimaPassagem()));
		} catch (Exception e) {
			setTfUltimaPassagem(0);
		}
		setTfSerie(impressorasItem.getSerie());
		setTfSubSerie(impressorasItem.getSubSerie());
	}
}
