/*
 * Observable model of one payment option, holding installments, interest, value and total as
 * JavaFX properties that screens can bind to. The constructor and both setValue overloads route
 * every change through the four setters in a fixed order. Listeners therefore see each field
 * change on its own, not as one atomic update.
 */
package br.com.lanbemex.formapagamento;

import java.math.BigDecimal;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * Classe para o controle da Forma de Pagamentos.
 */
public class Pagamento {

	// ==================================================================
	// Constructors
	// ===================================================================

	public Pagamento(Integer cuotas, BigDecimal juros, BigDecimal valor, BigDecimal total) {
		super();

		setValue(cuotas, juros, valor, total);
	}

	// ===================================================================
	// Metodos
	// ===================================================================

	public void setValue(Integer cuotas, BigDecimal juros, BigDecimal valor, BigDecimal total) {
		setCuotas(cuotas);
		setJuros(juros);
		setValor(valor);
		setTotal(total);
	}

	/**
	 * Copies the four values from another payment into this object's own properties; a null
	 * argument throws NullPointerException.
	 */
	public void setValue(Pagamento pagamento) {
		setValue(pagamento.getCuotas(), pagamento.getJuros(), pagamento.getValor(), pagamento.getTotal());
	}

	// ===================================================================
	// Get Set
	// ===================================================================

	private final IntegerProperty cuotas = new SimpleIntegerProperty(this, "cuotas");

	public final IntegerProperty cuotasProperty() {
		return this.cuotas;
	}

	/**
	 * The underlying IntegerProperty stores a primitive int, so this getter never returns null and
	 * yields 0 until a value is set.
	 */
	public final Integer getCuotas() {
		return this.cuotasProperty().get();
	}

	/**
	 * The argument is unboxed into the int property, so passing null throws NullPointerException.
	 */
	public final void setCuotas(final Integer cuotas) {
		this.cuotasProperty().set(cuotas);
	}

	/**
	 * Unlike cuotas, juros, valor and total are object properties that start null and accept null.
	 */
	private final ObjectProperty<BigDecimal> juros = new SimpleObjectProperty<BigDecimal>(this, "juros");

	public final ObjectProperty<BigDecimal> jurosProperty() {
		return this.juros;
	}

	public final BigDecimal getJuros() {
		return this.jurosProperty().get();
	}

	public final void setJuros(final BigDecimal juros) {
		this.jurosProperty().set(juros);
	}

	private final ObjectProperty<BigDecimal> valor = new SimpleObjectProperty<BigDecimal>(this, "valor");

	public final ObjectProperty<BigDecimal> valorProperty() {
		return this.valor;
	}

	public final BigDecimal getValor() {
		return this.valorProperty().get();
	}

	public final void setValor(final BigDecimal valor) {
		this.valorProperty().set(valor);
	}

	private final ObjectProperty<BigDecimal> total = new SimpleObjectProperty<BigDecimal>(this, "total");

	public final ObjectProperty<BigDecimal> totalProperty() {
		return this.total;
	}

	public final BigDecimal getTotal() {
		return this.totalProperty().get();
	}

	public final void setTotal(final BigDecimal total) {
		this.totalProperty().set(total);
	}

}
