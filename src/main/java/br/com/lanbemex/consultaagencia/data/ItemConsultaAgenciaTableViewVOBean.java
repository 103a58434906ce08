/*
 * Row model for an agency lookup table: it keeps the ItemConsultaAgencia it was built from and
 * exposes ten of its fields as JavaFX string properties. setItemConsultaAgencia stores the source
 * item and pushes each field through the matching setter, so any table cell or listener bound to a
 * property sees the new text. Every getter and setter goes through its property accessor rather
 * than the field directly.
 */
package br.com.lanbemex.consultaagencia.data;

import com.lanbemex.srvp.comm.returns.transporte.ItemConsultaAgencia;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ItemConsultaAgenciaTableViewVOBean {

	/**
	 * Each property records this bean and a name equal to its accessor prefix, and starts with a
	 * null value.
	 */
	private final StringProperty tcCodigo = new SimpleStringProperty(this, "tcCodigo");
	private final StringProperty tcNome = new SimpleStringProperty(this, "tcNome");
	private final StringProperty tcCtlstk = new SimpleStringProperty(this, "tcCtlstk");
	private final StringProperty tcZona = new SimpleStringProperty(this, "tcZona");
	private final StringProperty tcGerer = new SimpleStringProperty(this, "tcGerer");
	private final StringProperty tcLimCred = new SimpleStringProperty(this, "tcLimCred");
	private final StringProperty tcSaldo = new SimpleStringProperty(this, "tcSaldo");
	private final StringProperty tcCobranca = new SimpleStringProperty(this, "tcCobranca");
	private final StringProperty tcDirecao = new SimpleStringProperty(this, "tcDirecao");
	private final StringProperty tcTelefone = new SimpleStringProperty(this, "tcTelefone");

	/**
	 * Source item, returned as is by getItemConsultaAgencia so callers can get back from a row to
	 * the original record.
	 */
	private ItemConsultaAgencia itemConsultaAgencia;

	public final StringProperty tcCodigoProperty() {
		return tcCodigo;
	}

	public final String getTcCodigo() {
		return tcCodigoProperty().get();
	}

	public final void setTcCodigo(String tcCodigo) {
		tcCodigoProperty().set(tcCodigo);
	}

	public final StringProperty tcNomeProperty() {
		return tcNome;
	}

	public final String getTcNome() {
		return tcNomeProperty().get();
	}

	public final void setTcNome(String tcNome) {
		tcNomeProperty().set(tcNome);
	}

	public final StringProperty tcCtlstkProperty() {
		return tcCtlstk;
	}

	public final String getTcCtlstk() {
		return tcCtlstkProperty().get();
	}

	public final void setTcCtlstk(String tcCtlstk) {
		tcCtlstkProperty().set(tcCtlstk);
	}

	public final StringProperty tcZonaProperty() {
		return tcZona;
	}

	public final String getTcZona() {
		return tcZonaProperty().get();
	}

	public final void setTcZona(String tcZona) {
		tcZonaProperty().set(tcZona);
	}

	public final StringProperty tcGererProperty() {
		return tcGerer;
	}

	public final String getTcGerer() {
		return tcGererProperty().get();
	}

	public final void setTcGerer(String tcGerer) {
		tcGererProperty().set(tcGerer);
	}

	public final StringProperty tcLimCredProperty() {
		return tcLimCred;
	}

	public final String getTcLimCred() {
		return tcLimCredProperty().get();
	}

	public final void setTcLimCred(String tcLimCred) {
		tcLimCredProperty().set(tcLimCred);
	}

	public final StringProperty tcSaldoProperty() {
		return tcSaldo;
	}

	public final String getTcSaldo() {
		return tcSaldoProperty().get();
	}

	public final void setTcSaldo(String tcSaldo) {
		tcSaldoProperty().set(tcSaldo);
	}

	public final StringProperty tcCobrancaProperty() {
		return tcCobranca;
	}

	public final String getTcCobranca() {
		return tcCobrancaProperty().get();
	}

	public final void setTcCobranca(String tcCobranca) {
		tcCobrancaProperty().set(tcCobranca);
	}

	public final StringProperty tcDirecaoProperty() {
		return tcDirecao;
	}

	public final String getTcDirecao() {
		return tcDirecaoProperty().get();
	}

	public final void setTcDirecao(String tcDirecao) {
		tcDirecaoProperty().set(tcDirecao);
	}

	public final StringProperty tcTelefoneProperty() {
		return tcTelefone;
	}

	public final String getTcTelefone() {
		return tcTelefoneProperty().get();
	}

	public final void setTcTelefone(String tcTelefone) {
		this.tcTelefoneProperty().set(tcTelefone);
	}

	public ItemConsultaAgencia getItemConsultaAgencia() {
		return itemConsultaAgencia;
	}

	/**
	 * A null item is stored and then throws a NullPointerException at the first field read,
	 * leaving all properties unchanged.
	 */
	public void setItemConsultaAgencia(ItemConsultaAgencia itemConsultaAgencia) {

		this.itemConsultaAgencia = itemConsultaAgencia;

		setTcCodigo(itemConsultaAgencia.getCodigoString());
		setTcNome(itemConsultaAgencia.getDescription());
		
		// If getAgBD returns null or fails, the exception is swallowed and tcCtlstk keeps its
		// previous value, which is null on a fresh bean but an earlier item's text if the bean is
		// reused.
		try {
			setTcCtlstk(itemConsultaAgencia.getAgBD().toString());
		} catch (Exception e) {}
		
		// Text fields are copied as returned, so a null from the item becomes a null property
		// value.
		setTcZona(itemConsultaAgencia.getAgLOC());
		setTcGerer(itemConsultaAgencia.getAgGER());
		
		// The credit limit follows the same rule: a missing value leaves tcLimCred as it was
		// instead of aborting the remaining fields.
		try {
			setTcLimCred(itemConsultaAgencia.getAgLCRE().toString());
		} catch (Exception e) {}
		
		setTcSaldo(itemConsultaAgencia.getSaldoString());
		setTcCobranca(itemConsultaAgencia.getAgCOBR());
		setTcDirecao(itemConsultaAgencia.getAgEND());
		setTcTelefone(itemConsultaAgencia.getTelCompleto());
	}

}
