/*
 * Report model holding a list of table rows, each built from a PassagemEmbarcadaVO, plus a text
 * property with the sum of their ticket totals. The row list is a single ObservableList instance
 * that is cleared and refilled in place, so a table given it once keeps showing the current rows.
 * Only setItemPassageEmbarcadaTableViewVOBeans computes the sum; the constructor fills the rows
 * but leaves the sum null.
 */
package br.com.lanbemex.relatorioembarcada.data;

import br.com.lanbemex.ecf.vo.PassagemEmbarcadaVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ItemRelatorioEmbarcadaVOBean {
	
	ObservableList<ItemPassavemEmbarcadaTableViewVOBean> itemPassagemEmbarcadaTableViewVOBeans;
	StringProperty tfSaldoGeral;
	
	
	
	
	public ItemRelatorioEmbarcadaVOBean(final ObservableList<PassagemEmbarcadaVO> passagensEmbarcadas) {		
		itemPassagemEmbarcadaTableViewVOBeans = FXCollections.observableArrayList();
		tfSaldoGeral = new SimpleStringProperty(this, "tfSaldoGeral");
		
		for (PassagemEmbarcadaVO passagemEmbarcada : passagensEmbarcadas) {
			ItemPassavemEmbarcadaTableViewVOBean itemPassageEmbarcadaTableViewVOBean = new ItemPassavemEmbarcadaTableViewVOBean();
			itemPassageEmbarcadaTableViewVOBean.setPassagemEmbarcadaVO(passagemEmbarcada);
			itemPassagemEmbarcadaTableViewVOBeans.add(itemPassageEmbarcadaTableViewVOBean);
		}
	}
	
	/**
	 * Returns a new list of the source VOs in row order, so changing it does not change the rows.
	 */
	public List<PassagemEmbarcadaVO> getItemPassagemEmbarcadaVO() {
		List<PassagemEmbarcadaVO> list = new ArrayList<PassagemEmbarcadaVO>();
		for (ItemPassavemEmbarcadaTableViewVOBean itemConsultaAgenciaViewVOBean : itemPassagemEmbarcadaTableViewVOBeans) {
			list.add(itemConsultaAgenciaViewVOBean.getPassagemEmbarcadaVO());
		}
		return list;
	}

	public ObservableList<ItemPassavemEmbarcadaTableViewVOBean> getItemPassagemEmbarcadaTableViewVOBeans() {
		return itemPassagemEmbarcadaTableViewVOBeans;
	}

	public void setItemPassageEmbarcadaTableViewVOBeans(final ObservableList<PassagemEmbarcadaVO> passagensEmbarcadas) {
		 itemPassagemEmbarcadaTableViewVOBeans.clear();
		 // Starting at scale 2 makes an empty input show 0.00, and because add keeps the larger
		 // scale the sum has at least two decimals: 10.5 plus 2.25 gives 12.75.
		 BigDecimal valor = BigDecimal.ZERO.setScale(2);
		 
		for (PassagemEmbarcadaVO passagemEmbarcada : passagensEmbarcadas) {
			ItemPassavemEmbarcadaTableViewVOBean itemConsultaAgenciaTableViewVOBean = new ItemPassavemEmbarcadaTableViewVOBean();
			itemConsultaAgenciaTableViewVOBean.setPassagemEmbarcadaVO(passagemEmbarcada);
			itemPassagemEmbarcadaTableViewVOBeans.add(itemConsultaAgenciaTableViewVOBean);
			// Any exception while adding is ignored, leaving the sum as it was before this ticket;
			// its row has already been added above.
			try{
				valor = valor.add(passagemEmbarcada.getValorTotalBilhete());
			}catch (Exception e) {
			}
		}
		setTfSaldoGeral(valor.toString().trim());
		
	}

	public final StringProperty tfSaldoGeralProperty() {
		return this.tfSaldoGeral;
	}
	

	public final String getTfSaldoGeral() {
		return this.tfSaldoGeralProperty().get();
	}
	

	public final void setTfSaldoGeral(final String tfSaldoGeral) {
		this.tfSaldoGeralProperty().set(tfSaldoGeral);
	}
	
	
	
	
	

}
