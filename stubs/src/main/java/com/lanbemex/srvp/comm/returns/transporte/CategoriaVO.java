/* Stand-in for the AS400 host library (not available): passenger category with its discount rules. */
package com.lanbemex.srvp.comm.returns.transporte;

import br.com.lanbemex.rjfx.model.IHasCodeAndDescription;

import java.math.BigDecimal;
import java.util.Objects;

public class CategoriaVO implements IHasCodeAndDescription<Character> {

	private static final long serialVersionUID = 1L;

	private Character codigo;
	private String description;
	private String descricao2;
	private String descricao3;
	private BigDecimal desconto;
	private String descontoOTR;
	private String descontoPEA;
	private String descontoSEG;
	private String descontoTAX;
	private String descontoTAR;
	private Integer quantidadeMinima;
	private Integer quantidadeMinimaDto;
	private Integer sequencia;
	private String resolucaoIdoso;
	private String tipoDesconto;
	private boolean crianca;
	private boolean deficiente;
	private boolean idoso;
	private boolean idoso50;
	private boolean jovemBaixaRenda;
	private boolean jovemBaixaRenda50;
	private boolean passeLivre;

	public CategoriaVO() {
	}

	public CategoriaVO(Character codigo, String description) {
		this.codigo = codigo;
		this.description = description;
	}

	@Override
	public Character getCodigo() {
		return codigo;
	}

	public void setCodigo(Character codigo) {
		this.codigo = codigo;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescricao2() {
		return descricao2;
	}

	public void setDescricao2(String descricao2) {
		this.descricao2 = descricao2;
	}

	public String getDescricao3() {
		return descricao3;
	}

	public void setDescricao3(String descricao3) {
		this.descricao3 = descricao3;
	}

	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	public String getDescontoOTR() {
		return descontoOTR;
	}

	public void setDescontoOTR(String descontoOTR) {
		this.descontoOTR = descontoOTR;
	}

	public String getDescontoPEA() {
		return descontoPEA;
	}

	public void setDescontoPEA(String descontoPEA) {
		this.descontoPEA = descontoPEA;
	}

	public String getDescontoSEG() {
		return descontoSEG;
	}

	public void setDescontoSEG(String descontoSEG) {
		this.descontoSEG = descontoSEG;
	}

	public String getDescontoTAX() {
		return descontoTAX;
	}

	public void setDescontoTAX(String descontoTAX) {
		this.descontoTAX = descontoTAX;
	}

	public String getDescontoTAR() {
		return descontoTAR;
	}

	public void setDescontoTAR(String descontoTAR) {
		this.descontoTAR = descontoTAR;
	}

	public Integer getQuantidadeMinima() {
		return quantidadeMinima;
	}

	public void setQuantidadeMinima(Integer quantidadeMinima) {
		this.quantidadeMinima = quantidadeMinima;
	}

	public Integer getQuantidadeMinimaDto() {
		return quantidadeMinimaDto;
	}

	public void setQuantidadeMinimaDto(Integer quantidadeMinimaDto) {
		this.quantidadeMinimaDto = quantidadeMinimaDto;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	public String getResolucaoIdoso() {
		return resolucaoIdoso;
	}

	public void setResolucaoIdoso(String resolucaoIdoso) {
		this.resolucaoIdoso = resolucaoIdoso;
	}

	public String getTipoDesconto() {
		return tipoDesconto;
	}

	public void setTipoDesconto(String tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}

	public boolean isCrianca() {
		return crianca;
	}

	public void setCrianca(boolean crianca) {
		this.crianca = crianca;
	}

	public boolean isDeficiente() {
		return deficiente;
	}

	public void setDeficiente(boolean deficiente) {
		this.deficiente = deficiente;
	}

	public boolean isIdoso() {
		return idoso;
	}

	public void setIdoso(boolean idoso) {
		this.idoso = idoso;
	}

	public boolean isIdoso50() {
		return idoso50;
	}

	public void setIdoso50(boolean idoso50) {
		this.idoso50 = idoso50;
	}

	public boolean isJovemBaixaRenda() {
		return jovemBaixaRenda;
	}

	public void setJovemBaixaRenda(boolean jovemBaixaRenda) {
		this.jovemBaixaRenda = jovemBaixaRenda;
	}

	public boolean isJovemBaixaRenda50() {
		return jovemBaixaRenda50;
	}

	public void setJovemBaixaRenda50(boolean jovemBaixaRenda50) {
		this.jovemBaixaRenda50 = jovemBaixaRenda50;
	}

	public boolean isPasseLivre() {
		return passeLivre;
	}

	public void setPasseLivre(boolean passeLivre) {
		this.passeLivre = passeLivre;
	}

	/** Same category code, same category (trip quotas are looked up with contains). */
	@Override
	public boolean equals(Object o) {
		return o instanceof CategoriaVO && Objects.equals(codigo, ((CategoriaVO) o).codigo);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}
}
