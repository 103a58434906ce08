/*
 * Backs a screen that lists ItemBilheteiroAgencia items in a table and shows three totals. Each
 * item is wrapped in an ItemBilheteiroAgenciaTableViewVOBean inside one observable list, which the
 * item setter refills rather than replaces. tfSaldo1 takes the header's saldo, tfSaldo2 the sum of
 * the item saldos, and tfTotal the header saldo minus that sum. setCabecalhoBilheteiroAgencia must
 * run before setItemBilheteiroAgenciaTableViewVOBeans, because the latter reads the header.
 */
package br.com.lanbemex.consultabilheteiro.data;

import com.lanbemex.srvp.comm.returns.transporte.CabecalhoBilheteiroAgencia;
import com.lanbemex.srvp.comm.returns.transporte.ItemBilheteiroAgencia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ItemBilheteiroAgenciaVOBean {

	ObservableList<ItemBilheteiroAgenciaTableViewVOBean> itemBilheteiroAgenciaTableViewVOBeans = FXCollections
			.observableArrayList();

	StringProperty tfSaldo1 = new SimpleStringProperty(this, "tfSaldo1");
	StringProperty tfSaldo2 = new SimpleStringProperty(this, "tfSaldo2");
	StringProperty tfTotal = new SimpleStringProperty(this, "tfTotal");

	private CabecalhoBilheteiroAgencia cabecalhoBilheteiroAgencia;

	/**
	 * Only fills the rows; the three totals stay null until the header setter and the item setter
	 * are called.
	 */
	public ItemBilheteiroAgenciaVOBean(ObservableList<ItemBilheteiroAgencia> observableList) {

		for (ItemBilheteiroAgencia itemBilheteiroAgencia : observableList) {
			ItemBilheteiroAgenciaTableViewVOBean itemBilheteiroAgenciaTableViewVOBean = new ItemBilheteiroAgenciaTableViewVOBean();

			itemBilheteiroAgenciaTableViewVOBean.setItemBilheteiroAgencia(itemBilheteiroAgencia);

			itemBilheteiroAgenciaTableViewVOBeans.add(itemBilheteiroAgenciaTableViewVOBean);
		}
	}

	public CabecalhoBilheteiroAgencia getCabecalhoBilheteiroAgencia() {
		return cabecalhoBilheteiroAgencia;
	}

	public void setCabecalhoBilheteiroAgencia(CabecalhoBilheteiroAgencia cabecalhoBilheteiroAgencia) {
		this.cabecalhoBilheteiroAgencia = cabecalhoBilheteiroAgencia;
		setTfSaldo1(cabecalhoBilheteiroAgencia.getSaldo());
	}

	public ObservableList<ItemBilheteiroAgenciaTableViewVOBean> getItemBilheteiroAgenciaTableViewVOBeans() {
		return itemBilheteiroAgenciaTableViewVOBeans;
	}

	/**
	 * Builds a new list on each call that holds the wrapped items in row order, so changes to the
	 * returned list do not touch the table.
	 */
	public List<ItemBilheteiroAgencia> getItemBilheteiroAgencia() {

		List<ItemBilheteiroAgencia> list = new ArrayList<ItemBilheteiroAgencia>();

		for (ItemBilheteiroAgenciaTableViewVOBean itemBilheteiroAgenciaTableViewVOBean : itemBilheteiroAgenciaTableViewVOBeans) {

			list.add(itemBilheteiroAgenciaTableViewVOBean.getItemBilheteiroAgencia());
		}

		return list;

	}

	/**
	 * Worked example: a header saldo of 100.00 and items with saldo 30.50 and 20 give tfSaldo2
	 * "50.50" and tfTotal "49.50". setScale(2) is given no rounding mode, so a difference that
	 * needs more than two decimals throws ArithmeticException.
	 */
	public void setItemBilheteiroAgenciaTableViewVOBeans(
			ObservableList<ItemBilheteiroAgencia> itemBilheteiroAgencias) {

		BigDecimal valorCaixa = BigDecimal.ZERO;

		// Clearing and refilling the same list keeps anything that already holds it, such as a
		// table, in step with the new rows.
		itemBilheteiroAgenciaTableViewVOBeans.clear();
		for (ItemBilheteiroAgencia itemBilheteiroAgencia : itemBilheteiroAgencias) {
			ItemBilheteiroAgenciaTableViewVOBean itemBilheteiroAgenciaTableViewVOBean = new ItemBilheteiroAgenciaTableViewVOBean();

			itemBilheteiroAgenciaTableViewVOBean.setItemBilheteiroAgencia(itemBilheteiroAgencia);
			itemBilheteiroAgenciaTableViewVOBeans.add(itemBilheteiroAgenciaTableViewVOBean);

			// An item whose saldo is null still gets a row but adds nothing to the sum, because
			// the NullPointerException from add is caught.
			try {
				valorCaixa = valorCaixa.add(itemBilheteiroAgencia.getSaldo());
			} catch (Exception e) {
			}

		}

		setTfSaldo2(valorCaixa.toString());
		setTfTotal(cabecalhoBilheteiroAgencia.getSaldoBigDecimal().subtract(valorCaixa).setScale(2).toString());

	}

	public final StringProperty tfSaldo1Property() {
		return this.tfSaldo1;
	}

	public final java.lang.String getTfSaldo1() {
		return this.tfSaldo1Property().get();
	}

	public final void setTfSaldo1(final java.lang.String tcSaldo1) {
		this.tfSaldo1Property().set(tcSaldo1);
	}

	public final StringProperty tfSaldo2Property() {
		return this.tfSaldo2;
	}

	public final java.lang.String getTfSaldo2() {
		return this.tfSaldo2Property().get();
	}

	public final void setTfSaldo2(final java.lang.String tcSaldo2) {
		this.tfSaldo2Property().set(tcSaldo2);
	}

	public final StringProperty tfTotalProperty() {
		return this.tfTotal;
	}

	public final java.lang.String getTfTotal() {
		return this.tfTotalProperty().get();
	}

	public final void setTfTotal(final java.lang.String tfTotal) {
		this.tfTotalProperty().set(tfTotal);
	}

}
