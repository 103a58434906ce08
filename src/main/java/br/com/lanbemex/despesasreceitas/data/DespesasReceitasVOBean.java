/*
 * Backs the entry form of one cash movement, with one JavaFX property per control.
 * setDespessReceita copies a movement in and resets the fields a DespesaReceita does not carry.
 * getDespesaReceita builds a fresh DespesaReceita from the current values. The two are not mirror
 * images: tfSub, tfNumeroDv, ckbCaixaFechada, tfSessao and dpData are never copied into the
 * result, and its date comes from the Calendar argument, not from dpData.
 */
package br.com.lanbemex.despesasreceitas.data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

import com.lanbemex.srvp.comm.enums.TipoMovimentoFinanceiro;
import com.lanbemex.srvp.comm.returns.transporte.DespesaReceita;
import com.lanbemex.srvp.comm.returns.transporte.Empresa;
import com.lanbemex.srvp.comm.returns.transporte.FormaPagamento;
import com.lanbemex.srvp.comm.returns.transporte.MovimentoFinanceiro;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/** Form of the expenses/revenues screen: one cash movement being entered. */
public class DespesasReceitasVOBean {

	private final ObjectProperty<Empresa> cmbEmpresa = new SimpleObjectProperty<>(this, "cmbEmpresa");
	private final ObjectProperty<MovimentoFinanceiro> cmbDescricao = new SimpleObjectProperty<>(this, "cmbDescricao");
	private final ObjectProperty<TipoMovimentoFinanceiro> cmbTipo = new SimpleObjectProperty<>(this, "cmbTipo");
	private final ObjectProperty<FormaPagamento> cmbFormaPag = new SimpleObjectProperty<>(this, "cmbFormaPag");
	/**
	 * Held as a BigDecimal rather than text, so it passes straight to setValor with no parsing.
	 */
	private final ObjectProperty<BigDecimal> tfValor = new SimpleObjectProperty<>(this, "tfValor");
	private final StringProperty tfComentario = new SimpleStringProperty(this, "tfComentario");
	private final StringProperty tfSerie = new SimpleStringProperty(this, "tfSerie");
	private final StringProperty tfSerieDv = new SimpleStringProperty(this, "tfSerieDv");
	private final StringProperty tfSub = new SimpleStringProperty(this, "tfSub");
	private final StringProperty tfNumero = new SimpleStringProperty(this, "tfNumero");
	private final StringProperty tfNumeroDv = new SimpleStringProperty(this, "tfNumeroDv");
	/** Movement of an already closed cash session, given by session number and date. */
	private final BooleanProperty ckbCaixaFechada = new SimpleBooleanProperty(this, "ckbCaixaFechada");
	/**
	 * Null after each load, meaning no session is given.
	 */
	private final ObjectProperty<Integer> tfSessao = new SimpleObjectProperty<>(this, "tfSessao");
	private final ObjectProperty<LocalDate> dpData = new SimpleObjectProperty<>(this, "dpData");

	/** Loads a movement into the form (a new DespesaReceita clears it), dated data. */
	public void setDespessReceita(DespesaReceita despesaReceita, LocalDate data) {
		cmbEmpresa.set(despesaReceita.getEmpresa());
		cmbDescricao.set(despesaReceita.getDescricao());
		cmbTipo.set(despesaReceita.getTipo());
		cmbFormaPag.set(despesaReceita.getFormaPagamento());
		tfValor.set(despesaReceita.getValor());
		tfComentario.set(despesaReceita.getComentario());
		tfSerie.set(despesaReceita.getSerie());
		tfSerieDv.set(despesaReceita.getSerieDv());
		// DespesaReceita has no sub or numero DV, so loading clears them; otherwise the previous
		// movement's values would stay on screen.
		tfSub.set(null);
		tfNumero.set(despesaReceita.getNumero());
		tfNumeroDv.set(null);
		// Each load starts as a movement of an open cash session, whatever was ticked before.
		ckbCaixaFechada.set(false);
		tfSessao.set(null);
		dpData.set(data);
	}

	/** A new movement with the form's values, dated data (today when null). */
	public DespesaReceita getDespesaReceita(Calendar data) {
		// Built anew on every call. The form keeps no reference to the movement it was loaded
		// from, so that movement is not changed by edits.
		DespesaReceita despesaReceita = new DespesaReceita();
		despesaReceita.setEmpresa(cmbEmpresa.get());
		despesaReceita.setDescricao(cmbDescricao.get());
		despesaReceita.setTipo(cmbTipo.get());
		despesaReceita.setFormaPagamento(cmbFormaPag.get());
		despesaReceita.setValor(tfValor.get());
		despesaReceita.setComentario(tfComentario.get());
		despesaReceita.setSerie(tfSerie.get());
		despesaReceita.setSerieDv(tfSerieDv.get());
		despesaReceita.setNumero(tfNumero.get());
		// A null Calendar stamps the current moment. Otherwise the Calendar's instant is used; for
		// example, a Calendar set to the session date keeps that date.
		despesaReceita.setData(data == null ? new Date() : data.getTime());
		return despesaReceita;
	}

	public ObjectProperty<Empresa> cmbEmpresaProperty() { return cmbEmpresa; }
	public ObjectProperty<MovimentoFinanceiro> cmbDescricaoProperty() { return cmbDescricao; }
	public ObjectProperty<TipoMovimentoFinanceiro> cmbTipoProperty() { return cmbTipo; }
	/**
	 * Plain getter beside the property, for code that only reads the chosen type.
	 */
	public TipoMovimentoFinanceiro getCmbTipo() { return cmbTipo.get(); }
	public ObjectProperty<FormaPagamento> cmbFormaPagProperty() { return cmbFormaPag; }
	public ObjectProperty<BigDecimal> tfValorProperty() { return tfValor; }
	public StringProperty tfComentarioProperty() { return tfComentario; }
	public StringProperty tfSerieProperty() { return tfSerie; }
	public StringProperty tfSerieDvProperty() { return tfSerieDv; }
	public StringProperty tfSubProperty() { return tfSub; }
	public StringProperty tfNumeroProperty() { return tfNumero; }
	public StringProperty tfNumeroDvProperty() { return tfNumeroDv; }
	public BooleanProperty ckbCaixaFechadaProperty() { return ckbCaixaFechada; }
	public void setCkbCaixaFechada(boolean ckbCaixaFechada) { this.ckbCaixaFechada.set(ckbCaixaFechada); }
	public ObjectProperty<Integer> tfSessaoProperty() { return tfSessao; }
	public ObjectProperty<LocalDate> dpDataProperty() { return dpData; }
}
