/*
 * Holds the taxa-embarque report form as JavaFX properties that controls can bind to, and converts
 * that state to and from the RelatorioTaxaEmbarque transport object. Dates stay as LocalDate
 * properties here, but both conversion methods take the dates as separate arguments: LocalDate
 * when filling the bean and Calendar when building the transport object. The caller therefore does
 * the date conversion. Each field follows the same property, getter and setter pattern with final
 * accessors, so binding always goes through the property object.
 */
package br.com.lanbemex.reltaxaembarque.data;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.RelatorioTaxaEmbarque;

import java.time.LocalDate;
import java.util.Calendar;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class RelatorioTaxaEmbarqueVOBean {

	/**
	 * Each property is created with this bean and a name, so listeners can tell which bean and
	 * field a change came from.
	 */
	private final ObjectProperty<LocalDate> dpDataDe = new SimpleObjectProperty<>(this, "dpDataDe");

	public final ObjectProperty<LocalDate> dpDataDeProperty() {
		return this.dpDataDe;
	}

	public final LocalDate getDpDataDe() {
		return this.dpDataDeProperty().get();
	}

	public final void setDpDataDe(final LocalDate dpDataDe) {
		this.dpDataDeProperty().set(dpDataDe);
	}
	
	private final ObjectProperty<LocalDate> dpDataAte = new SimpleObjectProperty<>(this, "dpDataAte");

	public final ObjectProperty<LocalDate> dpDataAteProperty() {
		return this.dpDataAte;
	}

	public final LocalDate getDpDataAte() {
		return this.dpDataAteProperty().get();
	}

	public final void setDpDataAte(final LocalDate dpDataAte) {
		this.dpDataAteProperty().set(dpDataAte);
	}
	
	/**
	 * Kept as a String code rather than an enum; the controller binds it to "1" or "2" from the
	 * radio selection, so it is read-only while that binding is active.
	 */
	private final StringProperty tgTipoData = new SimpleStringProperty(this, "tgTipoData");

	public final StringProperty tgTipoDataProperty() {
		return this.tgTipoData;
	}

	public final String getTgTipoData() {
		return this.tgTipoDataProperty().get();
	}

	public final void setTgTipoData(final String tgTipoData) {
		this.tgTipoDataProperty().set(tgTipoData);
	}

	/**
	 * Plain boolean flag copied straight into the transport object's ckbSubtrairICMS field.
	 */
	private final BooleanProperty ckbSubtrairICMS = new SimpleBooleanProperty(this, "ckbSubtrairICMS");

	public final BooleanProperty ckbSubtrairICMSProperty() {
		return this.ckbSubtrairICMS;
	}

	public final boolean isCkbSubtrairICMS() {
		return this.ckbSubtrairICMSProperty().get();
	}

	public final void setCkbSubtrairICMS(final boolean ckbSubtrairICMS) {
		this.ckbSubtrairICMSProperty().set(ckbSubtrairICMS);
	}
	
	private final ObjectProperty<Localidade> cmbLocalidade = new SimpleObjectProperty<>(this, "cmbLocalidade");

	public final ObjectProperty<Localidade> cmbLocalidadeProperty() {
		return this.cmbLocalidade;
	}

	public final Localidade getCmbLocalidade() {
		return this.cmbLocalidadeProperty().get();
	}

	public final void setCmbLocalidade(final Localidade cmbLocalidade) {
		this.cmbLocalidadeProperty().set(cmbLocalidade);
	}
	
	/**
	 * Registered under the name "cmbAgencia", which is what getName() on this property returns,
	 * although the accessors use tfAgencia.
	 */
	private final StringProperty tfAgencia = new SimpleStringProperty(this, "cmbAgencia");

	public final StringProperty tfAgenciaProperty() {
		return this.tfAgencia;
	}

	public final String getTfAgencia() {
		return this.tfAgenciaProperty().get();
	}

	public final void setTfAgencia(final String tfAgencia) {
		this.tfAgenciaProperty().set(tfAgencia);
	}

	/**
	 * Copies every form field from the report except its dates, which come from the caller as
	 * LocalDate; a null relatorioTaxaEmbarque throws NullPointerException at the first getter
	 * after the dates are set.
	 */
	public void setRelatorioTaxaEmbarque(RelatorioTaxaEmbarque relatorioTaxaEmbarque, LocalDate dataDe, LocalDate dataAte) {
		this.setDpDataDe(dataDe);
		this.setDpDataAte(dataAte);
		this.setTgTipoData(relatorioTaxaEmbarque.getTgTipoData());
		this.setCkbSubtrairICMS(relatorioTaxaEmbarque.isCkbSubtrairICMS());
		this.setCmbLocalidade(relatorioTaxaEmbarque.getCmbLocalidade());
		this.setTfAgencia(relatorioTaxaEmbarque.getTfAgencia());
	}
	
	/**
	 * Builds a new RelatorioTaxaEmbarque on each call. Its dates come from the Calendar arguments,
	 * not from dpDataDe or dpDataAte, so the caller must convert them first. The remaining fields
	 * are read from the current property values, including a null locality or agency.
	 */
	public RelatorioTaxaEmbarque getRelatorioTaxaEmbarque(Calendar dataDe, Calendar dataAte) {
		RelatorioTaxaEmbarque relatorioTaxaEmbarque = new RelatorioTaxaEmbarque();
		relatorioTaxaEmbarque.setDpDataDe(dataDe);
		relatorioTaxaEmbarque.setDpDataAte(dataAte);
		relatorioTaxaEmbarque.setTgTipoData(this.getTgTipoData());
		relatorioTaxaEmbarque.setCkbSubtrairICMS(this.isCkbSubtrairICMS());
		relatorioTaxaEmbarque.setCmbLocalidade(this.getCmbLocalidade());
		relatorioTaxaEmbarque.setTfAgencia(this.getTfAgencia());
		return relatorioTaxaEmbarque;
	}

}
