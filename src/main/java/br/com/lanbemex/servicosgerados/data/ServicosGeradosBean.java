/*
 * Turns one query result into display state: the four column descriptions of its Servicos are
 * copied into string properties, and each entry of its list becomes a ServicosGeradosTableViewBean
 * appended to an observable list. Every row bean is filled with the same PrincipalVO, so values
 * taken from it repeat on every row. The list is handed out live, so anything bound to it sees
 * later additions or removals. A bean made with the no-arg constructor has an empty list and null
 * descriptions until its setters are called.
 */
package br.com.lanbemex.servicosgerados.data;

import br.com.lanbemex.principal.model.consulta.xml.RetornoConsulta;
import br.com.lanbemex.service.domain.vo.PrincipalVO;

import com.lanbemex.srvp.comm.returns.transporte.Servicos;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ServicosGeradosBean {
	
	/**
	 * Final and returned as is by its getter, so the list instance never changes and only its
	 * content does, which keeps any listener or bound view attached to the same object.
	 */
	private final ObservableList<ServicosGeradosTableViewBean> servicosGeradosTableViewBeans = FXCollections.observableArrayList();
	
	private final StringProperty campo1Descricao = new SimpleStringProperty(this, "campo1Descricao");
	private final StringProperty campo2Descricao = new SimpleStringProperty(this, "campo2Descricao");
	private final StringProperty campo3Descricao = new SimpleStringProperty(this, "campo3Descricao");
	private final StringProperty campo4Descricao = new SimpleStringProperty(this, "campo4Descricao");
	
	public ServicosGeradosBean(){}
	
	/**
	 * Needs a non-null result whose getServicos() and getLista() are non-null, otherwise a
	 * NullPointerException is thrown before or during filling. Rows are appended in the iteration
	 * order of getLista(), and an empty list leaves the table empty.
	 */
	public ServicosGeradosBean(final RetornoConsulta retornoConsulta, final PrincipalVO principalVO){
		final Servicos servicos = retornoConsulta.getServicos();
		this.setCampo1Descricao(servicos.getCampo1Descricao());
		this.setCampo2Descricao(servicos.getCampo2Descricao());
		this.setCampo3Descricao(servicos.getCampo3Descricao());
		this.setCampo4Descricao(servicos.getCampo4Descricao());
		servicos.getLista().forEach(servico -> {
			final ServicosGeradosTableViewBean servicosGeradosTableViewBean = new ServicosGeradosTableViewBean();
			servicosGeradosTableViewBean.setServico(servico, principalVO);
			this.servicosGeradosTableViewBeans.add(servicosGeradosTableViewBean);
		});
	}

	public ObservableList<ServicosGeradosTableViewBean> getServicosGeradosTableViewBeans() {
		return this.servicosGeradosTableViewBeans;
	}
	
	/**
	 * Each accessor trio is final and routes get and set through the property method, so one
	 * property object serves both binding and plain access.
	 */
	public final StringProperty campo1DescricaoProperty(){ return this.campo1Descricao; }

	public final String getCampo1Descricao() { return this.campo1DescricaoProperty().get(); }

	public final void setCampo1Descricao(final String campo1Descricao) { this.campo1DescricaoProperty().set(campo1Descricao); }

	public final StringProperty campo2DescricaoProperty(){ return this.campo2Descricao; }

	public final String getCampo2Descricao() { return this.campo2DescricaoProperty().get(); }

	public final void setCampo2Descricao(final String campo2Descricao) { this.campo2DescricaoProperty().set(campo2Descricao); }

	public final StringProperty campo3DescricaoProperty(){ return this.campo3Descricao; }

	public final String getCampo3Descricao() { return this.campo3DescricaoProperty().get(); }

	public final void setCampo3Descricao(final String campo3Descricao) { this.campo3DescricaoProperty().set(campo3Descricao); }

	public final StringProperty campo4DescricaoProperty(){ return this.campo4Descricao; }

	public final String getCampo4Descricao() { return this.campo4DescricaoProperty().get(); }

	public final void setCampo4Descricao(final String campo4Descricao) { this.campo4DescricaoProperty().set(campo4Descricao); }

}
