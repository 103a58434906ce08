/*
 * Holds the origin and destination locations chosen on the operational-scheme screen as JavaFX
 * object properties. The controller binds its combo boxes to them in both directions and can read
 * or write the choice through the plain getters and setters.
 */
package br.com.lanbemex.esquemaoperacional.data;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class EsquemaOperacionalVOBean {

	/**
	 * Contrutor padrão
	 */
	public EsquemaOperacionalVOBean() {
	}

	// ======================================================================
	// Controles
	// ======================================================================
	private final ObjectProperty<Localidade> cmbLocalidadeDe = new SimpleObjectProperty<Localidade>(this,
			"cmbLocalidadeDe");

	/**
	 * Returns the same property instance on every call, which is what lets a bidirectional binding
	 * stay attached to it.
	 */
	public final ObjectProperty<Localidade> cmbLocalidadeDeProperty() {
		return this.cmbLocalidadeDe;
	}

	public final Localidade getCmbLocalidadeDe() {
		return this.cmbLocalidadeDeProperty().get();
	}

	public final void setCmbLocalidadeDe(final Localidade cmbLocalidadeDe) {
		this.cmbLocalidadeDeProperty().set(cmbLocalidadeDe);
	}

	/**
	 * Same pattern as the origin property: it starts null and has this bean as its owner.
	 */
	private final ObjectProperty<Localidade> cmbLocalidadeAte = new SimpleObjectProperty<Localidade>(this,
			"cmbLocalidadeAte");

	public final ObjectProperty<Localidade> cmbLocalidadeAteProperty() {
		return this.cmbLocalidadeAte;
	}

	public final Localidade getCmbLocalidadeAte() {
		return this.cmbLocalidadeAteProperty().get();
	}

	public final void setCmbLocalidadeAte(final Localidade cmbLocalidadeAte) {
		this.cmbLocalidadeAteProperty().set(cmbLocalidadeAte);
	}

}
