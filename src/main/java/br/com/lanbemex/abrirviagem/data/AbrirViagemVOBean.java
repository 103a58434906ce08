package br.com.lanbemex.abrirviagem.data;

import com.lanbemex.srvp.comm.returns.transporte.AbrirViagem;

import java.time.LocalDate;
import java.util.Calendar;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * object value model class of {@code AbrirViagem}
 * 
 *
 */
public class AbrirViagemVOBean {

	/**
	 * ObjectProperty dpData.
	 */
	private final ObjectProperty<LocalDate> dpData = new SimpleObjectProperty<>(this, "dpData");
	/**
	 * The property keeps this bean as its bean and "dpData" as its name, so a DatePicker bound
	 * both ways to it sees every change.
	 */
	public final ObjectProperty<LocalDate> dpDataProperty() { return dpData; }
	public final LocalDate getDpData() { return dpDataProperty().get(); }
	public final void setDpData(LocalDate dpData) { dpDataProperty().set(dpData); }
	/**
	 * StringProperty tfUsuario.
	 */
	private final StringProperty tfUsuario = new SimpleStringProperty(this, "tfUsuario");
	/**
	 * Bound both ways to the tfUsuario field, so typing in the field and calling the setter change
	 * the same value.
	 */
	public final StringProperty tfUsuarioProperty() { return tfUsuario; }
	public final String getTfUsuario() { return tfUsuarioProperty().get(); }
	public final void setTfUsuario(String tfUsuario) { tfUsuarioProperty().set(tfUsuario); }
	/**
	 * StringProperty tfNumero.
	 */
	private final StringProperty tfNumero = new SimpleStringProperty(this, "tfNumero");
	public final StringProperty tfNumeroProperty() { return tfNumero; }
	public final String getTfNumero() { return tfNumeroProperty().get(); }
	public final void setTfNumero(String tfNumero) { tfNumeroProperty().set(tfNumero); }
	/**
	 * StringProperty tfObservacao.
	 */
	private final StringProperty tfObservacao = new SimpleStringProperty(this, "tfObservacao");
	public final StringProperty tfObservacaoProperty() { return tfObservacao; }
	public final String getTfObservacao() { return tfObservacaoProperty().get(); }
	public final void setTfObservacao(String tfObservacao) { tfObservacaoProperty().set(tfObservacao); }

	
	/**
	 * Sets the property value of AbrirViagemVOBean 
	 * with values of the {@code AbrirViagem}.
	 *
	 * @param abrirViagem cannot be null
	 * @param data date of the trip
	 * @throws NullPointerException
	 *             if {@code abrirViagem} is null.
	 */
	public void setAbrirViagem(AbrirViagem abrirViagem, LocalDate data) {
		// The date comes from the argument, not from abrirViagem, so the caller picks which date
		// the form shows.
		setDpData(data);
		// Values are copied one by one; a null from any getter just clears that field.
		setTfUsuario(abrirViagem.getTfUsuario());
		setTfNumero(abrirViagem.getTfNumero());
		setTfObservacao(abrirViagem.getTfObservacao());
	}
	
	/**
	 * Returns AbrirViagem Object with values of the AbrirViagemVOBean.
	 *
	 * @param data date of the trip
	 * @return AbrirViagem cannot return null
	 */
	public AbrirViagem getAbrirViagem(Calendar data) {
		// A new AbrirViagem is built on every call, so the caller always gets an object not shared
		// with this bean.
		AbrirViagem abrirViagem =  new AbrirViagem();
		// The date sent is the Calendar given by the caller, not the LocalDate the user may have
		// changed in the form.
		abrirViagem.setDpData(data);
		abrirViagem.setTfUsuario(getTfUsuario());
		abrirViagem.setTfNumero(getTfNumero());
		abrirViagem.setTfObservacao(getTfObservacao());
		
		return abrirViagem;
	}
	
}
