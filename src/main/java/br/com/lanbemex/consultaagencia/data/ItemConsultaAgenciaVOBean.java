/*
 * Holds the table rows for an agency lookup and the summed balance shown with them. Both the
 * constructor and setItemConsultaAgenciaTableViewVOBeans wrap each source item in an
 * ItemConsultaAgenciaTableViewVOBean and append it to one observable list. Only the setter clears
 * that list first and recomputes tfSaldoGeral, which stays null after construction alone.
 */
package br.com.lanbemex.consultaagencia.data;

import com.lanbemex.srvp.comm.returns.transporte.ItemConsultaAgencia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ItemConsultaAgenciaVOBean {

	/**
	 * The row list is declared further down, but as a field initializer it is already created when
	 * this loop runs.
	 */
	public ItemConsultaAgenciaVOBean(ObservableList<ItemConsultaAgencia> itemConsultaAgencia) {

		for (ItemConsultaAgencia itemConsultaAgencia2 : itemConsultaAgencia) {

			ItemConsultaAgenciaTableViewVOBean itemConsultaAgenciaViewVOBean = new ItemConsultaAgenciaTableViewVOBean();

			itemConsultaAgenciaViewVOBean.setItemConsultaAgencia(itemConsultaAgencia2);

			itemConsultaAgenciaTableViewVOBeans.add(itemConsultaAgenciaViewVOBean);

		}
	}

	/**
	 * Returns a new list of the source items in row order.
	 */
	public List<ItemConsultaAgencia> getItemConsultaAgencia() {

		List<ItemConsultaAgencia> list = new ArrayList<>();

		for (ItemConsultaAgenciaTableViewVOBean itemConsultaAgenciaViewVOBean : itemConsultaAgenciaTableViewVOBeans) {

			list.add(itemConsultaAgenciaViewVOBean.getItemConsultaAgencia());

		}

		return list;
	}

	ObservableList<ItemConsultaAgenciaTableViewVOBean> itemConsultaAgenciaTableViewVOBeans = FXCollections
			.observableArrayList();

	public ObservableList<ItemConsultaAgenciaTableViewVOBean> getItemConsultaAgenciaTableViewVOBeans() {
		return itemConsultaAgenciaTableViewVOBeans;
	}

	public void setItemConsultaAgenciaTableViewVOBeans(ObservableList<ItemConsultaAgencia> itemConsultaAgencia) {

		itemConsultaAgenciaTableViewVOBeans.clear();
		
		// Scale 2 makes an empty input produce "0.00". Each add keeps the larger scale, so
		// balances 10.5 and 2.25 give 12.75. An item whose getSaldo is null or fails is left out
		// of the total, but its row is still added.
		BigDecimal valor = BigDecimal.ZERO.setScale(2);

		for (ItemConsultaAgencia itemConsultaAgencia2 : itemConsultaAgencia) {

			ItemConsultaAgenciaTableViewVOBean itemConsultaAgenciaViewVOBean = new ItemConsultaAgenciaTableViewVOBean();

			itemConsultaAgenciaViewVOBean.setItemConsultaAgencia(itemConsultaAgencia2);

			itemConsultaAgenciaTableViewVOBeans.add(itemConsultaAgenciaViewVOBean);

			try {
				valor = valor.add(itemConsultaAgencia2.getSaldo());
			} catch (Exception e) { }
		}

		setTfSaldoGeral(valor.toString().trim());
	}

	StringProperty tfSaldoGeral = new SimpleStringProperty(this, "tfSaldoGeral");

	public final StringProperty tfSaldoGeralProperty() {
		return tfSaldoGeral;
	}

	public final String getTfSaldoGeral() {
		return tfSaldoGeralProperty().get();
	}

	public final void setTfSaldoGeral(String tfSaldoGeral) {
		tfSaldoGeralProperty().set(tfSaldoGeral);
	}
}
