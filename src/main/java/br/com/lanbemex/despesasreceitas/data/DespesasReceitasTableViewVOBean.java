/*
 * Holds one row of the expenses/revenues grid. setDespessReceita keeps the movement and fills one
 * string property per column: empresa, tipo, descrição and forma de pagamento become their
 * descriptions, and valor becomes formatted text. getDespesaReceita gives back the movement last
 * set, so a selected row leads to its full object.
 */
package br.com.lanbemex.despesasreceitas.data;

import java.text.DecimalFormat;
import java.time.LocalDate;

import com.lanbemex.srvp.comm.returns.transporte.DespesaReceita;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/** Row of the expenses/revenues grid: the movement and the texts of its columns. */
public class DespesasReceitasTableViewVOBean {

	/**
	 * Null until setDespessReceita runs the first time.
	 */
	private DespesaReceita despesaReceita;
	private final StringProperty cmbEmpresa = new SimpleStringProperty(this, "cmbEmpresa");
	private final StringProperty cmbTipo = new SimpleStringProperty(this, "cmbTipo");
	private final StringProperty cmbDescricao = new SimpleStringProperty(this, "cmbDescricao");
	private final StringProperty cmbFormaPag = new SimpleStringProperty(this, "cmbFormaPag");
	private final StringProperty tfValor = new SimpleStringProperty(this, "tfValor");
	private final StringProperty tfComentario = new SimpleStringProperty(this, "tfComentario");
	private final StringProperty tfSerie = new SimpleStringProperty(this, "tfSerie");
	private final StringProperty tfNumero = new SimpleStringProperty(this, "tfNumero");

	/** Shows a movement; the grid has no date column, so data is not shown. */
	public void setDespessReceita(DespesaReceita despesaReceita, LocalDate data) {
		this.despesaReceita = despesaReceita;
		cmbEmpresa.set(descricao(despesaReceita.getEmpresa()));
		cmbTipo.set(descricao(despesaReceita.getTipo()));
		cmbDescricao.set(descricao(despesaReceita.getDescricao()));
		cmbFormaPag.set(descricao(despesaReceita.getFormaPagamento()));
		// A null valor shows as empty text. Otherwise the pattern groups thousands and keeps two
		// decimals, using the default locale's symbols; for example, 1234.5 gives 1.234,50 under a
		// Brazilian locale.
		tfValor.set(despesaReceita.getValor() == null ? "" : new DecimalFormat("#,##0.00").format(despesaReceita.getValor()));
		tfComentario.set(despesaReceita.getComentario());
		tfSerie.set(despesaReceita.getSerie());
		tfNumero.set(despesaReceita.getNumero());
	}

	/**
	 * A missing item gives empty text, so no column shows null.
	 */
	private static String descricao(IHasCodeAndDescription<?> item) {
		return item == null ? "" : item.getDescription();
	}

	public DespesaReceita getDespesaReceita() { return despesaReceita; }
	public StringProperty cmbEmpresaProperty() { return cmbEmpresa; }
	public StringProperty cmbTipoProperty() { return cmbTipo; }
	public StringProperty cmbDescricaoProperty() { return cmbDescricao; }
	public StringProperty cmbFormaPagProperty() { return cmbFormaPag; }
	public StringProperty tfValorProperty() { return tfValor; }
	public StringProperty tfComentarioProperty() { return tfComentario; }
	public StringProperty tfSerieProperty() { return tfSerie; }
	public StringProperty tfNumeroProperty() { return tfNumero; }
}
