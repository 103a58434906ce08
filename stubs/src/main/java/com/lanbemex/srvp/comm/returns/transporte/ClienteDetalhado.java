/* Stand-in for the AS400 host library (not available): registered customer with the data a sale fills in. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

public class ClienteDetalhado implements Serializable {

	private String codigo;
	// a customer made from a code alone is blank: the sale screen fills its fields with these
	private String dataNasc = "";
	private String email = "";
	private String nome = "";
	private String numDoc = "";
	private String pais = "";
	private String tipoDoc = "";
	private String obs = "";
	private String tel = "";
	private String sexo = "";
	private BigDecimal dtoDouble;

	public ClienteDetalhado(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDataNasc() {
		return dataNasc;
	}

	public void setDataNasc(String dataNasc) {
		this.dataNasc = dataNasc;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNumDoc() {
		return numDoc;
	}

	public void setNumDoc(String numDoc) {
		this.numDoc = numDoc;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public BigDecimal getDtoDouble() {
		return dtoDouble;
	}

	public void setDtoDouble(BigDecimal dtoDouble) {
		this.dtoDouble = dtoDouble;
	}

	/** Same customer code, same customer. */
	@Override
	public boolean equals(Object o) {
		return o instanceof ClienteDetalhado && Objects.equals(codigo, ((ClienteDetalhado) o).codigo);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}
}
