/*
 * Holds one displayable row of generated services as JavaFX properties, filled in a single pass by
 * setServico(Servico, PrincipalVO). Most values are copied from the Servico, while origin,
 * destination and group come from the PrincipalVO, so rows built with the same PrincipalVO get the
 * same values there. The source Servico itself is kept in servicoVO next to the copied fields.
 * Each field has a property accessor for binding plus final get and set methods that delegate to
 * it, and until setServico runs every property holds null.
 */
package br.com.lanbemex.servicosgerados.data;

import br.com.lanbemex.service.domain.vo.PrincipalVO;

import com.lanbemex.srvp.comm.returns.transporte.Localidade;
import com.lanbemex.srvp.comm.returns.transporte.Servico;

import java.math.BigDecimal;
import java.util.Calendar;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ServicosGeradosTableViewBean {
	
	/**
	 * origem and destino are filled from PrincipalVO.getDestinoDe() and getDestinoPara(), not from
	 * the Servico.
	 */
	private final ObjectProperty<Localidade> origem = new SimpleObjectProperty<Localidade>(this, "origem");
	private final ObjectProperty<Localidade> destino = new SimpleObjectProperty<Localidade>(this, "destino");
	/**
	 * dataIda receives Servico.getData() and ida receives Servico.getHoraSaida(), so date and
	 * departure time are kept as two separate Calendar values.
	 */
	private final ObjectProperty<Calendar> dataIda = new SimpleObjectProperty<Calendar>(this, "dataIda");
	private final ObjectProperty<Calendar> ida = new SimpleObjectProperty<Calendar>(this, "ida");
	private final ObjectProperty<Calendar> chegada = new SimpleObjectProperty<Calendar>(this, "chegada");
	/**
	 * Declared with Integer, while its get and set methods use int, so values pass through boxing
	 * and unboxing.
	 */
	private final ObjectProperty<Integer> poltronasLivres = new SimpleObjectProperty<Integer>(this, "poltronasLivres");
	private final StringProperty empresa = new SimpleStringProperty(this, "empresa");
	private final ObjectProperty<BigDecimal> preco = new SimpleObjectProperty<BigDecimal>(this, "preco");
	private final ObjectProperty<BigDecimal> precoVolta = new SimpleObjectProperty<BigDecimal>(this, "precoVolta");
	private final StringProperty tipo = new SimpleStringProperty(this, "tipo");
	private final StringProperty grupo = new SimpleStringProperty(this, "grupo");
	/**
	 * Holds only the service number from Servico.getServico(), unlike servicoVO, which holds the
	 * whole Servico.
	 */
	private final ObjectProperty<Integer> servico = new SimpleObjectProperty<Integer>(this, "servico");
	private final StringProperty comentario = new SimpleStringProperty(this, "comentario");
	private final ObjectProperty<Integer> kilometros = new SimpleObjectProperty<Integer>(this, "kilometros");
	private final ObjectProperty<Integer> diferencaDiasSaida = new SimpleObjectProperty<Integer>(this, "diferencaDiasSaida");
	private final ObjectProperty<Integer> linha = new SimpleObjectProperty<Integer>(this, "linha");
	/**
	 * Keeps the source Servico so the whole object stays reachable from the row, not just the
	 * copied fields.
	 */
	private final ObjectProperty<Servico> servicoVO = new SimpleObjectProperty<Servico>(this, "servicoVO");
	private final StringProperty campo1 = new SimpleStringProperty(this, "campo1");
	private final StringProperty campo2 = new SimpleStringProperty(this, "campo2");
	private final StringProperty campo3 = new SimpleStringProperty(this, "campo3");
	private final StringProperty campo4 = new SimpleStringProperty(this, "campo4");
	
	/**
	 * Copies every column in one pass and overwrites all earlier values, so calling it again
	 * re-targets the row. Both arguments must be non-null, and so must principalVO.getGrupo(), or
	 * a NullPointerException stops it partway, leaving servicoVO and any fields set before that
	 * point already changed.
	 */
	public void setServico(final Servico servico, final PrincipalVO principalVO){
		this.servicoVO.set(servico);
		this.setOrigem(principalVO.getDestinoDe());
		this.setDestino(principalVO.getDestinoPara());
		this.setIda(servico.getHoraSaida());
		this.setDataIda(servico.getData());
		// A one-argument call resolves to the Integer overload, which stores only the service
		// number and does not re-enter this method.
		this.setServico(servico.getServico());
		this.setChegada(servico.getHoraChegada());
		this.setPreco(servico.getPreco());
		this.setPrecoVolta(servico.getPrecoVolta());
		this.setEmpresa(servico.getEmpresa());
		// Goes through the int setter, so if the Servico returns a null Integer here the unboxing
		// throws NullPointerException.
		this.setPoltronasLivres(servico.getPoltronasLivres());
		this.setTipo(servico.getTipo());
		// The group code is cast to String, and any other runtime type throws ClassCastException.
		this.setGrupo((String) principalVO.getGrupo().getCodigo());
		this.setComentario(servico.getComentario());
		this.setDiferencaDiasSaida(servico.getDiferencaDiasSaida());
		this.setKilometros(servico.getKilometros());
		this.setLinha(servico.getLinha());
		this.setCampo1(servico.getCampo1());
		this.setCampo2(servico.getCampo2());
		this.setCampo3(servico.getCampo3());
		this.setCampo4(servico.getCampo4());
	}
	
	public final ObjectProperty<Calendar> idaProperty(){ return this.ida; }

	public final Calendar getIda() { return this.idaProperty().get(); }

	public final void setIda(final Calendar ida) { this.idaProperty().set(ida); }

	public final ObjectProperty<Calendar> chegadaProperty(){ return this.chegada; }

	public final Calendar getChegada() { return this.chegadaProperty().get(); }

	public final void setChegada(final Calendar chegada) { this.chegadaProperty().set(chegada); }

	public final ObjectProperty<Integer> poltronasLivresProperty(){ return this.poltronasLivres; }

	/**
	 * Unboxes the Integer property, so it throws NullPointerException while the property is still
	 * null, for example before setServico has run.
	 */
	public final int getPoltronasLivres() { return this.poltronasLivresProperty().get(); }

	public final void setPoltronasLivres(final int poltronasLivres) { this.poltronasLivresProperty().set(poltronasLivres); }

	public final StringProperty empresaProperty(){ return this.empresa; }

	public final String getEmpresa() { return this.empresaProperty().get(); }

	public final void setEmpresa(final String empresa) { this.empresaProperty().set(empresa); }

	public final ObjectProperty<BigDecimal> precoProperty(){ return this.preco; }

	public final BigDecimal getPreco() { return this.precoProperty().get(); }

	public final void setPreco(final BigDecimal preco) { this.precoProperty().set(preco); }

	public final StringProperty grupoProperty(){ return this.grupo; }

	public final String getGrupo() { return this.grupoProperty().get(); }

	public final void setGrupo(final String grupo) { this.grupoProperty().set(grupo); }

	public final ObjectProperty<Integer> servicoProperty(){ return this.servico; }

	public final Integer getServico() { return this.servicoProperty().get(); }

	/**
	 * Integer overload of setServico that sets just the service number and leaves servicoVO and
	 * every other column unchanged.
	 */
	public final void setServico(final Integer servico) { this.servicoProperty().set(servico); }

	public final ObjectProperty<Calendar> dataIdaProperty(){ return this.dataIda; }

	public final Calendar getDataIda() { return this.dataIdaProperty().get(); }

	public final void setDataIda(final Calendar dataIda) { this.dataIdaProperty().set(dataIda); }

	public final ObjectProperty<Localidade> origemProperty(){ return this.origem; }

	public final Localidade getOrigem() { return this.origemProperty().get(); }

	public final void setOrigem(final Localidade origem) { this.origemProperty().set(origem); }

	public final ObjectProperty<Localidade> destinoProperty(){ return this.destino; }

	public final Localidade getDestino() { return this.destinoProperty().get(); }

	public final void setDestino(final Localidade destino) { this.destinoProperty().set(destino); }

	public final StringProperty tipoProperty(){ return this.tipo; }

	public final String getTipo() { return this.tipoProperty().get(); }

	public final void setTipo(final String tipo) { this.tipoProperty().set(tipo); }
	
	public final StringProperty comentarioProperty(){ return this.comentario; }

	public final String getComentario() { return this.comentarioProperty().get(); }

	public final void setComentario(final String comentario) { this.comentarioProperty().set(comentario); }

	public final StringProperty campo1Property(){ return this.campo1; }

	public final String getCampo1() { return this.campo1Property().get(); }

	public final void setCampo1(final String campo1) { this.campo1Property().set(campo1); }

	public final StringProperty campo2Property(){ return this.campo2; }

	public final String getCampo2() { return this.campo2Property().get(); }

	public final void setCampo2(final String campo2) { this.campo2Property().set(campo2); }

	public final StringProperty campo3Property(){ return this.campo3; }

	public final String getCampo3() { return this.campo3Property().get(); }

	public final void setCampo3(final String campo3) { this.campo3Property().set(campo3); }

	public final StringProperty campo4Property(){ return this.campo4; }

	public final String getCampo4() { return this.campo4Property().get(); }

	public final void setCampo4(final String campo4) { this.campo4Property().set(campo4); }

	public final ObjectProperty<Integer> kilometrosProperty(){ return this.kilometros; }

	public final Integer getKilometros() { return this.kilometrosProperty().get(); }

	public final void setKilometros(final Integer kilometros) { this.kilometrosProperty().set(kilometros); }

	/**
	 * Filled from Servico.getPrecoVolta() next to preco, and both are BigDecimal, so amounts stay
	 * in decimal form without floating-point rounding.
	 */
	public final ObjectProperty<BigDecimal> precoVoltaProperty(){ return this.precoVolta; }

	public final BigDecimal getPrecoVolta() { return this.precoVoltaProperty().get(); }

	public final void setPrecoVolta(final BigDecimal precoVolta) { this.precoVoltaProperty().set(precoVolta); }

	public final ObjectProperty<Integer> diferencaDiasSaidaProperty(){ return this.diferencaDiasSaida; }

	/**
	 * Boxed Integer getters such as this one return null rather than zero while the property is
	 * unset.
	 */
	public final Integer getDiferencaDiasSaida() { return this.diferencaDiasSaidaProperty().get(); }

	public final void setDiferencaDiasSaida(final Integer diferencaDiasSaida) { this.diferencaDiasSaidaProperty().set(diferencaDiasSaida); }

	public final ObjectProperty<Integer> linhaProperty(){ return this.linha; }

	public final Integer getLinha() { return this.linhaProperty().get(); }

	public final void setLinha(final Integer linha) { this.linhaProperty().set(linha); }

	public final ObjectProperty<Servico> servicoVOProperty(){ return this.servicoVO; }

	public final Servico getServicoVO() { return this.servicoVOProperty().get(); }

	/**
	 * Replaces only the stored Servico, and unlike setServico(Servico, PrincipalVO) it leaves the
	 * copied columns with their earlier values.
	 */
	public final void setServicoVO(final Servico servicoVO) { this.servicoVOProperty().set(servicoVO); }

}
