/*
 * JavaFX observable counterpart of the basket data, with the same kinds of values as Cesta: items,
 * telephone flag, agencia, usuario, serie, subSerie, passage number and two totals. Each value
 * lives in a property created with this bean and its name, so listeners and bindings can tell
 * which field changed. Every getter and setter only reads or writes its property, so changes made
 * through either the accessor or the property object reach the same listeners.
 */
package br.com.lanbemex.poltronasseguradas.bean;

import br.com.lanbemex.service.domain.vo.CestaVOBean;

import java.math.BigDecimal;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;

public class PoltronasSeguradasVOBean {
	/**
	 * Created without an initial list, so getAssentos returns null until setAssentos is called.
	 * Listeners on this property are told both when the list is replaced and when its contents
	 * change.
	 */
	private final ListProperty<CestaVOBean> assentos = new SimpleListProperty<>(this, "assentos");
	/**
	 * A primitive boolean property that defaults to false. Unlike Cesta's Boolean, it can never
	 * hold null.
	 */
	private final BooleanProperty confirmarTelefone = new SimpleBooleanProperty(this, "confirmarTelefone");
	/**
	 * Integer values are wrapped in ObjectProperty rather than IntegerProperty, so they start as
	 * null and may be cleared back to null.
	 */
	private final ObjectProperty<Integer> agencia = new SimpleObjectProperty<Integer>(this, "agencia");
	private final StringProperty usuario = new SimpleStringProperty(this, "usuario");
	private final ObjectProperty<Integer> serie = new SimpleObjectProperty<Integer>(this, "serie");
	private final ObjectProperty<Integer> subSerie = new SimpleObjectProperty<Integer>(this, "subSerie");
	private final ObjectProperty<Integer> nroPassagem = new SimpleObjectProperty<Integer>(this, "nroPassagem");
	private final ObjectProperty<BigDecimal> total = new SimpleObjectProperty<>(this, "total");
	private final ObjectProperty<BigDecimal> totar = new SimpleObjectProperty<>(this, "totar");

	/**
	 * Both totals start at BigDecimal.ZERO rather than null, so arithmetic or comparisons on
	 * getTotal and getTotar work on a fresh bean.
	 */
	public PoltronasSeguradasVOBean() {
		setTotal(BigDecimal.ZERO);
		setTotar(BigDecimal.ZERO);
	}

	public final ObjectProperty<BigDecimal> totalProperty() {
		return this.total;
	}

	public final java.math.BigDecimal getTotal() {
		return this.totalProperty().get();
	}

	public final void setTotal(final java.math.BigDecimal total) {
		this.totalProperty().set(total);
	}

	public final ListProperty<CestaVOBean> assentosProperty() {
		return this.assentos;
	}

	public final javafx.collections.ObservableList<CestaVOBean> getAssentos() {
		return this.assentosProperty().get();
	}

	/**
	 * Replaces the whole observable list. Listeners registered on the old list stay on it and do
	 * not see changes to the new one.
	 */
	public final void setAssentos(final javafx.collections.ObservableList<CestaVOBean> assentos) {
		this.assentosProperty().set(assentos);
	}

	public final BooleanProperty confirmarTelefoneProperty() {
		return this.confirmarTelefone;
	}

	public final boolean isConfirmarTelefone() {
		return this.confirmarTelefoneProperty().get();
	}

	/**
	 * Takes a primitive, so a null Boolean passed by a caller fails when it is unboxed before the
	 * property is reached.
	 */
	public final void setConfirmarTelefone(final boolean confirmarTelefone) {
		this.confirmarTelefoneProperty().set(confirmarTelefone);
	}

	public final ObjectProperty<Integer> agenciaProperty() {
		return this.agencia;
	}

	public final Integer getAgencia() {
		return this.agenciaProperty().get();
	}

	public final void setAgencia(final Integer agencia) {
		this.agenciaProperty().set(agencia);
	}

	public final StringProperty usuarioProperty() {
		return this.usuario;
	}

	public final String getUsuario() {
		return this.usuarioProperty().get();
	}

	public final void setUsuario(final String usuario) {
		this.usuarioProperty().set(usuario);
	}

	public final ObjectProperty<Integer> serieProperty() {
		return this.serie;
	}

	public final Integer getSerie() {
		return this.serieProperty().get();
	}

	public final void setSerie(final Integer serie) {
		this.serieProperty().set(serie);
	}

	public final ObjectProperty<Integer> subSerieProperty() {
		return this.subSerie;
	}

	public final Integer getSubSerie() {
		return this.subSerieProperty().get();
	}

	public final void setSubSerie(final Integer subSerie) {
		this.subSerieProperty().set(subSerie);
	}

	public final ObjectProperty<Integer> nroPassagemProperty() {
		return this.nroPassagem;
	}

	public final Integer getNroPassagem() {
		return this.nroPassagemProperty().get();
	}

	public final void setNroPassagem(final Integer nroPassagem) {
		this.nroPassagemProperty().set(nroPassagem);
	}

	public final ObjectProperty<BigDecimal> totarProperty() {
		return this.totar;
	}

	public final java.math.BigDecimal getTotar() {
		return this.totarProperty().get();
	}

	public final void setTotar(final java.math.BigDecimal totar) {
		this.totarProperty().set(totar);
	}
}
