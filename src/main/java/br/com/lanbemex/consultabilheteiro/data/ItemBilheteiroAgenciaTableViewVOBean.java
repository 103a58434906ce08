/*
 * Adapts one ItemBilheteiroAgencia transport item into a row of JavaFX string properties for
 * display in a table. setItemBilheteiroAgencia stores the item and copies each of its values into
 * the matching property, turning the saldo into text. Every property then has a xxxProperty()
 * method plus a get and a set that delegate to it, which is the JavaFX pattern, so anything bound
 * to a property sees each change.
 */
package br.com.lanbemex.consultabilheteiro.data;

import com.lanbemex.srvp.comm.returns.transporte.ItemBilheteiroAgencia;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ItemBilheteiroAgenciaTableViewVOBean {

	/**
	 * Each property is created with this bean as owner and its own name, so a listener can tell
	 * which row and which column a change came from.
	 */
	private final StringProperty tcBilheteiro = new SimpleStringProperty(this, "tcBilheteiro");
	private final StringProperty tcNome = new SimpleStringProperty(this, "tcNome");
	private final StringProperty tcEst = new SimpleStringProperty(this, "tcEst");
	private final StringProperty tcSessao = new SimpleStringProperty(this, "tcSessao");
	private final StringProperty tcData = new SimpleStringProperty(this, "tcData");
	private final StringProperty tcQtdPessoas = new SimpleStringProperty(this, "tcQtdPessoas");
	private final StringProperty tcDataUltPassagem = new SimpleStringProperty(this, "tcDataUltPassagem");
	private final StringProperty tcHoraUltPassagem = new SimpleStringProperty(this, "tcHoraUltPassagem");
	private final StringProperty tcSaldo = new SimpleStringProperty(this, "tcSaldo");

	/**
	 * The wrapped item, kept so the owning list can hand the original objects back; it stays null
	 * until setItemBilheteiroAgencia is called.
	 */
	private ItemBilheteiroAgencia itemBilheteiroAgencia;

	public ItemBilheteiroAgencia getItemBilheteiroAgencia() {
		return itemBilheteiroAgencia;
	}

	/**
	 * The argument must not be null: the field is assigned first, and the first getter call would
	 * then throw a NullPointerException, leaving the properties unchanged.
	 */
	public void setItemBilheteiroAgencia(ItemBilheteiroAgencia itemBilheteiroAgencia) {
		this.itemBilheteiroAgencia = itemBilheteiroAgencia;
		setTcBilheteiro(itemBilheteiroAgencia.getBilheteiro());
		setTcNome(itemBilheteiroAgencia.getNome());
		setTcEst(itemBilheteiroAgencia.getEst());
		setTcSessao(itemBilheteiroAgencia.getSessao());
		setTcData(itemBilheteiroAgencia.getData());
		setTcQtdPessoas(itemBilheteiroAgencia.getQtdPessoas());
		setTcDataUltPassagem(itemBilheteiroAgencia.getDataUltPassagem());
		setTcHoraUltPassagem(itemBilheteiroAgencia.getHoraUltPassagem());

		// Saldo is the only value converted to text here. If getSaldo returns null, toString
		// throws and the catch discards the exception, so tcSaldo keeps whatever it held before,
		// which for a new bean is null.
		try {
			setTcSaldo(itemBilheteiroAgencia.getSaldo().toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Exposes the live property so a table column can bind to it; the get and set methods below
	 * read and write through this same object.
	 */
	public final StringProperty tcBilheteiroProperty() {
		return this.tcBilheteiro;
	}

	public final java.lang.String getTcBilheteiro() {
		return this.tcBilheteiroProperty().get();
	}

	public final void setTcBilheteiro(final java.lang.String tcBilheteiro) {
		this.tcBilheteiroProperty().set(tcBilheteiro);
	}

	public final StringProperty tcNomeProperty() {
		return this.tcNome;
	}

	public final java.lang.String getTcNome() {
		return this.tcNomeProperty().get();
	}

	public final void setTcNome(final java.lang.String tcCodigo) {
		this.tcNomeProperty().set(tcCodigo);
	}

	public final StringProperty tcEstProperty() {
		return this.tcEst;
	}

	public final java.lang.String getTcEst() {
		return this.tcEstProperty().get();
	}

	public final void setTcEst(final java.lang.String tcEst) {
		this.tcEstProperty().set(tcEst);
	}

	public final StringProperty tcSessaoProperty() {
		return this.tcSessao;
	}

	public final java.lang.String getTcSessao() {
		return this.tcSessaoProperty().get();
	}

	public final void setTcSessao(final java.lang.String tcSessao) {
		this.tcSessaoProperty().set(tcSessao);
	}

	public final StringProperty tcDataProperty() {
		return this.tcData;
	}

	public final java.lang.String getTcData() {
		return this.tcDataProperty().get();
	}

	public final void setTcData(final java.lang.String tcData) {
		this.tcDataProperty().set(tcData);
	}

	public final StringProperty tcQtdPessoasProperty() {
		return this.tcQtdPessoas;
	}

	public final java.lang.String getTcQtdPessoas() {
		return this.tcQtdPessoasProperty().get();
	}

	public final void setTcQtdPessoas(final java.lang.String tcQtdPessoas) {
		this.tcQtdPessoasProperty().set(tcQtdPessoas);
	}

	public final StringProperty tcDataUltPassagemProperty() {
		return this.tcDataUltPassagem;
	}

	public final java.lang.String getTcDataUltPassagem() {
		return this.tcDataUltPassagemProperty().get();
	}

	public final void setTcDataUltPassagem(final java.lang.String tcDataUltPassagem) {
		this.tcDataUltPassagemProperty().set(tcDataUltPassagem);
	}

	public final StringProperty tcHoraUltPassagemProperty() {
		return this.tcHoraUltPassagem;
	}

	public final java.lang.String getTcHoraUltPassagem() {
		return this.tcHoraUltPassagemProperty().get();
	}

	public final void setTcHoraUltPassagem(final java.lang.String tcHoraUltPassagem) {
		this.tcHoraUltPassagemProperty().set(tcHoraUltPassagem);
	}

	public final StringProperty tcSaldoProperty() {
		return this.tcSaldo;
	}

	public final java.lang.String getTcSaldo() {
		return this.tcSaldoProperty().get();
	}

	public final void setTcSaldo(final java.lang.String tcSaldo) {
		this.tcSaldoProperty().set(tcSaldo);
	}

}
