/*
 * Observable state of origin, destination, date, time, service, line, class, group and a sale
 * type, each in a JavaFX property. getPrincipalVO and setPrincipalVO move these values to and from
 * a single PrincipalVO that the bean keeps. transformar switches the sale type by swapping origin
 * and destination and clearing service and line. The sale type is never copied to or from the VO.
 * transformar needs a non-null sale type, which the no-argument and three-argument constructors
 * set to IDA.
 */
package br.com.lanbemex.principal.data;

import br.com.lanbemex.model.basic.Grupo;
import br.com.lanbemex.service.domain.vo.PrincipalVO;
import br.com.lanbemex.vendapassagens.util.vo.VendaPassagem;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.time.LocalDate;
import java.time.LocalTime;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class PrincipalVOBean {
	
	private final ObjectProperty<Localidade> destinoDe  = new SimpleObjectProperty<Localidade>(this, "destinoDe");    
    private final ObjectProperty<Localidade> destinoPara  = new SimpleObjectProperty<Localidade>(this, "destinoPara");    
    private final ObjectProperty<LocalDate> dataViagem = new SimpleObjectProperty<LocalDate>(this, "dataViagem");
    private final ObjectProperty<LocalTime> horarioViagem  = new SimpleObjectProperty<LocalTime>(this, "horarioViagem");
    private final ObjectProperty<Integer> servicio = new SimpleObjectProperty<Integer>(this, "servicio");   
    private final ObjectProperty<Integer> linha = new SimpleObjectProperty<Integer>(this, "linha");    
    private final ObjectProperty<String> classe = new SimpleObjectProperty<String>(this, "classe");
    private final ObjectProperty<Grupo> grupo = new SimpleObjectProperty<Grupo>(this, "grupo");
    private final ObjectProperty<VendaPassagem> tipoTelaVenda = new SimpleObjectProperty<VendaPassagem>(this, "tipoTelaVenda");
    
    /**
     * Created lazily by getPrincipalVO or replaced by setPrincipalVO; after that the same object
     * is reused on every getPrincipalVO call.
     */
    private PrincipalVO principalVO; //jamais setar objeto nulo, ou seja, sempre emptyInstance()
    
	public PrincipalVOBean() {
		tipoTelaVenda.set(VendaPassagem.IDA);
	}
	
	public PrincipalVOBean(VendaPassagem tipoTelaVenda) {
		this.tipoTelaVenda.set(tipoTelaVenda);
	}

	/**
	 * Time, service, line, class and group stay null here.
	 */
	public PrincipalVOBean(Localidade destinoDe, Localidade destinoPara, LocalDate dataViagem) {
		this.destinoDe.set(destinoDe);
		this.destinoPara.set(destinoPara);
		this.dataViagem.set(dataViagem);
		tipoTelaVenda.set(VendaPassagem.IDA);
	}

	/**
	 * Returns at once when the type already matches, so repeated calls with the same value do not
	 * swap back. Example: type IDA, origin A, destination B; calling with a different type gives
	 * origin B, destination A, that new type, and null service and line, while date, time, class
	 * and group are kept.
	 */
	public void transformar(VendaPassagem tipoTelaVenda) {
		if (this.tipoTelaVenda.get().equals(tipoTelaVenda))
			return;
		
		// The old origin must be saved first, since setting it to the destination would otherwise
		// lose it.
		final Localidade temp = destinoDe.get();
		this.destinoDe.set(destinoPara.get());
		this.destinoPara.set(temp);
		
    	this.tipoTelaVenda.set(tipoTelaVenda);
		
		setServicio(null);    	    	
		setLinha(null);
	}
	
	/**
	 * Copies the current property values into the kept VO on each call and returns that same
	 * object, so a reference obtained earlier also shows the new values. Servicio is written
	 * through setServico.
	 */
	public PrincipalVO getPrincipalVO() {
		if (principalVO == null) {
			principalVO = PrincipalVO.emptyInstance();
		}
		principalVO.setDestinoDe(getDestinoDe());
		principalVO.setDestinoPara(getDestinoPara());
		principalVO.setDataViagem(getDataViagem());
		principalVO.setHorarioViagem(getHorarioViagem());
		principalVO.setGrupo(getGrupo());
		principalVO.setServico(getServicio());
		principalVO.setLinha(getLinha());
		principalVO.setClasse(getClasse());
		
		return principalVO;
	}
	
	/**
	 * Keeps the given object, so later getPrincipalVO calls write into it, and pushes its fields
	 * into the properties, firing their listeners; the sale type is left as it was. A null
	 * argument throws NullPointerException at the first getter call.
	 */
	public void setPrincipalVO(PrincipalVO principalVO) {
		this.principalVO = principalVO;
		this.destinoDe.set(principalVO.getDestinoDe());
		this.destinoPara.set(principalVO.getDestinoPara());
		this.dataViagem.set(principalVO.getDataViagem());
		this.horarioViagem.set(principalVO.getHorarioViagem());
		this.grupo.set(principalVO.getGrupo());
		this.servicio.set(principalVO.getServico());
		this.linha.set(principalVO.getLinha());
		this.classe.set(principalVO.getClasse());
	}

	public final ObjectProperty<Localidade> destinoDeProperty() {
		return this.destinoDe;
	}
	

	public final Localidade getDestinoDe() {
		return this.destinoDeProperty().get();
	}
	

	public final void setDestinoDe(final Localidade destinoDe) {
		this.destinoDeProperty().set(destinoDe);
	}
	

	public final ObjectProperty<Localidade> destinoParaProperty() {
		return this.destinoPara;
	}
	

	public final Localidade getDestinoPara() {
		return this.destinoParaProperty().get();
	}
	

	public final void setDestinoPara(final Localidade destinoPara) {
		this.destinoParaProperty().set(destinoPara);
	}
	

	public final ObjectProperty<Grupo> grupoProperty() {
		return this.grupo;
	}
	

	public final Grupo getGrupo() {
		return this.grupoProperty().get();
	}
	

	public final void setGrupo(final Grupo grupo) {
		this.grupoProperty().set(grupo);
	}
	

	public final ObjectProperty<LocalDate> dataViagemProperty() {
		return this.dataViagem;
	}
	

	public final LocalDate getDataViagem() {
		return this.dataViagemProperty().get();
	}
	

	public final void setDataViagem(final LocalDate dataViagem) {
		this.dataViagemProperty().set(dataViagem);
	}
	

	public final ObjectProperty<LocalTime> horarioViagemProperty() {
		return this.horarioViagem;
	}
	

	public final LocalTime getHorarioViagem() {
		return this.horarioViagemProperty().get();
	}
	

	public final void setHorarioViagem(final LocalTime horarioViagem) {
		this.horarioViagemProperty().set(horarioViagem);
	}
	

	public final ObjectProperty<Integer> servicioProperty() {
		return this.servicio;
	}
	

	public final Integer getServicio() {
		return this.servicioProperty().get();
	}
	

	public final void setServicio(final Integer servicio) {
		this.servicioProperty().set(servicio);
	}
	
	public final ObjectProperty<VendaPassagem> tipoTelaVendaProperty() {
		return this.tipoTelaVenda;
	}
	

	public final VendaPassagem getTipoTelaVenda() {
		return this.tipoTelaVendaProperty().get();
	}
	

	public final void setTipoTelaVenda(final VendaPassagem tipo) {
		this.tipoTelaVendaProperty().set(tipo);
	}

	public final ObjectProperty<Integer> linhaProperty() {
		return this.linha;
	}
	

	public final Integer getLinha() {
		return this.linhaProperty().get();
	}
	

	public final void setLinha(final Integer linha) {
		this.linhaProperty().set(linha);
	}

	public final ObjectProperty<String> classeProperty() {
		return this.classe;
	}
	

	public final String getClasse() {
		return this.classeProperty().get();
	}
	

	public final void setClasse(final String classe) {
		this.classeProperty().set(classe);
	}

}
