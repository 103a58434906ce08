/*
 * One table row built from a PassagemEmbarcadaVO: eight string properties, one per column, plus
 * the source VO itself so it can be recovered later. The string properties exist so table columns
 * can bind to them. setPassagemEmbarcadaVO is the only method here that derives them from the VO,
 * turning numbers, codes and dates into text.
 */
package br.com.lanbemex.relatorioembarcada.data;

import br.com.lanbemex.ecf.vo.PassagemEmbarcadaVO;

import java.math.RoundingMode;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ItemPassavemEmbarcadaTableViewVOBean {
	private final StringProperty tcOperador;
	private final StringProperty tcDiv;
	private final StringProperty tcServico;
	private final StringProperty tcOrigem;
	private final StringProperty tcDestino;
	private final StringProperty tcLinha;
	private final StringProperty tcDataVenda;
	private final StringProperty tcValorTotal;
	
	/**
	 * Source object for the row; set only through setPassagemEmbarcadaVO, which also refreshes
	 * every column property.
	 */
	private PassagemEmbarcadaVO passagemEmbarcadaVO;



	/**
	 * All properties start with a null value until setPassagemEmbarcadaVO fills them.
	 */
	public ItemPassavemEmbarcadaTableViewVOBean() {
		//tc = table column
		tcOperador = new SimpleStringProperty(this, "tcOperador");
		tcDiv = new SimpleStringProperty(this, "tcDiv");
		tcServico = new SimpleStringProperty(this, "tcServico");
		tcOrigem = new SimpleStringProperty(this, "tcOrigem");
		tcDestino = new SimpleStringProperty(this, "tcDestino");
		tcLinha = new SimpleStringProperty(this, "tcLinha");
		tcDataVenda = new SimpleStringProperty(this, "tcDataVenda");
		tcValorTotal = new SimpleStringProperty(this, "tcValorTotal");
		
	}
	
	public final StringProperty tcOpeadorProperty() {
		return this.tcOperador;
	}
	
	public final String getTcOperador() {
		return this.tcOpeadorProperty().get();
	}
	
	public final void setTcOperador(final String tcOperador) {
		this.tcOpeadorProperty().set(tcOperador);
	}
	
	public final StringProperty tcDivProperty() {
		return this.tcDiv;
	}
	
	public final String getTcDiv() {
		return this.tcDivProperty().get();
	}
	
	public final void setTcDiv(final String tcDiv) {
		this.tcDivProperty().set(tcDiv);
	}
	
	public final StringProperty tcServicoProperty() {
		return this.tcServico;
	}

	public final String getTcServico() {
		return this.tcServicoProperty().get();
	}

	public final void setTcServico(final String tcServico) {
		this.tcServicoProperty().set(tcServico);
	}
	
	public final StringProperty tcOrigemProperty() {
		return this.tcOrigem;
	}
	

	public final String getTcOrigem() {
		return this.tcOrigemProperty().get();
	}
	

	public final void setTcOrigem(final String tcOrigem) {
		this.tcOrigemProperty().set(tcOrigem);
	}
	

	public final StringProperty tcDestinoProperty() {
		return this.tcDestino;
	}
	

	public final String getTcDestino() {
		return this.tcDestinoProperty().get();
	}
	

	public final void setTcDestino(final String tcDestino) {
		this.tcDestinoProperty().set(tcDestino);
	}
	

	public final StringProperty tcLinhaProperty() {
		return this.tcLinha;
	}
	

	public final String getTcLinha() {
		return this.tcLinhaProperty().get();
	}
	

	public final void setTcLinha(final String tcLinha) {
		this.tcLinhaProperty().set(tcLinha);
	}
	

	public final StringProperty tcDataVendaProperty() {
		return this.tcDataVenda;
	}
	

	public final String getTcDataVenda() {
		return this.tcDataVendaProperty().get();
	}
	

	public final void setTcDataVenda(final String tcDataVenda) {
		this.tcDataVendaProperty().set(tcDataVenda);
	}
	

	public final StringProperty tcValorTotalProperty() {
		return this.tcValorTotal;
	}
	

	public final String getTcValorTotal() {
		return this.tcValorTotalProperty().get();
	}
	

	public final void setTcValorTotal(final String tcValorTotal) {
		this.tcValorTotalProperty().set(tcValorTotal);
	}

	public PassagemEmbarcadaVO getPassagemEmbarcadaVO() {
		return passagemEmbarcadaVO;
	}

	/**
	 * Every column is rewritten from the VO. The div, schedule code, sale date and ticket total
	 * getters must return non-null, since toString or setScale is called on them; otherwise the
	 * call throws NullPointerException after the VO field has already been replaced.
	 */
	public void setPassagemEmbarcadaVO(final PassagemEmbarcadaVO passagemEmbarcadaVO) {
		this.passagemEmbarcadaVO = passagemEmbarcadaVO;
		// Operator description and place names are copied as given, so a null from the VO leaves
		// that column value null.
		setTcOperador(passagemEmbarcadaVO.getOperadorDescricao());
		setTcDiv(passagemEmbarcadaVO.getDiv().toString());
		setTcServico(passagemEmbarcadaVO.getCodigoHorario().toString());
		setTcOrigem(passagemEmbarcadaVO.getDescricaoOrigem());
		setTcDestino(passagemEmbarcadaVO.getDescricaoDestino());
		setTcLinha(passagemEmbarcadaVO.getDescricaoLinha());
		setTcDataVenda(passagemEmbarcadaVO.getDataAberturaVenda().toString());
		// The total is rounded to two decimals half up before conversion, so 12.345 becomes 12.35
		// and 7 becomes 7.00. With scale 2 the engineering form prints without an exponent.
		setTcValorTotal(passagemEmbarcadaVO.getValorTotalBilhete().setScale(2, RoundingMode.HALF_UP).toEngineeringString());
	}
	
	
	

}
