/* Stand-in for the AS400 host library (not available): sold ticket found for a refund, cancellation or reservation confirmation. */
package com.lanbemex.srvp.comm.returns.transporte;

import java.util.Date;

public class ConfirmacaoDevolucaoPassagem {

	private String agencia;
	private String codigoCliente;
	private String codigoTipoVenda;
	private String formaPagamento1Agencia;
	private String formaPagamento1Codigo;
	private String formaPagamento1Entidade;
	private String formaPagamento1NumeroDocumento;
	private String formaPagamento2Agencia;
	private String formaPagamento2Codigo;
	private String formaPagamento2Entidade;
	private String formaPagamento2NumeroDocumento;
	private String localEmbarque;
	private String nacionalidadeCliente;
	private String nomeCliente;
	private String numeroDocumento2Cliente;
	private String numeroDocumentoCliente;
	private String numeroPassagem;
	private String pacotePassagemCodigo;
	private String poltrona;
	private String prefixoLinha;
	private String preImpresso;
	private String serie;
	private String servico;
	private String subSerie;
	private String tipoDocumentoCliente;
	private String tipoVenda;
	private String categoria;
	private String origem;
	private String destino;
	private String horaServico;
	private String empresa;
	private String horaVenda;
	private String horaViagem;
	private String plataformaInfo1;
	private String plataformaInfo2;
	private Date dataServico;
	private Date dataVenda;
	private Date dataViagem;
	private Integer formaPagamento1PorcentagemPaga;
	private Integer formaPagamento2PorcentagemPaga;
	private Integer percentualDesconto;
	private Integer percentualDescontoValor;
	private Double formaPagamento1ValorPago;
	private Double formaPagamento2ValorPago;
	private Double preco;
	private Double valorOutros;
	private Double valorPedagio;
	private Double valorSeguro;
	private Double valorTaxa;
	private Double valorDesconto;
	private Boolean impressaoPosterior;
	private Boolean possuiSeguro;
	private Boolean possuiTarifaPromocional;

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getCodigoCliente() {
		return codigoCliente;
	}

	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	public String getCodigoTipoVenda() {
		return codigoTipoVenda;
	}

	public void setCodigoTipoVenda(String codigoTipoVenda) {
		this.codigoTipoVenda = codigoTipoVenda;
	}

	public String getFormaPagamento1Agencia() {
		return formaPagamento1Agencia;
	}

	public void setFormaPagamento1Agencia(String formaPagamento1Agencia) {
		this.formaPagamento1Agencia = formaPagamento1Agencia;
	}

	public String getFormaPagamento1Codigo() {
		return formaPagamento1Codigo;
	}

	public void setFormaPagamento1Codigo(String formaPagamento1Codigo) {
		this.formaPagamento1Codigo = formaPagamento1Codigo;
	}

	public String getFormaPagamento1Entidade() {
		return formaPagamento1Entidade;
	}

	public void setFormaPagamento1Entidade(String formaPagamento1Entidade) {
		this.formaPagamento1Entidade = formaPagamento1Entidade;
	}

	public String getFormaPagamento1NumeroDocumento() {
		return formaPagamento1NumeroDocumento;
	}

	public void setFormaPagamento1NumeroDocumento(String formaPagamento1NumeroDocumento) {
		this.formaPagamento1NumeroDocumento = formaPagamento1NumeroDocumento;
	}

	public String getFormaPagamento2Agencia() {
		return formaPagamento2Agencia;
	}

	public void setFormaPagamento2Agencia(String formaPagamento2Agencia) {
		this.formaPagamento2Agencia = formaPagamento2Agencia;
	}

	public String getFormaPagamento2Codigo() {
		return formaPagamento2Codigo;
	}

	public void setFormaPagamento2Codigo(String formaPagamento2Codigo) {
		this.formaPagamento2Codigo = formaPagamento2Codigo;
	}

	public String getFormaPagamento2Entidade() {
		return formaPagamento2Entidade;
	}

	public void setFormaPagamento2Entidade(String formaPagamento2Entidade) {
		this.formaPagamento2Entidade = formaPagamento2Entidade;
	}

	public String getFormaPagamento2NumeroDocumento() {
		return formaPagamento2NumeroDocumento;
	}

	public void setFormaPagamento2NumeroDocumento(String formaPagamento2NumeroDocumento) {
		this.formaPagamento2NumeroDocumento = formaPagamento2NumeroDocumento;
	}

	public String getLocalEmbarque() {
		return localEmbarque;
	}

	public void setLocalEmbarque(String localEmbarque) {
		this.localEmbarque = localEmbarque;
	}

	public String getNacionalidadeCliente() {
		return nacionalidadeCliente;
	}

	public void setNacionalidadeCliente(String nacionalidadeCliente) {
		this.nacionalidadeCliente = nacionalidadeCliente;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getNumeroDocumento2Cliente() {
		return numeroDocumento2Cliente;
	}

	public void setNumeroDocumento2Cliente(String numeroDocumento2Cliente) {
		this.numeroDocumento2Cliente = numeroDocumento2Cliente;
	}

	public String getNumeroDocumentoCliente() {
		return numeroDocumentoCliente;
	}

	public void setNumeroDocumentoCliente(String numeroDocumentoCliente) {
		this.numeroDocumentoCliente = numeroDocumentoCliente;
	}

	public String getNumeroPassagem() {
		return numeroPassagem;
	}

	public void setNumeroPassagem(String numeroPassagem) {
		this.numeroPassagem = numeroPassagem;
	}

	public String getPacotePassagemCodigo() {
		return pacotePassagemCodigo;
	}

	public void setPacotePassagemCodigo(String pacotePassagemCodigo) {
		this.pacotePassagemCodigo = pacotePassagemCodigo;
	}

	public String getPoltrona() {
		return poltrona;
	}

	public void setPoltrona(String poltrona) {
		this.poltrona = poltrona;
	}

	public String getPrefixoLinha() {
		return prefixoLinha;
	}

	public void setPrefixoLinha(String prefixoLinha) {
		this.prefixoLinha = prefixoLinha;
	}

	public String getPreImpresso() {
		return preImpresso;
	}

	public void setPreImpresso(String preImpresso) {
		this.preImpresso = preImpresso;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getServico() {
		return servico;
	}

	public void setServico(String servico) {
		this.servico = servico;
	}

	public String getSubSerie() {
		return subSerie;
	}

	public void setSubSerie(String subSerie) {
		this.subSerie = subSerie;
	}

	public String getTipoDocumentoCliente() {
		return tipoDocumentoCliente;
	}

	public void setTipoDocumentoCliente(String tipoDocumentoCliente) {
		this.tipoDocumentoCliente = tipoDocumentoCliente;
	}

	public String getTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(String tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getOrigem() {
		return origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

	public String getHoraServico() {
		return horaServico;
	}

	public void setHoraServico(String horaServico) {
		this.horaServico = horaServico;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getHoraVenda() {
		return horaVenda;
	}

	public void setHoraVenda(String horaVenda) {
		this.horaVenda = horaVenda;
	}

	public String getHoraViagem() {
		return horaViagem;
	}

	public void setHoraViagem(String horaViagem) {
		this.horaViagem = horaViagem;
	}

	public String getPlataformaInfo1() {
		return plataformaInfo1;
	}

	public void setPlataformaInfo1(String plataformaInfo1) {
		this.plataformaInfo1 = plataformaInfo1;
	}

	public String getPlataformaInfo2() {
		return plataformaInfo2;
	}

	public void setPlataformaInfo2(String plataformaInfo2) {
		this.plataformaInfo2 = plataformaInfo2;
	}

	public Date getDataServico() {
		return dataServico;
	}

	public void setDataServico(Date dataServico) {
		this.dataServico = dataServico;
	}

	public Date getDataVenda() {
		return dataVenda;
	}

	public void setDataVenda(Date dataVenda) {
		this.dataVenda = dataVenda;
	}

	public Date getDataViagem() {
		return dataViagem;
	}

	public void setDataViagem(Date dataViagem) {
		this.dataViagem = dataViagem;
	}

	public Integer getFormaPagamento1PorcentagemPaga() {
		return formaPagamento1PorcentagemPaga;
	}

	public void setFormaPagamento1PorcentagemPaga(Integer formaPagamento1PorcentagemPaga) {
		this.formaPagamento1PorcentagemPaga = formaPagamento1PorcentagemPaga;
	}

	public Integer getFormaPagamento2PorcentagemPaga() {
		return formaPagamento2PorcentagemPaga;
	}

	public void setFormaPagamento2PorcentagemPaga(Integer formaPagamento2PorcentagemPaga) {
		this.formaPagamento2PorcentagemPaga = formaPagamento2PorcentagemPaga;
	}

	public Integer getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(Integer percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	public Integer getPercentualDescontoValor() {
		return percentualDescontoValor;
	}

	public void setPercentualDescontoValor(Integer percentualDescontoValor) {
		this.percentualDescontoValor = percentualDescontoValor;
	}

	public Double getFormaPagamento1ValorPago() {
		return formaPagamento1ValorPago;
	}

	public void setFormaPagamento1ValorPago(Double formaPagamento1ValorPago) {
		this.formaPagamento1ValorPago = formaPagamento1ValorPago;
	}

	public Double getFormaPagamento2ValorPago() {
		return formaPagamento2ValorPago;
	}

	public void setFormaPagamento2ValorPago(Double formaPagamento2ValorPago) {
		this.formaPagamento2ValorPago = formaPagamento2ValorPago;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public Double getValorOutros() {
		return valorOutros;
	}

	public void setValorOutros(Double valorOutros) {
		this.valorOutros = valorOutros;
	}

	public Double getValorPedagio() {
		return valorPedagio;
	}

	public void setValorPedagio(Double valorPedagio) {
		this.valorPedagio = valorPedagio;
	}

	public Double getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(Double valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	public Double getValorTaxa() {
		return valorTaxa;
	}

	public void setValorTaxa(Double valorTaxa) {
		this.valorTaxa = valorTaxa;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public Boolean getImpressaoPosterior() {
		return impressaoPosterior;
	}

	public void setImpressaoPosterior(Boolean impressaoPosterior) {
		this.impressaoPosterior = impressaoPosterior;
	}

	public Boolean getPossuiSeguro() {
		return possuiSeguro;
	}

	public void setPossuiSeguro(Boolean possuiSeguro) {
		this.possuiSeguro = possuiSeguro;
	}

	public Boolean getPossuiTarifaPromocional() {
		return possuiTarifaPromocional;
	}

	public void setPossuiTarifaPromocional(Boolean possuiTarifaPromocional) {
		this.possuiTarifaPromocional = possuiTarifaPromocional;
	}
}
