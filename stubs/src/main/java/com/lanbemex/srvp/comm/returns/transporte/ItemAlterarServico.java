/* Stand-in for the AS400 host library (not available): passenger on a trip, for a change of service or seat. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemAlterarServico implements Cloneable {

	private Integer id;
	private Integer agencia;
	private String servico;
	private String poltrona;
	private String poltronaNova;
	private String tipoMov;
	private String numeroPassagem;
	private String caixa;
	private String nome;
	private String tipoDoc;
	private String numDoc;
	private String ondeSobe;
	private String nacionalidade;
	private String pais;
	private String sexo;
	private String estadoCivil;
	private String ocupacao;
	private Date dataViagemDate;
	private Date fenDate;
	private Localidade localidadeDe;
	private Localidade localidadeAte;
	private Localidade origemOndeSobe;
	private Localidade destinoOndeSobe;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAgencia() {
		return agencia;
	}

	public void setAgencia(Integer agencia) {
		this.agencia = agencia;
	}

	public String getServico() {
		return servico;
	}

	public void setServico(String servico) {
		this.servico = servico;
	}

	public String getPoltrona() {
		return poltrona;
	}

	public void setPoltrona(String poltrona) {
		this.poltrona = poltrona;
	}

	public String getPoltronaNova() {
		return poltronaNova;
	}

	public void setPoltronaNova(String poltronaNova) {
		this.poltronaNova = poltronaNova;
	}

	public String getTipoMov() {
		return tipoMov;
	}

	public void setTipoMov(String tipoMov) {
		this.tipoMov = tipoMov;
	}

	public String getNumeroPassagem() {
		return numeroPassagem;
	}

	public void setNumeroPassagem(String numeroPassagem) {
		this.numeroPassagem = numeroPassagem;
	}

	public String getCaixa() {
		return caixa;
	}

	public void setCaixa(String caixa) {
		this.caixa = caixa;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getNumDoc() {
		return numDoc;
	}

	public void setNumDoc(String numDoc) {
		this.numDoc = numDoc;
	}

	public String getOndeSobe() {
		return ondeSobe;
	}

	public void setOndeSobe(String ondeSobe) {
		this.ondeSobe = ondeSobe;
	}

	public String getNacionalidade() {
		return nacionalidade;
	}

	public void setNacionalidade(String nacionalidade) {
		this.nacionalidade = nacionalidade;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	public String getOcupacao() {
		return ocupacao;
	}

	public void setOcupacao(String ocupacao) {
		this.ocupacao = ocupacao;
	}

	public Date getDataViagemDate() {
		return dataViagemDate;
	}

	public void setDataViagemDate(Date dataViagemDate) {
		this.dataViagemDate = dataViagemDate;
	}

	public Date getFenDate() {
		return fenDate;
	}

	public void setFenDate(Date fenDate) {
		this.fenDate = fenDate;
	}

	public Localidade getLocalidadeDe() {
		return localidadeDe;
	}

	public void setLocalidadeDe(Localidade localidadeDe) {
		this.localidadeDe = localidadeDe;
	}

	public Localidade getLocalidadeAte() {
		return localidadeAte;
	}

	public void setLocalidadeAte(Localidade localidadeAte) {
		this.localidadeAte = localidadeAte;
	}

	public Localidade getOrigemOndeSobe() {
		return origemOndeSobe;
	}

	public void setOrigemOndeSobe(Localidade origemOndeSobe) {
		this.origemOndeSobe = origemOndeSobe;
	}

	public Localidade getDestinoOndeSobe() {
		return destinoOndeSobe;
	}

	public void setDestinoOndeSobe(Localidade destinoOndeSobe) {
		this.destinoOndeSobe = destinoOndeSobe;
	}

	/** Trip date as dd/MM/yyyy. */
	public String getDataViagem() {
		return dataViagemDate == null ? null : new SimpleDateFormat("dd/MM/yyyy").format(dataViagemDate);
	}

	public String getLocDe() {
		return localidadeDe == null ? null : localidadeDe.getDescription();
	}

	public String getLocAte() {
		return localidadeAte == null ? null : localidadeAte.getDescription();
	}

	public String getDocumento() {
		return numDoc;
	}

	@Override
	public ItemAlterarServico clone() throws CloneNotSupportedException {
		return (ItemAlterarServico) super.clone();
	}
}
