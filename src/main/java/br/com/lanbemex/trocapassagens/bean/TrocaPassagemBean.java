/*
 * Form model for finding a ticket to exchange. Observable properties hold the search fields, the
 * list of PassagensTrocaBean rows and BigDecimal totals. getConsultaPassagemVO copies
 * localidadeDe, localidadeAte, servico, poltrona, numPassagem, agencia, bilheteiro and grupo into
 * a ConsultaPassagemVO, and marks it as TROCA_PASSAGEM with devolucao Anulada. The data property,
 * the receipt flag, the list and the totals are only stored here and do not enter that query.
 */
package br.com.lanbemex.trocapassagens.bean;

import com.lanbemex.srvp.comm.enums.TipoConsultaPassagem;
import com.lanbemex.srvp.comm.enums.TipoDevolucao;
import com.lanbemex.srvp.comm.returns.transporte.ConsultaPassagemVO;
import com.lanbemex.srvp.comm.returns.transporte.Localidade;

import java.math.BigDecimal;
import java.time.LocalDate;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;

public class TrocaPassagemBean {
	/**
	 * Each property carries this bean and its field name for listeners.
	 */
	private final ObjectProperty<Localidade> localidadeDe = new SimpleObjectProperty<Localidade>(this, "localidadeDe");
	private final ObjectProperty<Localidade> localidadeAte = new SimpleObjectProperty<Localidade>(this, "localidadeAte");
	private final ObjectProperty<Integer> servico = new SimpleObjectProperty<Integer>(this, "servico");
	private final ObjectProperty<LocalDate> data = new SimpleObjectProperty<LocalDate>(this, "data");
	private final ObjectProperty<Integer> poltrona = new SimpleObjectProperty<Integer>(this, "poltrona");
	private final ObjectProperty<Integer> numPassagem = new SimpleObjectProperty<Integer>(this, "numPassagem");
	/**
	 * Starts false, like any SimpleBooleanProperty.
	 */
	private final BooleanProperty imprimirReciboRemarcacao = new SimpleBooleanProperty(this, "imprimirReciboRemarcacao");
	/**
	 * Created without a list, so getPassagensTroca returns null until setPassagensTroca supplies
	 * one.
	 */
	private final ListProperty<PassagensTrocaBean> passagensTroca = new SimpleListProperty<PassagensTrocaBean>(this, "passagensTroca");
	/**
	 * The totals below start null; nothing in this class derives one from another.
	 */
	private final ObjectProperty<BigDecimal> totalCompra = new SimpleObjectProperty<BigDecimal>(this, "totalCompra");
	private final ObjectProperty<BigDecimal> totalPreco = new SimpleObjectProperty<BigDecimal>(this, "totalPreco");
	private final ObjectProperty<BigDecimal> totalTroca = new SimpleObjectProperty<BigDecimal>(this, "totalTroca");
	private final ObjectProperty<BigDecimal> diferenca = new SimpleObjectProperty<BigDecimal>(this, "diferenca");
	private final ObjectProperty<BigDecimal> multa = new SimpleObjectProperty<BigDecimal>(this, "multa");
	/**
	 * The only search field that getConsultaPassagemVO accepts as null.
	 */
	private final ObjectProperty<Integer> agencia = new SimpleObjectProperty<Integer>(this, "agencia");
	private final StringProperty bilheteiro = new SimpleStringProperty(this, "bilheteiro");
	private final StringProperty grupo = new SimpleStringProperty(this, "grupo");
	
	public final ObjectProperty<Localidade> localidadeDeProperty() {
		return this.localidadeDe;
	}
	
	public final Localidade getLocalidadeDe() {
		return this.localidadeDeProperty().get();
	}
	
	public final void setLocalidadeDe(final Localidade localidadeDe) {
		this.localidadeDeProperty().set(localidadeDe);
	}
	
	public final ObjectProperty<Localidade> localidadeAteProperty() {
		return this.localidadeAte;
	}
	
	public final Localidade getLocalidadeAte() {
		return this.localidadeAteProperty().get();
	}
	
	public final void setLocalidadeAte(final Localidade localidadeAte) {
		this.localidadeAteProperty().set(localidadeAte);
	}
	
	public final ObjectProperty<Integer> servicoProperty() {
		return this.servico;
	}
	
	public final Integer getServico() {
		return this.servicoProperty().get();
	}
	
	public final void setServico(final Integer servico) {
		this.servicoProperty().set(servico);
	}
	
	public final ObjectProperty<LocalDate> dataProperty() {
		return this.data;
	}
	
	public final LocalDate getData() {
		return this.dataProperty().get();
	}
	
	public final void setData(final LocalDate data) {
		this.dataProperty().set(data);
	}
	
	public final ObjectProperty<Integer> poltronaProperty() {
		return this.poltrona;
	}
	
	public final Integer getPoltrona() {
		return this.poltronaProperty().get();
	}
	
	public final void setPoltrona(final Integer poltrona) {
		this.poltronaProperty().set(poltrona);
	}
	
	public final ObjectProperty<Integer> numPassagemProperty() {
		return this.numPassagem;
	}
	
	public final Integer getNumPassagem() {
		return this.numPassagemProperty().get();
	}
	
	public final void setNumPassagem(final Integer numPassagem) {
		this.numPassagemProperty().set(numPassagem);
	}
	
	public final ObjectProperty<BigDecimal> totalCompraProperty() {
		return this.totalCompra;
	}
	
	public final BigDecimal getTotalCompra() {
		return this.totalCompraProperty().get();
	}
	
	public final void setTotalCompra(final BigDecimal totalCompra) {
		this.totalCompraProperty().set(totalCompra);
	}
	
	public final ObjectProperty<BigDecimal> totalPrecoProperty() {
		return this.totalPreco;
	}
	
	public final BigDecimal getTotalPreco() {
		return this.totalPrecoProperty().get();
	}
	
	public final void setTotalPreco(final BigDecimal totalPreco) {
		this.totalPrecoProperty().set(totalPreco);
	}
	
	public final ObjectProperty<BigDecimal> totalTrocaProperty() {
		return this.totalTroca;
	}
	
	public final BigDecimal getTotalTroca() {
		return this.totalTrocaProperty().get();
	}
	
	public final void setTotalTroca(final BigDecimal totalTroca) {
		this.totalTrocaProperty().set(totalTroca);
	}
	
	public final ObjectProperty<BigDecimal> diferencaProperty() {
		return this.diferenca;
	}
	
	public final BigDecimal getDiferenca() {
		return this.diferencaProperty().get();
	}
	
	public final void setDiferenca(final BigDecimal diferenca) {
		this.diferencaProperty().set(diferenca);
	}
	
	public final ObjectProperty<BigDecimal> multaProperty() {
		return this.multa;
	}
	
	public final BigDecimal getMulta() {
		return this.multaProperty().get();
	}
	
	public final void setMulta(final BigDecimal multa) {
		this.multaProperty().set(multa);
	}
	
	public final ListProperty<PassagensTrocaBean> passagensTrocaProperty() {
		return this.passagensTroca;
	}
	
	public final ObservableList<PassagensTrocaBean> getPassagensTroca() {
		return this.passagensTrocaProperty().get();
	}
	
	public final void setPassagensTroca(final ObservableList<PassagensTrocaBean> passagensTroca) {
		this.passagensTrocaProperty().set(passagensTroca);
	}
	
	public final BooleanProperty imprimirReciboRemarcacaoProperty() {
		return this.imprimirReciboRemarcacao;
	}
	
	public final boolean isImprimirReciboRemarcacao() {
		return this.imprimirReciboRemarcacaoProperty().get();
	}
	
	public final void setImprimirReciboRemarcacao(final boolean imprimirReciboRemarcacao) {
		this.imprimirReciboRemarcacaoProperty().set(imprimirReciboRemarcacao);
	}
	
	public final ObjectProperty<Integer> agenciaProperty() {
		return this.agencia;
	}
	
	public final Integer getAgencia() {
		return this.agenciaProperty().get();
	}
	
	public final void setAgencia(final Integer agencia) {
		this.agenciaProperty().set(agencia);
	}
	
	public final StringProperty bilheteiroProperty() {
		return this.bilheteiro;
	}
	
	public final String getBilheteiro() {
		return this.bilheteiroProperty().get();
	}
	
	public final void setBilheteiro(final String bilheteiro) {
		this.bilheteiroProperty().set(bilheteiro);
	}
	
	public final StringProperty grupoProperty() {
		return this.grupo;
	}
	
	public final String getGrupo() {
		return this.grupoProperty().get();
	}
	
	public final void setGrupo(final String grupo) {
		this.grupoProperty().set(grupo);
	}
	
	/**
	 * localidadeDe, localidadeAte, poltrona and numPassagem must be set, or a NullPointerException
	 * is thrown. A null servico, bilheteiro or grupo is passed on as null.
	 */
	public ConsultaPassagemVO getConsultaPassagemVO() {
		ConsultaPassagemVO consutaPassagemVO = new ConsultaPassagemVO();
		// Throws ClassCastException if the locality code is not an Integer.
		consutaPassagemVO.setOrigemNumero((Integer)getLocalidadeDe().getCodigo());
		consutaPassagemVO.setDestinoNumero((Integer)getLocalidadeAte().getCodigo());
		consutaPassagemVO.setServicoNumero(getServico());
		// Seat and ticket number become unpadded text, e.g. 7 gives "7", the same form
		// PassagensTrocaBean.equals derives from ticket data.
		consutaPassagemVO.setPoltrona(getPoltrona().toString());
		consutaPassagemVO.setNumpassagem(getNumPassagem().toString());
		// A missing agencia stays null rather than becoming the text "null".
		consutaPassagemVO.setAgencia(getAgencia() != null ? getAgencia().toString() : null);
		// These two values are the same on every query built here, whatever the field values.
		consutaPassagemVO.setTipoConsultaPassagem(TipoConsultaPassagem.TROCA_PASSAGEM);
		consutaPassagemVO.setTipoDevolucao(TipoDevolucao.Anulada);
		consutaPassagemVO.setBilheteiro(getBilheteiro());
		consutaPassagemVO.setGrupo(getGrupo());
		
		return consutaPassagemVO;
	}
}
