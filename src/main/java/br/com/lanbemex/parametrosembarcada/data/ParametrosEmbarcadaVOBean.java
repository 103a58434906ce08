/*
 * Holds the boarding parameters as JavaFX properties that controls can bind to, and converts them
 * to and from the service's value object. getParametrosEmbarcadaVO builds a new value object from
 * the current property values. setParametrosEmbarcadaVO copies each field of a given value object
 * into the matching property, which notifies anything bound to it. Both conversions cover the same
 * nine fields. cobraTaxaEmbarque maps to the value object's cobraEmbarque, and poltronaFixa maps
 * to poltronaEmbarcada.
 */
package br.com.lanbemex.parametrosembarcada.data;

import br.com.lanbemex.service.domain.vo.ParametrosEmbarcadaVO;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

public class ParametrosEmbarcadaVOBean {

	/**
	 * The property's name is cobraEmbarque, which matches the value object's field rather than
	 * this field.
	 */
	private final BooleanProperty cobraTaxaEmbarque = new SimpleBooleanProperty(this, "cobraEmbarque");

	private final BooleanProperty integraMoniitrip = new SimpleBooleanProperty(this, "integraMoniitrip");

	private final BooleanProperty bloqueiaDispositivo = new SimpleBooleanProperty(this, "bloqueiaDispositivo");

	private final BooleanProperty exibeSeguroOpcional = new SimpleBooleanProperty(this, "exibeSeguroOpcional");

	private final BooleanProperty exigeCPF = new SimpleBooleanProperty(this, "exigeCPF");

	private final BooleanProperty exigeRG = new SimpleBooleanProperty(this, "exigeRG");

	private final BooleanProperty exigeNome = new SimpleBooleanProperty(this, "exigeNome");

	private final BooleanProperty exigeCelular = new SimpleBooleanProperty(this, "exigeCelular");

	/**
	 * This is an object property rather than an integer property, so it starts as null and can
	 * hold null when no seat is fixed.
	 */
	private final ObjectProperty<Integer> poltronaFixa = new SimpleObjectProperty<>(this, "poltronaFixa");

	public final BooleanProperty cobraTaxaEmbarque() {
		return cobraTaxaEmbarque;
	}

	public final BooleanProperty bloqueiaDispositivo() {
		return bloqueiaDispositivo;
	}

	public final BooleanProperty integraMoniitrip() {
		return integraMoniitrip;
	}

	public final BooleanProperty exigeCPF() {
		return exigeCPF;
	}

	public final BooleanProperty exigeRG() {
		return exigeRG;
	}

	public final BooleanProperty exigeNome() {
		return exigeNome;
	}

	public final BooleanProperty exigeCelular() {
		return exigeCelular;
	}

	/**
	 * JavaFX's BooleanProperty.setValue stores false when it is given a null Boolean. The same
	 * holds for every Boolean setter here.
	 */
	public void setCobraTaxaEmbarque(Boolean cobraTaxaEmbarque) {
		this.cobraTaxaEmbarque.setValue(cobraTaxaEmbarque);
	}

	public void setBloqueiaDispositivo(Boolean bloqueiaDispositivo) {
		this.bloqueiaDispositivo.setValue(bloqueiaDispositivo);
	}

	public void setIntegraMoniitrip(Boolean integraMoniitrip) {
		this.integraMoniitrip.setValue(integraMoniitrip);
	}

	public void setExigeCPF(Boolean exigeCPF) {
		this.exigeCPF.setValue(exigeCPF);
	}

	public void setExigeRG(Boolean exigeRG) {
		this.exigeRG.setValue(exigeRG);
	}

	public void setExigeNome(Boolean exigeNome) {
		this.exigeNome.setValue(exigeNome);
	}

	public void setExigeCelular(Boolean exigeCelular) {
		this.exigeCelular.setValue(exigeCelular);
	}

	/**
	 * Setting the seat updates the seat field through its binding.
	 */
	public void setPoltronaFixa(Integer poltronaFixa) {
		this.poltronaFixa.setValue(poltronaFixa);
	}

	public ObjectProperty<Integer> poltronaFixa() {
		return poltronaFixa;
	}

	public BooleanProperty exibeSeguroOpcional() {
		return exibeSeguroOpcional;
	}

	public void setExibeSeguroOpcional(Boolean exibeSeguroOpcional) {
		this.exibeSeguroOpcional.setValue(exibeSeguroOpcional);
	}

	public ParametrosEmbarcadaVO getParametrosEmbarcadaVO() {
		// Each call returns a separate object, so later edits in the form do not alter a value
		// object already handed to the service.
		ParametrosEmbarcadaVO vo = new ParametrosEmbarcadaVO();
		vo.setIntegraMoniitrip(integraMoniitrip.getValue());
		vo.setBloqueiaDispositivo(bloqueiaDispositivo.getValue());
		vo.setCobraEmbarque(cobraTaxaEmbarque.getValue());
		vo.setExigeCPF(exigeCPF.getValue());
		vo.setExigeNome(exigeNome.getValue());
		vo.setExigeRG(exigeRG.getValue());
		vo.setPoltronaEmbarcada(poltronaFixa.getValue());
		vo.setExibeSeguroOpcional(exibeSeguroOpcional.getValue());
		vo.setExigeCelular(exigeCelular.getValue());

		return vo;
	}

	/**
	 * vo must not be null, because a getter is called on it for every field.
	 */
	public void setParametrosEmbarcadaVO(ParametrosEmbarcadaVO vo) {

		setCobraTaxaEmbarque(vo.getCobraEmbarque());
		setBloqueiaDispositivo(vo.getBloqueiaDispositivo());
		setExigeCPF(vo.getExigeCPF());
		setExigeNome(vo.getExigeNome());
		setExigeRG(vo.getExigeRG());
		setPoltronaFixa(vo.getPoltronaEmbarcada());
		setExibeSeguroOpcional(vo.getExibeSeguroOpcional());
		setIntegraMoniitrip(vo.getIntegraMoniitrip());
		setExigeCelular(vo.getExigeCelular());
	}

}
