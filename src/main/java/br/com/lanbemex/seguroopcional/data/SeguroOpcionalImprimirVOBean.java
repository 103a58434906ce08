/*
 * Holds the passenger fields of an optional-insurance print record as JavaFX properties so that
 * form controls can bind to them. setSeguroOpcionalImprimir keeps a record and loads its sex, CPF,
 * name and RG into the properties. getSeguroOpcionalImprimir writes the current property values
 * back into that same kept record and returns it. The record must therefore be set before the
 * getter is called. The two date properties are not copied into or out of the record here, so
 * callers have to move the dates themselves.
 */
package br.com.lanbemex.seguroopcional.data;

import com.lanbemex.srvp.comm.enums.Sexo;
import com.lanbemex.srvp.comm.returns.transporte.SeguroOpcionalImprimir;

import java.time.LocalDate;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class SeguroOpcionalImprimirVOBean {
	// TextField
	private final StringProperty tfNome = new SimpleStringProperty(this, "tfNome");

	// DatePicker
	private final ObjectProperty<LocalDate> dpDataNasc = new SimpleObjectProperty<LocalDate>(this, "dpDataNasc");

	// TextField
	private final StringProperty tfRG = new SimpleStringProperty(this, "tfRG");

	// TextField
	private final StringProperty tfCPF = new SimpleStringProperty(this, "tfCPF");

	// ComboBox
	private final ObjectProperty<Sexo> cbSexo = new SimpleObjectProperty<Sexo>(this, "cbSexo");

	// TextField
	private final ObjectProperty<Long> tfTelefone = new SimpleObjectProperty<Long>(this, "tfTelefone");

	// DatePicker
	private final ObjectProperty<LocalDate> dpDataChegada = new SimpleObjectProperty<LocalDate>(this, "dpDataChegada");

	/**
	 * The record is shared with the caller: the getter changes and returns this same instance
	 * rather than building a new one.
	 */
	private SeguroOpcionalImprimir seguroOpcionalImprimir;

	public final StringProperty tfNomeProperty() {
		return this.tfNome;
	}

	public final String getTfNome() {
		return this.tfNomeProperty().get();
	}

	public final void setTfNome(final String tfNome) {
		this.tfNomeProperty().set(tfNome);
	}

	public final ObjectProperty<LocalDate> dpDataNascProperty() {
		return this.dpDataNasc;
	}

	public final LocalDate getDpDataNasc() {
		return this.dpDataNascProperty().get();
	}

	public final void setDpDataNasc(final LocalDate dpDataNasc) {
		this.dpDataNascProperty().set(dpDataNasc);
	}

	public final StringProperty tfRGProperty() {
		return this.tfRG;
	}

	public final String getTfRG() {
		return this.tfRGProperty().get();
	}

	public final void setTfRG(final String tfRG) {
		this.tfRGProperty().set(tfRG);
	}

	public final StringProperty tfCPFProperty() {
		return this.tfCPF;
	}

	public final String getTfCPF() {
		return this.tfCPFProperty().get();
	}

	public final void setTfCPF(final String tfCPF) {
		this.tfCPFProperty().set(tfCPF);
	}

	public final ObjectProperty<Sexo> cbSexoProperty() {
		return this.cbSexo;
	}

	public final Sexo getCbSexo() {
		return this.cbSexoProperty().get();
	}

	public final void setCbSexo(final Sexo cbSexo) {
		this.cbSexoProperty().set(cbSexo);
	}

	public final ObjectProperty<Long> tfTelefoneProperty() {
		return this.tfTelefone;
	}

	public final Long getTfTelefone() {
		return this.tfTelefoneProperty().get();
	}

	public final void setTfTelefone(final Long tfTelefone) {
		this.tfTelefoneProperty().set(tfTelefone);
	}

	public final ObjectProperty<LocalDate> dpDataChegadaProperty() {
		return this.dpDataChegada;
	}

	public final LocalDate getDpDataChegada() {
		return this.dpDataChegadaProperty().get();
	}

	public final void setDpDataChegada(final LocalDate dpDataChegada) {
		this.dpDataChegadaProperty().set(dpDataChegada);
	}

	/**
	 * Writes the form values into the kept record and returns it. A missing sex, or a sex whose
	 * code is null, is written as a single space: with cbSexo null, for example, the record gets "
	 * ".
	 */
	public SeguroOpcionalImprimir getSeguroOpcionalImprimir() {
		seguroOpcionalImprimir
				.setSexoPassageiro(getCbSexo() != null && getCbSexo().getCodigo() != null ? getCbSexo().getCodigo() : " ");
		// A null CPF makes toString throw. The exception is swallowed, so the record keeps
		// whatever CPF it already had.
		try {
			seguroOpcionalImprimir.setCpfPassageiro(getTfCPF().toString());
			
		} catch (Exception e) {
		}
		seguroOpcionalImprimir.setNomePassageiro(getTfNome());
		seguroOpcionalImprimir.setRgPassageiro(getTfRG());
		// The phone is held as a Long. A null value leaves the record's phone unchanged; any other
		// value is stored as its decimal text, so 1133334444L becomes "1133334444".
		try {
			seguroOpcionalImprimir.setTelefonePassageiro(getTfTelefone().toString());
			
		} catch (Exception e) {
		}

		return seguroOpcionalImprimir;
	}

	/**
	 * Keeps the record for the later write-back and loads four of its fields, mapping the stored
	 * sex code back to a constant through Sexo.getByCodigo. The phone and the dates are not loaded
	 * from the record.
	 */
	public void setSeguroOpcionalImprimir(SeguroOpcionalImprimir seguroOpcionalImprimir) {
		this.seguroOpcionalImprimir = seguroOpcionalImprimir;
		this.setCbSexo(Sexo.getByCodigo(seguroOpcionalImprimir.getSexoPassageiro()));
		this.setTfCPF(seguroOpcionalImprimir.getCpfPassageiro());
		this.setTfNome(seguroOpcionalImprimir.getNomePassageiro());
		this.setTfRG(seguroOpcionalImprimir.getRgPassageiro());
	}
}
