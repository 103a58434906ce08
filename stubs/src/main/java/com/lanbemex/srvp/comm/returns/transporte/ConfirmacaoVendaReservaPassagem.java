/* Stand-in for the AS400 host library (not available): result of a sale or reservation: ticket number and what the ticket print needs. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.math.BigDecimal;

public class ConfirmacaoVendaReservaPassagem {

	private String numeroPassagemGeradoSRVP;
	private String chaveDocumento;
	private String chavePassageiro;
	private String claseCarro;
	private String codigoEmpresa;
	private String descricaoLinha;
	private String destino;
	private String detalheLinha2;
	private String detalheLinha3;
	private String formatoImpressao;
	private String origem;
	private String prefixoLinha;
	private String numeroPreImpresso;
	private String numeroTransacao;
	private String serie;
	private String tributo;
	private Boolean atribuirICMSPedagio;
	private Boolean atribuirICMSTaxa;
	private Boolean manterValorICMS;
	private boolean deduzirSeguroPreco;
	private boolean deduzirTaxaPreco;
	private boolean imprimeGratuidade;
	private boolean incorporaTaxaPreco;
	private Double percentualICMS;
	private Integer quilometragemTrecho;
	private BigDecimal tarifaSemPromocao;

	public String getNumeroPassagemGeradoSRVP() {
		return numeroPassagemGeradoSRVP;
	}

	public void setNumeroPassagemGeradoSRVP(String numeroPassagemGeradoSRVP) {
		this.numeroPassagemGeradoSRVP = numeroPassagemGeradoSRVP;
	}

	public String getChaveDocumento() {
		return chaveDocumento;
	}

	public void setChaveDocumento(String chaveDocumento) {
		this.chaveDocumento = chaveDocumento;
	}

	public String getChavePassageiro() {
		return chavePassageiro;
	}

	public void setChavePassageiro(String chavePassageiro) {
		this.chavePassageiro = chavePassageiro;
	}

	public String getClaseCarro() {
		return claseCarro;
	}

	public void setClaseCarro(String claseCarro) {
		this.claseCarro = claseCarro;
	}

	public String getCodigoEmpresa() {
		return codigoEmpresa;
	}

	public void setCodigoEmpresa(String codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}

	public String getDescricaoLinha() {
		return descricaoLinha;
	}

	public void setDescricaoLinha(String descricaoLinha) {
		this.descricaoLinha = descricaoLinha;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

	public String getDetalheLinha2() {
		return detalheLinha2;
	}

	public void setDetalheLinha2(String detalheLinha2) {
		this.detalheLinha2 = detalheLinha2;
	}

	public String getDetalheLinha3() {
		return detalheLinha3;
	}

	public void setDetalheLinha3(String detalheLinha3) {
		this.detalheLinha3 = detalheLinha3;
	}

	public String getFormatoImpressao() {
		return formatoImpressao;
	}

	public void setFormatoImpressao(String formatoImpressao) {
		this.formatoImpressao = formatoImpressao;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	public String getPrefixoLinha() {
		return prefixoLinha;
	}

	public void setPrefixoLinha(String prefixoLinha) {
		this.prefixoLinha = prefixoLinha;
	}

	public String getNumeroPreImpresso() {
		return numeroPreImpresso;
	}

	public void setNumeroPreImpresso(String numeroPreImpresso) {
		this.numeroPreImpresso = numeroPreImpresso;
	}

	public String getNumeroTransacao() {
		return numeroTransacao;
	}

	public void setNumeroTransacao(String numeroTransacao) {
		this.numeroTransacao = numeroTransacao;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getTributo() {
		return tributo;
	}

	public void setTributo(String tributo) {
		this.tributo = tributo;
	}

	public Boolean getAtribuirICMSPedagio() {
		return atribuirICMSPedagio;
	}

	public void setAtribuirICMSPedagio(Boolean atribuirICMSPedagio) {
		this.atribuirICMSPedagio = atribuirICMSPedagio;
	}

	public Boolean getAtribuirICMSTaxa() {
		return atribuirICMSTaxa;
	}

	public void setAtribuirICMSTaxa(Boolean atribuirICMSTaxa) {
		this.atribuirICMSTaxa = atribuirICMSTaxa;
	}

	public Boolean getManterValorICMS() {
		return manterValorICMS;
	}

	public void setManterValorICMS(Boolean manterValorICMS) {
		this.manterValorICMS = manterValorICMS;
	}

	public boolean getDeduzirSeguroPreco() {
		return deduzirSeguroPreco;
	}

	public void setDeduzirSeguroPreco(boolean deduzirSeguroPreco) {
		this.deduzirSeguroPreco = deduzirSeguroPreco;
	}

	public boolean getDeduzirTaxaPreco() {
		return deduzirTaxaPreco;
	}

	public void setDeduzirTaxaPreco(boolean deduzirTaxaPreco) {
		this.deduzirTaxaPreco = deduzirTaxaPreco;
	}

	public boolean getImprimeGratuidade() {
		return imprimeGratuidade;
	}

	public void setImprimeGratuidade(boolean imprimeGratuidade) {
		this.imprimeGratuidade = imprimeGratuidade;
	}

	public boolean getIncorporaTaxaPreco() {
		return incorporaTaxaPreco;
	}

	public void setIncorporaTaxaPreco(boolean incorporaTaxaPreco) {
		this.incorporaTaxaPreco = incorporaTaxaPreco;
	}

	public Double getPercentualICMS() {
		return percentualICMS;
	}

	public void setPercentualICMS(Double percentualICMS) {
		this.percentualICMS = percentualICMS;
	}

	public Integer getQuilometragemTrecho() {
		return quilometragemTrecho;
	}

	public void setQuilometragemTrecho(Integer quilometragemTrecho) {
		this.quilometragemTrecho = quilometragemTrecho;
	}

	public BigDecimal getTarifaSemPromocao() {
		return tarifaSemPromocao;
	}

	public void setTarifaSemPromocao(BigDecimal tarifaSemPromocao) {
		this.tarifaSemPromocao = tarifaSemPromocao;
	}
}
