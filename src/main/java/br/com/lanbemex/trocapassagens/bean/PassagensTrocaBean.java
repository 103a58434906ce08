/*
 * Display row for one ticket in an exchange. Fourteen string properties hold its text, and
 * dadosPassagem holds the ticket data behind it. equals matches the row against a
 * ConsultaPassagemVO by origin, destination, seat, ticket number, service and day of year taken
 * from dadosPassagem. For any other object, equals falls back to reference identity.
 */
package br.com.lanbemex.trocapassagens.bean;

import com.lanbemex.srvp.comm.returns.transporte.ConsultaPassagemVO;
import com.lanbemex.srvp.comm.returns.transporte.DadosPassagem;

import java.util.Calendar;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class PassagensTrocaBean {
	/**
	 * Each property is built with this bean and its field name, so a listener can tell which field
	 * changed.
	 */
	private final StringProperty localidadeDe = new SimpleStringProperty(this, "localidadeDe");
	private final StringProperty localidadeAte = new SimpleStringProperty(this, "localidadeAte");
	private final StringProperty servico = new SimpleStringProperty(this, "servico");
	private final StringProperty data = new SimpleStringProperty(this, "data");
	private final StringProperty poltrona = new SimpleStringProperty(this, "poltrona");
	private final StringProperty numPassagem = new SimpleStringProperty(this, "numPassagem");
	private final StringProperty agencia = new SimpleStringProperty(this, "agencia");
	private final StringProperty bilheteiro = new SimpleStringProperty(this, "bilheteiro");
	private final StringProperty preco = new SimpleStringProperty(this, "preco");
	private final StringProperty troca = new SimpleStringProperty(this, "troca");
	private final StringProperty precoCesta = new SimpleStringProperty(this, "precoCesta");
	private final StringProperty item = new SimpleStringProperty(this, "item");
	private final StringProperty diferenca = new SimpleStringProperty(this, "diferenca");
	private final StringProperty rem = new SimpleStringProperty(this, "rem");
	
	/**
	 * Stays null until setDadosPassagem; while null, any comparison with a ConsultaPassagemVO
	 * returns false.
	 */
	private DadosPassagem dadosPassagem;
	
	public final StringProperty localidadeDeProperty() {
		return this.localidadeDe;
	}
	
	public final String getLocalidadeDe() {
		return this.localidadeDeProperty().get();
	}
	
	public final void setLocalidadeDe(final String localidadeDe) {
		this.localidadeDeProperty().set(localidadeDe);
	}
	
	public final StringProperty localidadeAteProperty() {
		return this.localidadeAte;
	}
	
	public final String getLocalidadeAte() {
		return this.localidadeAteProperty().get();
	}
	
	public final void setLocalidadeAte(final String localidadeAte) {
		this.localidadeAteProperty().set(localidadeAte);
	}
	
	public final StringProperty servicoProperty() {
		return this.servico;
	}
	
	public final String getServico() {
		return this.servicoProperty().get();
	}
	
	public final void setServico(final String servico) {
		this.servicoProperty().set(servico);
	}
	
	public final StringProperty dataProperty() {
		return this.data;
	}
	
	public final String getData() {
		return this.dataProperty().get();
	}
	
	public final void setData(final String data) {
		this.dataProperty().set(data);
	}
	
	public final StringProperty poltronaProperty() {
		return this.poltrona;
	}
	
	public final String getPoltrona() {
		return this.poltronaProperty().get();
	}
	
	public final void setPoltrona(final String poltrona) {
		this.poltronaProperty().set(poltrona);
	}
	
	public final StringProperty numPassagemProperty() {
		return this.numPassagem;
	}
	
	public final String getNumPassagem() {
		return this.numPassagemProperty().get();
	}
	
	public final void setNumPassagem(final String numPassagem) {
		this.numPassagemProperty().set(numPassagem);
	}
	
	public final StringProperty agenciaProperty() {
		return this.agencia;
	}
	
	public final String getAgencia() {
		return this.agenciaProperty().get();
	}
	
	public final void setAgencia(final String agencia) {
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
	
	public final StringProperty precoProperty() {
		return this.preco;
	}
	
	public final String getPreco() {
		return this.precoProperty().get();
	}
	
	public final void setPreco(final String preco) {
		this.precoProperty().set(preco);
	}
	
	public final StringProperty trocaProperty() {
		return this.troca;
	}
	
	public final String getTroca() {
		return this.trocaProperty().get();
	}
	
	public final void setTroca(final String troca) {
		this.trocaProperty().set(troca);
	}
	
	public final StringProperty precoCestaProperty() {
		return this.precoCesta;
	}
	
	public final String getPrecoCesta() {
		return this.precoCestaProperty().get();
	}
	
	public final void setPrecoCesta(final String precoCesta) {
		this.precoCestaProperty().set(precoCesta);
	}
	
	public final StringProperty itemProperty() {
		return this.item;
	}
	
	public final String getItem() {
		return this.itemProperty().get();
	}
	
	public final void setItem(final String item) {
		this.itemProperty().set(item);
	}
	
	public final StringProperty diferencaProperty() {
		return this.diferenca;
	}
	
	public final String getDiferenca() {
		return this.diferencaProperty().get();
	}
	
	public final void setDiferenca(final String diferenca) {
		this.diferencaProperty().set(diferenca);
	}
	
	public final StringProperty remProperty() {
		return this.rem;
	}
	
	public final String getRem() {
		return this.remProperty().get();
	}
	
	public final void setRem(final String rem) {
		this.remProperty().set(rem);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Any other type, another PassagensTrocaBean included, goes to Object.equals, which
		// compares references.
		if(!(obj instanceof ConsultaPassagemVO))
			return super.equals(obj);
		
		if(this.dadosPassagem == null)
			return false;
		
		ConsultaPassagemVO consutaPassagemVO = (ConsultaPassagemVO) obj;
		// Every check below runs even after a mismatch; the result is false if any one differs.
		boolean equals = true;
		
		// Compared with equals against the ticket's locality codes, so the code values must be of
		// the same type as the query numbers to match.
		if(!consutaPassagemVO.getOrigemNumero().equals(this.dadosPassagem.getOrigem().getCodigo()))
			equals = false;
		if(!consutaPassagemVO.getDestinoNumero().equals(this.dadosPassagem.getDestino().getCodigo()))
			equals = false;
		// The ticket's seat and number text are parsed and turned back into strings, which strips
		// leading zeros: "007" becomes "7" and matches a query seat of "7". Text that is not
		// numeric throws NumberFormatException.
		if(!consutaPassagemVO.getPoltrona().equals(Integer.parseInt(this.dadosPassagem.getFxPoltrona())+""))
			equals = false;
		if(!consutaPassagemVO.getNumpassagem().equals(Integer.parseInt(this.dadosPassagem.getFxNumero())+""))
			equals = false;
		// The service is compared as a number, so ticket text "0123" matches query service 123.
		if(!consutaPassagemVO.getServicoNumero().equals(Integer.parseInt(this.dadosPassagem.getFxServico())))
			equals = false;
		// Only the day of the year is compared and the year is not, so the same day in two
		// different years passes this check.
		if(consutaPassagemVO.getDataTipoDate().get(Calendar.DAY_OF_YEAR) != this.dadosPassagem.getFxDataViagemCal().get(Calendar.DAY_OF_YEAR))
			equals = false;
		
		return equals;
	}

	public void setDadosPassagem(DadosPassagem dadosPassagem) {
		this.dadosPassagem = dadosPassagem;
	}

	public DadosPassagem getDadosPassagem() {
		return dadosPassagem;
	}
}
